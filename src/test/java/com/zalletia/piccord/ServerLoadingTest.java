/*
 * Loads the mod in-process as a dedicated server and checks that it registers the same four
 * channel messages, reacts to a player login and leaves the client login event unhandled.
 */
package com.zalletia.piccord;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.mojang.authlib.GameProfile;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.fml.ModLoader;

class ServerLoadingTest {

    @Test
    void theDedicatedServerLoadsTheModWithItsServerHandlersOnly() throws Exception {
        ModLoader.load(Dist.DEDICATED_SERVER);
        TestSupport.assertChannelMessages();

        // A player joining with no piccordauth.txt in the working folder makes the server print
        // that no marker exists.
        String joined = TestSupport.output(() -> MinecraftForge.EVENT_BUS.post(
                new PlayerEvent.PlayerLoggedInEvent(new ServerPlayer(new GameProfile(null, "Steve"), null))));
        assertTrue(joined.contains("Kein `piccordauth.txt` beim Spielerbeitritt"), joined);

        // The client login event is posted on the same bus; neither the marker note nor the join
        // line may appear, so no client handler was registered on this side.
        String clientLogin = TestSupport.output(() -> MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingIn()));
        assertFalse(clientLogin.contains("piccordauth.txt"), clientLogin);
        assertFalse(clientLogin.contains("Welt beigetreten"), clientLogin);
    }
}
