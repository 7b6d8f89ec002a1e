/*
 * Screen for choosing one key label from F1 to F12 and Ctrl+F1 to Ctrl+F12 and storing it through
 * KeybindingConfig. The constructor reads the current choice once; each of the 24 key buttons only
 * overwrites selectedKeybinding in memory. Nothing reaches the config until Save is pressed, and
 * Back swaps to PiccordSubScreen without saving, so an unsaved pick is dropped. The four label
 * arrays become four six-button columns, two left and two right of the panel's centre.
 */
package com.zalletia.piccord.gui;

import com.zalletia.piccord.config.KeybindingConfig;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class KeybindingScreen extends Screen {
    private static final ResourceLocation BACKGROUND_TEXTURE = new ResourceLocation("piccord", "textures/gui/keybinding_background.png");
    /**
     * Each array is one column; array order sets button order top to bottom, and the length of
     * F_KEYS_COL_1 also sets where the Save row goes.
     */
    private static final String[] F_KEYS_COL_1 = {"F1", "F2", "F3", "F4", "F5", "F6"};
    private static final String[] F_KEYS_COL_2 = {"F7", "F8", "F9", "F10", "F11", "F12"};
    private static final String[] CTRL_F_KEYS_COL_1 = {"Ctrl+F1", "Ctrl+F2", "Ctrl+F3", "Ctrl+F4", "Ctrl+F5", "Ctrl+F6"};
    private static final String[] CTRL_F_KEYS_COL_2 = {"Ctrl+F7", "Ctrl+F8", "Ctrl+F9", "Ctrl+F10", "Ctrl+F11", "Ctrl+F12"};
    /**
     * Holds the label text exactly as shown on the chosen button, such as "Ctrl+F5"; it is set
     * only in the constructor and by key clicks, so a re-layout keeps the current pick.
     */
    private String selectedKeybinding;
    private List<Button> keyButtons;
    private Button saveButton;
    private Button backButton;

    public KeybindingScreen() {
        super(Component.m_237113_("Keybinding Setup"));
        this.selectedKeybinding = KeybindingConfig.loadKeybinding(); // Lade aktuelle Keybinding
        this.keyButtons = new ArrayList<>();
    }

    @Override
    protected void m_7856_() {
        // Button-Dimensionen
        int buttonWidth = 80; // Breite für jede Spalte
        int buttonHeight = 20; // Standardhöhe für Minecraft-Buttons
        int padding = 10; // Abstand zwischen Buttons

        // Größe und Position basierend auf 75% der Bildschirmgröße
        int scaledWidth = (int) (this.f_96543_ * 0.75);
        int scaledHeight = (int) (this.f_96544_ * 0.75);
        int xOffset = (this.f_96543_ - scaledWidth) / 2;
        int yOffset = (this.f_96544_ - scaledHeight) / 2;

        // Mittelpunktsberechnungen
        int middleX = xOffset + scaledWidth / 2;
        int startY = yOffset + 40; // Abstand zum oberen Rand

        // Spaltenpositionen (links und rechts der Mitte)
        int col1X = middleX - (buttonWidth + padding) * 2 - 20; // Links außen
        int col2X = col1X + buttonWidth + padding; // Links innen
        int col3X = middleX + padding + 20; // Rechts innen
        int col4X = col3X + buttonWidth + padding; // Rechts außen

        // Füge Buttons für jede Spalte hinzu
        this.keyButtons.clear(); // init läuft bei jeder Größenänderung erneut
        addColumnButtons(F_KEYS_COL_1, col1X, startY, buttonWidth, buttonHeight, padding);
        addColumnButtons(F_KEYS_COL_2, col2X, startY, buttonWidth, buttonHeight, padding);
        addColumnButtons(CTRL_F_KEYS_COL_1, col3X, startY, buttonWidth, buttonHeight, padding);
        addColumnButtons(CTRL_F_KEYS_COL_2, col4X, startY, buttonWidth, buttonHeight, padding);

        // Save- und Back-Buttons, mittig unter den Spalten
        int saveY = startY + (F_KEYS_COL_1.length * (buttonHeight + padding)) + 20;
        this.saveButton = Button.m_253074_(Component.m_237113_("Save"), button -> {
                    // Saves whatever is currently selected, so pressing Save without picking a key
                    // rewrites the loaded value unchanged.
                    KeybindingConfig.saveKeybinding(selectedKeybinding);
                }).m_252987_(middleX - (buttonWidth + padding), saveY, buttonWidth, buttonHeight)
                .m_253136_();

        this.backButton = Button.m_253074_(Component.m_237113_("Back"), button -> f_96541_.m_91152_(new PiccordSubScreen()))
                .m_252987_(middleX + padding, saveY, buttonWidth, buttonHeight)
                .m_253136_();

        // Füge Save- und Back-Button hinzu
        this.m_142416_(saveButton);
        this.m_142416_(backButton);
    }

    /**
     * Stacks one button per array entry downward from startY at a step of buttonHeight + padding,
     * registers each with m_142416_ and records it in keyButtons; an empty array adds nothing.
     */
    private void addColumnButtons(String[] keys, int startX, int startY, int buttonWidth, int buttonHeight, int padding) {
        for (int i = 0; i < keys.length; i++) {
            final String key = keys[i]; // final für Lambda
            int y = startY + (i * (buttonHeight + padding));
            // The lambda captures the label string itself, so the config receives text such as
            // "F7" or "Ctrl+F7" rather than a key code.
            Button keyButton = Button.m_253074_(Component.m_237113_(key), button -> selectedKeybinding = key)
                    .m_252987_(startX, y, buttonWidth, buttonHeight)
                    .m_253136_();
            this.m_142416_(keyButton);
            this.keyButtons.add(keyButton);
        }
    }

    @Override
    public void m_280273_(GuiGraphics guiGraphics) {
        super.m_280273_(guiGraphics);

        // Hintergrundgröße
        int scaledWidth = (int) (f_96543_ * 0.75);
        int scaledHeight = (int) (f_96544_ * 0.75);
        int x = (f_96543_ - scaledWidth) / 2;
        int y = (f_96544_ - scaledHeight) / 2;

        // Hintergrundtextur rendern
        guiGraphics.m_280163_(BACKGROUND_TEXTURE, x, y, 0, 0, scaledWidth, scaledHeight, scaledWidth, scaledHeight);
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float delta) {
        // Background first, then the base render, so every key button draws over the panel
        // texture.
        this.m_280273_(guiGraphics); // Rendert Hintergrund
        super.m_88315_(guiGraphics, mouseX, mouseY, delta); // Rendert Widgets
    }
}
