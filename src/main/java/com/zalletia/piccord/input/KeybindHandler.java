package com.zalletia.piccord.input;

import java.util.HashMap;
import java.util.Map;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.settings.KeyConflictContext;
import net.minecraftforge.client.settings.KeyModifier;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.lwjgl.glfw.GLFW;

@Mod.EventBusSubscriber(modid = "piccord", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public class KeybindHandler {

    private static final Map<String, KeyMapping> keyMappings = new HashMap<>();

    public static KeyMapping SCREENSHOT_KEY; // Haupttaste für Screenshot

    // Event-Registrierung für Schlüssel
    @SubscribeEvent
    @OnlyIn(Dist.CLIENT)
    public static void registerKeys(RegisterKeyMappingsEvent event) {
        if (SCREENSHOT_KEY == null) {
            SCREENSHOT_KEY = new KeyMapping("key.piccord.screenshot", GLFW.GLFW_KEY_F12, "key.categories.piccord");
            event.register(SCREENSHOT_KEY);
            System.out.println("🔑 Keybinding für Screenshot registriert!");
        }
    }

    // Methode zum Registrieren einer neuen Taste
    @OnlyIn(Dist.CLIENT)
    public static KeyMapping registerKey(String description, String keyName) {
        boolean ctrl = keyName.startsWith("Ctrl+"); // "Ctrl+F7" → F7 mit gehaltener Strg-Taste
        int keyCode = getKeyCode(ctrl ? keyName.substring(5) : keyName); // Konvertiere den Tastennamen in einen Tastencode
        KeyMapping keyMapping = new KeyMapping(description, KeyConflictContext.IN_GAME, ctrl ? KeyModifier.CONTROL : KeyModifier.NONE,
                InputConstants.Type.KEYSYM, keyCode, "key.categories.piccord");
        keyMappings.put(description, keyMapping); // Speichere das neue Keybinding
        return keyMapping; // Rückgabe des neuen KeyMapping
    }

    // Methode, um Tastencodes basierend auf dem Namen zu erhalten
    @OnlyIn(Dist.CLIENT)
    private static int getKeyCode(String keyName) {
        // Beispiel: Konvertiere "F7" in einen Tastencode
        if (keyName.startsWith("F")) {
            try {
                return GLFW.GLFW_KEY_F1 + Integer.parseInt(keyName.substring(1)) - 1; // F1, F2, usw. folgen aufeinander
            } catch (NumberFormatException e) {
                return GLFW.GLFW_KEY_F12; // Standardmäßig F12
            }
        }
        // Standardfall, der den Tastencode für F12 zurückgibt
        return GLFW.GLFW_KEY_F12; // Rückgabe von F12
    }
}
