/*
 * Screen where two whole numbers, a cooldown in seconds and a maximum of screenshots per hour, are
 * edited and then written together through CooldownConfig. The widget set-up method builds a
 * centred panel that covers 75% of f_96543_ by f_96544_. It places both text fields and the Save
 * and Back buttons relative to that panel, and fills the fields from
 * CooldownConfig.loadCooldown(). Save parses both fields and stores them in one call; Back swaps
 * to PiccordSubScreen without saving. Drawing paints the panel texture first, then the widgets,
 * then a label above each field.
 */
package com.zalletia.piccord.gui;

import com.zalletia.piccord.config.CooldownConfig;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class CooldownScreen extends Screen {
    /**
     * The texture is stretched to the full panel size every frame, so its pixel size does not
     * limit the panel.
     */
    private static final ResourceLocation BACKGROUND_TEXTURE = new ResourceLocation("piccord", "textures/gui/cooldown_background.png");
    private EditBox cooldownInput;
    private EditBox maxScreenshotsInput;
    private Button saveButton;
    private Button backButton;

    public CooldownScreen() {
        super(Component.m_237113_("Cooldown Setup"));
    }

    @Override
    protected void m_7856_() {
        // Button-Dimensionen
        int buttonWidth = 80;
        int inputWidth = 100;
        int inputHeight = 20;
        int padding = 10;

        // Größe und Position basierend auf 75% der Bildschirmgröße
        int scaledWidth = (int) (this.f_96543_ * 0.75);
        // With f_96543_ = 400 and f_96544_ = 240 the panel is 300 by 180 at offset (50, 30);
        // integer division rounds odd margins down.
        int scaledHeight = (int) (this.f_96544_ * 0.75);
        int xOffset = (this.f_96543_ - scaledWidth) / 2;
        int yOffset = (this.f_96544_ - scaledHeight) / 2;

        // Mittelpunktsberechnungen
        int middleX = xOffset + scaledWidth / 2;
        int startY = yOffset + 50;

        // The two fields sit on either side of middleX with a 2 * padding gap: with middleX 200,
        // the cooldown field spans 90 to 190 and the max field starts at 210.
        int cooldownX = middleX - (inputWidth + padding);
        int maxScreenshotsX = middleX + padding;

        // Lade Cooldown aus Config
        int[] cooldownValues = CooldownConfig.loadCooldown();
        // loadCooldown must return at least two entries; index 0 fills the seconds field and index
        // 1 the per-hour field, and a shorter array throws here.
        this.cooldownInput = new EditBox(this.f_96547_, cooldownX, startY + 20, inputWidth, inputHeight, Component.m_237113_(""));
        cooldownInput.m_94144_(String.valueOf(cooldownValues[0])); // Lade Cooldown-Sekunden
        this.maxScreenshotsInput = new EditBox(this.f_96547_, maxScreenshotsX, startY + 20, inputWidth, inputHeight, Component.m_237113_(""));
        maxScreenshotsInput.m_94144_(String.valueOf(cooldownValues[1])); // Lade Max-Screenshots pro Stunde
        this.m_142416_(cooldownInput);
        this.m_142416_(maxScreenshotsInput);

        // Save-Button
        int saveY = startY + 60;
        // Save and Back mirror the field layout, 80 wide each and 10 pixels off middleX on either
        // side, 40 pixels below the fields.
        this.saveButton = Button.m_253074_(Component.m_237113_("Save"), button -> {
                    try {
                        // Both fields are parsed before anything is saved, so non-digits, blank
                        // text or a value beyond int range in either field skips the whole save;
                        // negative numbers and zero still pass through unchanged.
                        int seconds = Integer.parseInt(cooldownInput.m_94155_());
                        int maxScreenshots = Integer.parseInt(maxScreenshotsInput.m_94155_());
                        CooldownConfig.saveCooldown(seconds, maxScreenshots);
                    } catch (NumberFormatException e) {
                        // Ungültige Eingabe wird nicht gespeichert
                    }
                }).m_252987_(middleX - (buttonWidth + padding), saveY, buttonWidth, inputHeight)
                .m_253136_();

        // Back-Button
        this.backButton = Button.m_253074_(Component.m_237113_("Back"), button -> f_96541_.m_91152_(new PiccordSubScreen()))
                .m_252987_(middleX + padding, saveY, buttonWidth, inputHeight)
                .m_253136_();

        // Füge Buttons hinzu
        this.m_142416_(saveButton);
        this.m_142416_(backButton);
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
        this.m_280273_(guiGraphics); // Rendert Hintergrund
        super.m_88315_(guiGraphics, mouseX, mouseY, delta); // Rendert Widgets
        this.cooldownInput.m_88315_(guiGraphics, mouseX, mouseY, delta);
        this.maxScreenshotsInput.m_88315_(guiGraphics, mouseX, mouseY, delta);

        // Beschreibung oberhalb der Eingabefelder
        guiGraphics.m_280488_(this.f_96547_, "Cooldown (Sekunden):", cooldownInput.m_252754_(), cooldownInput.m_252907_() - 15, 0xFFFFFF);
        guiGraphics.m_280488_(this.f_96547_, "Max Bilder/h:", maxScreenshotsInput.m_252754_(), maxScreenshotsInput.m_252907_() - 15, 0xFFFFFF);
    }
}
