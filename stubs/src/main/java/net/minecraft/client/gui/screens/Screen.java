// Stand-in (stubs/) for Minecraft's Screen: widgets, the focused one, and the keys and clicks the
// client's console hands it.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import org.lwjgl.glfw.GLFW;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.network.chat.Component;

public class Screen {
    private final Component title;
    private final List<AbstractWidget> widgets = new ArrayList<>();
    private AbstractWidget focused;
    public Minecraft f_96541_;
    public int f_96543_;
    public int f_96544_;
    public Font f_96547_;

    protected Screen(Component title) {
        this.title = title;
    }

    public void init(Minecraft minecraft, int width, int height) {
        f_96541_ = minecraft;
        f_96543_ = width;
        f_96544_ = height;
        // Each init makes a new Font here, while the game's screens take the client's shared font.
        f_96547_ = new Font();
        widgets.clear();
        focused = null;
        m_7856_();
    }

    protected void m_7856_() {
    }

    public void m_280273_(GuiGraphics graphics) {
    }

    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float delta) {
        for (AbstractWidget widget : List.copyOf(widgets)) {
            widget.m_88315_(graphics, mouseX, mouseY, delta);
        }
    }

    protected <T extends AbstractWidget> T m_142416_(T widget) {
        widgets.add(widget);
        return widget;
    }

    public void mouseClicked(double mouseX, double mouseY) {
        // A click on no widget clears the focus here, while the game leaves the focused widget as
        // it was.
        focused = widgets.stream().filter(w -> w.isMouseOver(mouseX, mouseY)).findFirst().orElse(null);
        if (focused != null) {
            focused.onClick();
        }
    }

    public void keyPressed(int key) {
        if (key == GLFW.GLFW_KEY_ESCAPE) {
            f_96541_.m_91152_(null);
        } else if (key == GLFW.GLFW_KEY_BACKSPACE && focused instanceof EditBox box) {
            box.deleteLast();
        }
    }

    public void charTyped(String text) {
        if (focused instanceof EditBox box) {
            box.insertText(text);
        }
    }

    public void print() {
        System.out.println("Screen: " + getClass().getSimpleName() + " \"" + title.getString() + "\"");
        widgets.forEach(widget -> System.out.println("  " + widget));
    }
}
