/*
 * Screen titled Piccord Setup that draws a 32-pixel icon at a fixed spot after its base rendering,
 * paired with a static client-side event hook. Whenever a PauseScreen is being opened, the hook
 * passes a new PiccordMainScreen to m_91152_.
 */
package com.zalletia.piccord.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(Dist.CLIENT)
public class PiccordMainScreen extends Screen {
    private static final ResourceLocation ICON_TEXTURE = new ResourceLocation("piccord", "textures/gui/piccord.png");
    private static final int ICON_SIZE = 32; // 32x32 Pixel
    private static final int ICON_X = 10;   // Position X (linke Seite)
    /**
     * Fixed GUI coordinates that are not scaled with the window, so the icon always sits at (10,
     * 220); PiccordOverlayRenderer uses the same values.
     */
    private static final int ICON_Y = 220;  // Position Y

    public PiccordMainScreen() {
        super(Component.m_237113_("Piccord Setup"));
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float delta) {
        super.m_88315_(guiGraphics, mouseX, mouseY, delta);
        // Icon zeichnen
        renderIcon(guiGraphics);
    }

    private void renderIcon(GuiGraphics guiGraphics) {
        // Zeichne die Textur als Icon (32x32 Pixel)
        guiGraphics.m_280163_(ICON_TEXTURE, ICON_X, ICON_Y, 0, 0, ICON_SIZE, ICON_SIZE, ICON_SIZE, ICON_SIZE);
    }

    @SubscribeEvent
    public static void onScreenOpen(ScreenEvent.Opening event) {
        Minecraft mc = Minecraft.m_91087_();
        // Only the screen being opened is checked; PiccordMainScreen is not a PauseScreen, so its
        // own opening does not trigger this branch again.
        if (event.getScreen() instanceof PauseScreen) {
            mc.m_91152_(new PiccordMainScreen());
        }
    }
}
