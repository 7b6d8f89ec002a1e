/*
 * Static client-side event handlers that add a clickable icon while the current screen is a
 * PauseScreen. After each overlay render the icon texture is painted at a fixed spot. A mouse
 * press inside that same square opens PiccordSubScreen and cancels the event. Both handlers read
 * the same position and size constants, which keeps the drawn icon and the hit area aligned.
 */
package com.zalletia.piccord.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(Dist.CLIENT)
public class PiccordOverlayRenderer {
    private static final ResourceLocation ICON_TEXTURE = new ResourceLocation("piccord", "textures/gui/piccord.png");
    private static final int ICON_SIZE = 32; // 32x32 Pixel
    private static final int ICON_X = 10;   // Position X (linke Seite)
    /**
     * Changing any of these moves the drawn icon and the clickable area together.
     */
    private static final int ICON_Y = 220;  // Position Y

    @SubscribeEvent
    public static void onRenderOverlay(RenderGuiOverlayEvent.Post event) {
        Minecraft mc = Minecraft.m_91087_();
        // mc.f_91080_ is checked on every overlay event, so the icon shows only while a
        // PauseScreen is current.
        if (mc.f_91080_ instanceof PauseScreen) {
            // Zeichne das Icon
            event.getGuiGraphics().m_280163_(ICON_TEXTURE, ICON_X, ICON_Y, 0, 0, ICON_SIZE, ICON_SIZE, ICON_SIZE, ICON_SIZE);
        }
    }

    @SubscribeEvent
    public static void onMouseClick(ScreenEvent.MouseButtonPressed event) {
        Minecraft mc = Minecraft.m_91087_();
        double mouseX = event.getMouseX();
        double mouseY = event.getMouseY();
        // Prüfe, ob im Pause-Menü und innerhalb des Icon-Bereichs geklickt wurde
        if (mc.f_91080_ instanceof PauseScreen &&
                mouseX >= ICON_X && mouseX <= ICON_X + ICON_SIZE &&
                mouseY >= ICON_Y && mouseY <= ICON_Y + ICON_SIZE) {
            mc.m_91152_(new PiccordSubScreen());
            event.setCanceled(true); // Blockiere weitere Klickereignisse
        }
    }
}
