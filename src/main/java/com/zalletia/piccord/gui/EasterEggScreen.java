/*
 * Screen with a panel background and two stacked, centred buttons: one opens a fixed web address
 * through openLink, the other returns to ResolutionScreen. The layout uses the same centred 75%
 * panel as the other setup screens. Here, though, the buttons are anchored to the panel's bottom
 * edge rather than its top. Nothing is stored; the screen only draws and reacts to the two clicks.
 */
package com.zalletia.piccord.gui;

import java.awt.Desktop;
import java.net.URI;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class EasterEggScreen extends Screen {
    private static final ResourceLocation BACKGROUND_TEXTURE = new ResourceLocation("piccord", "textures/gui/easteregg_background.png");
    private Button twitchButton;
    private Button backButton;

    public EasterEggScreen() {
        super(Component.m_237113_("Secret Room"));
    }

    @Override
    protected void m_7856_() {
        // Button-Dimensionen
        int buttonWidth = 120;
        int buttonHeight = 20;

        // Größe und Position basierend auf 75% der Bildschirmgröße
        int scaledWidth = (int) (this.f_96543_ * 0.75);
        int scaledHeight = (int) (this.f_96544_ * 0.75);
        int xOffset = (this.f_96543_ - scaledWidth) / 2;
        int yOffset = (this.f_96544_ - scaledHeight) / 2;

        // Mittelpunktsberechnungen
        int middleX = xOffset + scaledWidth / 2;
        // With f_96544_ = 240 the panel spans y 30 to 210, so buttonY is 160 and the Back button,
        // 30 lower at 190 and 20 tall, ends exactly on the panel's bottom edge.
        int buttonY = yOffset + (scaledHeight - 50); // 50 Pixel über dem unteren Rand

        // Twitch-Button (direkt zu externem Link)
        this.twitchButton = Button.m_253074_(Component.m_237113_("Visit Twitch"), button -> openLink("https://twitch.tv/examplechannel1"))
                .m_252987_(middleX - buttonWidth / 2, buttonY, buttonWidth, buttonHeight)
                .m_253136_();

        // Back-Button
        this.backButton = Button.m_253074_(Component.m_237113_("Back"), button -> f_96541_.m_91152_(new ResolutionScreen()))
                .m_252987_(middleX - buttonWidth / 2, buttonY + 30, buttonWidth, buttonHeight)
                .m_253136_();

        // Füge Buttons hinzu
        this.m_142416_(twitchButton);
        this.m_142416_(backButton);
    }

    /**
     * Tries the default browser when the desktop API supports browsing, otherwise prints a notice
     * and runs a rundll32 command, which exists only on Windows; any exception, including a
     * malformed URI or a failing command, is printed and swallowed so nothing propagates out of
     * the click handler.
     */
    private void openLink(String url) {
        try {
            // Versuche, den Link im Standardbrowser zu öffnen
            if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
                Desktop.getDesktop().browse(new URI(url));
            } else {
                // Fallback, falls BROWSE nicht unterstützt wird
                System.out.println("Öffnen des Links nicht unterstützt: " + url);
                // Versuche es mit einem Windows-Befehl
                Runtime.getRuntime().exec("rundll32 url.dll,FileProtocolHandler " + url);
            }
        } catch (Exception e) {
            e.printStackTrace();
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
        // The background is drawn before the base render so the buttons appear on top of it.
        this.m_280273_(guiGraphics); // Rendert Hintergrund
        super.m_88315_(guiGraphics, mouseX, mouseY, delta); // Rendert Widgets
    }
}
