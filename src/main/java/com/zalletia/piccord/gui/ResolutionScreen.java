package com.zalletia.piccord.gui;

import com.zalletia.piccord.config.ResolutionHandler;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class ResolutionScreen extends Screen {

    private static final ResourceLocation BACKGROUND_TEXTURE = new ResourceLocation("piccord", "textures/gui/resolution_background.png");
    private static final String[] RESOLUTIONS = {"1280x720", "1920x1080", "2560x1440", "3840x2160"}; // Vorgabe der Auflösungen

    private String selectedResolution;
    private List<Button> resolutionButtons = new ArrayList<>();
    private Button saveButton;
    private Button backButton;
    private int fourKClickCounter = 0; // Zähler für 4K-Auswahl

    public ResolutionScreen() {
        super(Component.m_237113_("Resolution Setup"));
        this.selectedResolution = ResolutionHandler.loadResolution(); // Lade gespeicherte Auflösung
    }

    @Override
    protected void m_7856_() {
        int buttonWidth = 200;
        int buttonHeight = 20;
        int padding = 10;

        // Berechne Hintergrundgröße
        int scaledWidth = (int) (this.f_96543_ * 0.75);
        int scaledHeight = (int) (this.f_96544_ * 0.75);
        int xOffset = (this.f_96543_ - scaledWidth) / 2;
        int yOffset = (this.f_96544_ - scaledHeight) / 2;

        int middleX = xOffset + scaledWidth / 2;
        int startY = yOffset + 50; // Start der Buttons etwas unterhalb des oberen Rands des Hintergrunds

        // Hinzufügen der Auflösungs-Buttons
        resolutionButtons.clear(); // init läuft bei jeder Größenänderung erneut
        for (int i = 0; i < RESOLUTIONS.length; i++) {
            String resolution = RESOLUTIONS[i];
            int y = startY + i * (buttonHeight + padding);
            Button resolutionButton = Button.m_253074_(Component.m_237113_(resolution), button -> {
                selectedResolution = resolution; // Zustand setzen

                // Überprüfe, ob 4K ausgewählt wurde und zähle die Klicks
                if (resolution.equals("3840x2160")) {
                    fourKClickCounter++;
                    if (fourKClickCounter >= 3) {
                        fourKClickCounter = 0; // Zähler zurücksetzen
                        this.f_96541_.m_91152_(new EasterEggScreen()); // Öffne EasterEgg GUI
                        return;
                    }
                }
            }).m_252987_(middleX - buttonWidth / 2, y, buttonWidth, buttonHeight).m_253136_();

            this.m_142416_(resolutionButton);
            resolutionButtons.add(resolutionButton); // Hinzufügen der Buttons zur Liste
        }

        // Hinzufügen des "Save"-Buttons
        int saveY = startY + RESOLUTIONS.length * (buttonHeight + padding) + 20; // Abstand unterhalb der Auflösungs-Buttons
        saveButton = Button.m_253074_(Component.m_237113_("Save"), button -> {
            ResolutionHandler.saveResolution(selectedResolution); // Speichert die ausgewählte Auflösung
        }).m_252987_(middleX - buttonWidth / 2 - 60, saveY, 80, buttonHeight).m_253136_();

        // Hinzufügen des "Back"-Buttons
        backButton = Button.m_253074_(Component.m_237113_("Back"), button -> {
            this.f_96541_.m_91152_(new PiccordSubScreen()); // Öffnet den vorherigen GUI-Screen
        }).m_252987_(middleX + buttonWidth / 2 - 20, saveY, 80, buttonHeight).m_253136_();

        // Hinzufügen der Buttons zum Screen
        this.m_142416_(saveButton);
        this.m_142416_(backButton);
    }

    @Override
    public void m_280273_(GuiGraphics guiGraphics) {
        super.m_280273_(guiGraphics);

        // Hintergrundbild zeichnen
        int scaledWidth = (int) (this.f_96543_ * 0.75);
        int scaledHeight = (int) (this.f_96544_ * 0.75);
        int x = (this.f_96543_ - scaledWidth) / 2;
        int y = (this.f_96544_ - scaledHeight) / 2;

        guiGraphics.m_280163_(BACKGROUND_TEXTURE, x, y, 0.0f, 0.0f, scaledWidth, scaledHeight, scaledWidth, scaledHeight);
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float delta) {
        // Hier wird der Hintergrund gerendert
        this.m_280273_(guiGraphics);
        super.m_88315_(guiGraphics, mouseX, mouseY, delta); // Buttons und restliche Elemente zeichnen
    }
}
