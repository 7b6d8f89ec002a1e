// Stand-in (stubs/) for Minecraft's main RenderTarget: a framebuffer with a colour texture that
// the world frame is drawn into and that stays bound between frames.
package com.mojang.blaze3d.pipeline;

import static org.lwjgl.opengl.GL30.*;

import java.nio.ByteBuffer;

public class RenderTarget {
    private final int width;
    private final int height;
    private final int colorTexture;
    private final int framebuffer;

    public RenderTarget(int width, int height) {
        this.width = width;
        this.height = height;
        colorTexture = glGenTextures();
        glBindTexture(GL_TEXTURE_2D, colorTexture);
        glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MIN_FILTER, GL_NEAREST);
        glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MAG_FILTER, GL_NEAREST);
        glTexImage2D(GL_TEXTURE_2D, 0, GL_RGBA8, width, height, 0, GL_RGBA, GL_UNSIGNED_BYTE, (ByteBuffer) null);
        framebuffer = glGenFramebuffers();
        glBindFramebuffer(GL_FRAMEBUFFER, framebuffer);
        // Only a colour attachment is made here, while the game's main render target also has a
        // depth buffer.
        glFramebufferTexture2D(GL_FRAMEBUFFER, GL_COLOR_ATTACHMENT0, GL_TEXTURE_2D, colorTexture, 0);
    }

    public int m_83975_() {
        return colorTexture;
    }

    public void bind() {
        glBindFramebuffer(GL_FRAMEBUFFER, framebuffer);
        glViewport(0, 0, width, height);
    }

    public void blitToScreen() {
        glBindFramebuffer(GL_READ_FRAMEBUFFER, framebuffer);
        glBindFramebuffer(GL_DRAW_FRAMEBUFFER, 0);
        glBlitFramebuffer(0, 0, width, height, 0, 0, width, height, GL_COLOR_BUFFER_BIT, GL_NEAREST);
    }
}
