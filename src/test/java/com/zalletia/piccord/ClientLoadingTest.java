/*
 * Loads the mod in-process as a client and checks that the channel messages, the screenshot key
 * mapping and the client login handler are all registered.
 */
package com.zalletia.piccord;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.zalletia.piccord.input.KeybindHandler;

import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.ModLoader;

class ClientLoadingTest {

    @Test
    void theClientLoadsTheModWithItsClientHandlers() throws Exception {
        new Minecraft("Alex", 854, 480);
        ModLoader.load(Dist.CLIENT);
        TestSupport.assertChannelMessages();
        assertNotNull(KeybindHandler.SCREENSHOT_KEY, "RegisterKeyMappingsEvent reached KeybindHandler on the mod bus");

        // With no piccordauth.txt in the working folder, the login event must print both the
        // missing-marker note and the join line.
        String login = TestSupport.output(() -> MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingIn()));
        assertTrue(login.contains("Keine `piccordauth.txt` gefunden"), login);
        assertTrue(login.contains("Welt beigetreten"), login);
    }
}
