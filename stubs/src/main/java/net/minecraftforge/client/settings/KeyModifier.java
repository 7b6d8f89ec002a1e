// Stand-in (stubs/) for Forge's KeyModifier: the modifier a KeyMapping needs held.
package net.minecraftforge.client.settings;

public enum KeyModifier {
    NONE, CONTROL
}
