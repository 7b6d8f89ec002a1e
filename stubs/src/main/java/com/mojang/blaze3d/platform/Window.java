// Stand-in (stubs/) for Minecraft's Window: a GLFW window with a real OpenGL context.
package com.mojang.blaze3d.platform;

import static org.lwjgl.glfw.GLFW.*;

import org.lwjgl.glfw.GLFWErrorCallback;
import org.lwjgl.opengl.GL;
import org.lwjgl.system.MemoryUtil;

public class Window {
    private int width;
    private int height;
    private long handle;

    public Window(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void open(String title) {
        GLFWErrorCallback.createPrint(System.err).set();
        if (!glfwInit()) {
            throw new IllegalStateException("GLFW konnte nicht gestartet werden");
        }
        // This window can't be resized, unlike the game's, so the framebuffer size read in open
        // stays fixed for the whole run.
        glfwWindowHint(GLFW_RESIZABLE, GLFW_FALSE);
        handle = glfwCreateWindow(width, height, title, MemoryUtil.NULL, MemoryUtil.NULL);
        if (handle == MemoryUtil.NULL) {
            throw new IllegalStateException("Kein Fenster mit OpenGL-Kontext");
        }
        glfwMakeContextCurrent(handle);
        GL.createCapabilities();
        int[] w = new int[1];
        int[] h = new int[1];
        glfwGetFramebufferSize(handle, w, h);
        width = w[0];
        height = h[0];
    }

    public int m_85441_() {
        return width;
    }

    public int m_85442_() {
        return height;
    }

    public boolean shouldClose() {
        return glfwWindowShouldClose(handle);
    }

    public void swapAndPoll() {
        glfwSwapBuffers(handle);
        glfwPollEvents();
    }

    public void close() {
        glfwDestroyWindow(handle);
        glfwTerminate();
    }
}
