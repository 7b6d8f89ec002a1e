// Stand-in (stubs/) for Minecraft's KeyMapping with Forge's modifier: counts the presses of its
// key (and modifier) while no screen is open.
package net.minecraft.client;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraftforge.client.settings.IKeyConflictContext;
import net.minecraftforge.client.settings.KeyConflictContext;
import net.minecraftforge.client.settings.KeyModifier;

public class KeyMapping {
    /** By name, as in the game: a new mapping of the same name takes the old one's place. */
    private static final Map<String, KeyMapping> ALL = new ConcurrentHashMap<>();
    private final int key;
    private final KeyModifier modifier;
    private int clickCount;

    public KeyMapping(String name, int key, String category) {
        this(name, KeyConflictContext.UNIVERSAL, KeyModifier.NONE, InputConstants.Type.KEYSYM, key, category);
    }

    public KeyMapping(String name, IKeyConflictContext conflictContext, KeyModifier modifier, InputConstants.Type type, int key, String category) {
        this.key = key;
        this.modifier = modifier;
        ALL.put(name, this);
    }

    public boolean m_90857_() {
        if (clickCount == 0) {
            return false;
        }
        clickCount--;
        return true;
    }

    public static void click(int key, KeyModifier modifier) {
        for (KeyMapping mapping : ALL.values()) {
            if (mapping.key == key && mapping.modifier == modifier) {
                mapping.clickCount++;
            }
        }
    }
}
