// Stand-in (stubs/) for Minecraft's pause menu, opened by escape; it holds no widgets here.
package net.minecraft.client.gui.screens;

import net.minecraft.network.chat.Component;

public class PauseScreen extends Screen {
    public PauseScreen() {
        super(Component.m_237113_("Game Menu"));
    }
}
