package com.zalletia.piccord.gui;

import com.zalletia.piccord.config.WebhookConfig;

import java.awt.Desktop;
import java.net.URI;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

/**
 * This is the setup form: a webhook field with its own Save, two outside links, and buttons to the
 * keybinding, resolution and cooldown screens.
 */
public class PiccordSubScreen extends Screen {
    private static final ResourceLocation BACKGROUND_TEXTURE = new ResourceLocation("piccord", "textures/gui/setup_background.png");
    private EditBox webhookInput;
    private Button saveButton;
    private Button twitchButton;
    private Button gameServerButton;
    /**
     * This becomes real field text, not a hint; Save leaves it unstored when it is not edited.
     */
    private static final String DEFAULT_WEBHOOK = "discord webhook-url server...";

    public PiccordSubScreen() {
        super(Component.m_237113_("Piccord Setup"));
    }

    @Override
    protected void m_7856_() {
        int buttonWidth = 80; // Kleinere Buttons
        int buttonHeight = 20; // Standardhöhe für Minecraft-Buttons
        int inputWidth = 250; // Breite des Eingabefelds
        int inputHeight = 20; // Höhe des Eingabefelds

        // Größe und Position basierend auf 75% der Bildschirmgröße
        int scaledWidth = (int) (this.f_96543_ * 0.75);
        int scaledHeight = (int) (this.f_96544_ * 0.75);
        int xOffset = (this.f_96543_ - scaledWidth) / 2;
        int yOffset = (this.f_96544_ - scaledHeight) / 2;

        // Mittelpunktsberechnungen für Eingabefeld und Save-Button
        int inputX = xOffset + (scaledWidth / 2) - (inputWidth / 2); // Zentriert im Hintergrund
        int inputY = yOffset + (scaledHeight / 2) - (inputHeight / 2); // Zentriert im Hintergrund
        // The field is centred but the button is not. With the 250 px field at middle - 125, the
        // 80 px button runs from middle + 135 to middle + 215, so it stays inside the panel only
        // when scaledWidth is at least 430.
        int buttonX = inputX + inputWidth + 10; // 10 Pixel rechts vom Eingabefeld
        int buttonY = inputY; // Gleiche Höhe wie das Eingabefeld

        // Eingabefeld für die Webhook-URL
        this.webhookInput = new EditBox(this.f_96547_, inputX, inputY, inputWidth, inputHeight, Component.m_237113_("Webhook-URL Server"));
        this.webhookInput.m_94199_(256); // Max. Länge für URLs
        String savedWebhook = WebhookConfig.loadWebhook();
        // loadWebhook must not return null, or isEmpty throws NullPointerException.
        if (!savedWebhook.isEmpty()) {
            this.webhookInput.m_94144_(savedWebhook);
        } else {
            this.webhookInput.m_94144_(DEFAULT_WEBHOOK);
        }

        // Save-Button
        this.saveButton = Button.m_253074_(Component.m_237113_("Save"), button -> {
                    // The text is stored exactly as typed, including an empty string or
                    // surrounding spaces, with no URL check here; only the placeholder is skipped.
                    if (!this.webhookInput.m_94155_().equals(DEFAULT_WEBHOOK)) {
                        WebhookConfig.saveWebhook(this.webhookInput.m_94155_());
                    }
                }).m_252987_(buttonX, buttonY, buttonWidth, buttonHeight)
                .m_253136_();

        // Füge Eingabefeld und Save-Button hinzu
        this.m_142416_(this.webhookInput);
        this.m_142416_(this.saveButton);

        // Externe Link-Buttons rechts oben im Hintergrund
        int linkButtonWidth = buttonWidth;
        int linkButtonHeight = buttonHeight;
        // Worked example: scaledWidth 320 puts the link buttons at xOffset + 304 - 80 = xOffset +
        // 224, ending 5% inside the right edge. scaledHeight 240 puts the first at yOffset + 12
        // and the second 25 px lower.
        int linkX = xOffset + (int) (scaledWidth * 0.95) - linkButtonWidth; // 5% Rand rechts
        int linkY1 = yOffset + (int) (scaledHeight * 0.05); // 5% Rand oben
        int linkY2 = linkY1 + linkButtonHeight + 5; // 5 Pixel Abstand zwischen Buttons

        this.twitchButton = Button.m_253074_(Component.m_237113_("Twitch"), button -> openLink("https://twitch.tv/examplechannel2"))
                .m_252987_(linkX, linkY1, linkButtonWidth, linkButtonHeight)
                .m_253136_();

        this.gameServerButton = Button.m_253074_(Component.m_237113_("GameServer"), button -> openLink("https://gameserver.example"))
                .m_252987_(linkX, linkY2, linkButtonWidth, linkButtonHeight)
                .m_253136_();

        this.m_142416_(twitchButton);
        this.m_142416_(gameServerButton);

        // Keybinding-Button
        int keybindingX = xOffset + scaledWidth / 2 - 60; // Mittig
        // The three 120 px navigation buttons are centred with - 60 and stacked 30 px apart at
        // inputY + 40, + 70 and + 100.
        int keybindingY = inputY + inputHeight + 20; // Unter Eingabefeld
        Button keybindingButton = Button.m_253074_(Component.m_237113_("Keybinding"), button -> f_96541_.m_91152_(new KeybindingScreen()))
                .m_252987_(keybindingX, keybindingY, 120, 20)
                .m_253136_();
        this.m_142416_(keybindingButton);

        // Resolution-Button
        int resolutionX = xOffset + scaledWidth / 2 - 60; // Mittig
        int resolutionY = keybindingY + 30; // Unter Keybinding-Button
        Button resolutionButton = Button.m_253074_(Component.m_237113_("Resolution"), button -> f_96541_.m_91152_(new ResolutionScreen()))
                .m_252987_(resolutionX, resolutionY, 120, 20)
                .m_253136_();
        this.m_142416_(resolutionButton);

        // Cooldown-Button
        int cooldownX = xOffset + scaledWidth / 2 - 60; // Mittig
        int cooldownY = resolutionY + 30; // Unter Auflösung-Button
        Button cooldownButton = Button.m_253074_(Component.m_237113_("Cooldown"), button -> f_96541_.m_91152_(new CooldownScreen()))
                .m_252987_(cooldownX, cooldownY, 120, 20)
                .m_253136_();
        this.m_142416_(cooldownButton);
    }

    /**
     * This method opens the browser when BROWSE is supported and otherwise falls back to a
     * Windows-only rundll32 command. Every exception is caught and printed, never thrown to the
     * button.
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
        // The background goes first, then super, then the webhook field, so the texture never
        // covers the field.
        this.m_280273_(guiGraphics); // Rendert zuerst den Hintergrund
        super.m_88315_(guiGraphics, mouseX, mouseY, delta); // Rendert die Buttons und andere Widgets
        this.webhookInput.m_88315_(guiGraphics, mouseX, mouseY, delta); // Rendert das Eingabefeld
    }
}
