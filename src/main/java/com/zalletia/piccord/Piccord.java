package com.zalletia.piccord;

import com.zalletia.piccord.client.ClientCooldownUploader;
import com.zalletia.piccord.input.KeybindHandler;
import com.zalletia.piccord.network.CooldownPacket;
import com.zalletia.piccord.network.ScreenshotChunkPacket;
import com.zalletia.piccord.network.WebhookRequestPacket;
import com.zalletia.piccord.network.WebhookResponsePacket;
import com.zalletia.piccord.screenshot.ScreenshotHandler;
import com.zalletia.piccord.server.ServerScreenshotHandler;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

/**
 * Entry point Forge constructs at mod load; everything registered here is wired before setup
 * events fire.
 */
@Mod(Piccord.MOD_ID)
public class Piccord {
    public static final String MOD_ID = "piccord";
    private static final String PROTOCOL_VERSION = "1";
    /**
     * Both peers must report exactly "1" for this channel, or the connection is rejected; bump
     * PROTOCOL_VERSION whenever a packet format changes.
     */
    public static final SimpleChannel NETWORK_CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation(MOD_ID, "screenshot_data"),
            () -> PROTOCOL_VERSION,
            PROTOCOL_VERSION::equals,
            PROTOCOL_VERSION::equals
    );

    public Piccord() {
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();

        // Registrierung von Setup-Events (für beide Seiten)
        modEventBus.addListener(this::commonSetup);
        // clientSetup is hooked only on the client dist, so it never runs on a dedicated server.
        if (FMLEnvironment.dist == Dist.CLIENT) {
            // Nur auf Client-Seite registrieren wir clientSetup
            modEventBus.addListener(this::clientSetup);
        }

        // Globales Event-Handling
        MinecraftForge.EVENT_BUS.register(this);

        // Client- und Serverseitige Event-Registrierung
        if (FMLEnvironment.dist == Dist.CLIENT) {
            // Spezifische Client-Events
            MinecraftForge.EVENT_BUS.register(ClientCooldownUploader.class);
            // Registering a Class subscribes only its static @SubscribeEvent methods, not instance
            // ones.
            MinecraftForge.EVENT_BUS.register(KeybindHandler.class);
            MinecraftForge.EVENT_BUS.register(ScreenshotHandler.class);
        } else {
            // Spezifische Server-Events
            MinecraftForge.EVENT_BUS.register(ServerScreenshotHandler.class);
        }
    }

    // 🔹 Gemeinsame Setup-Logik für Client UND Server
    private void commonSetup(FMLCommonSetupEvent event) {
        // IDs are assigned in registration order and must match on client and server; append new
        // packets at the end, because reordering shifts every later ID.
        int packetId = 0;

        // Netzwerk-Pakete registrieren
        NETWORK_CHANNEL.registerMessage(packetId++, ScreenshotChunkPacket.class,
                ScreenshotChunkPacket::encode,
                ScreenshotChunkPacket::decode,
                ScreenshotChunkPacket::handle);

        NETWORK_CHANNEL.registerMessage(packetId++, WebhookRequestPacket.class,
                WebhookRequestPacket::encode,
                WebhookRequestPacket::decode,
                WebhookRequestPacket::handle);

        NETWORK_CHANNEL.registerMessage(packetId++, WebhookResponsePacket.class,
                WebhookResponsePacket::encode,
                WebhookResponsePacket::decode,
                WebhookResponsePacket::handle);

        // Gets ID 3; the three packets above are 0, 1 and 2.
        NETWORK_CHANNEL.registerMessage(packetId++, CooldownPacket.class,
                CooldownPacket::encode,
                CooldownPacket::decode,
                CooldownPacket::handle);

    }



    // 🔹 Client-spezifische Setup-Logik
    private void clientSetup(FMLClientSetupEvent event) {
    }
}
