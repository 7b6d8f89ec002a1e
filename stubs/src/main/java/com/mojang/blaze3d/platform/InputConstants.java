// Stand-in (stubs/) for Minecraft's InputConstants: the kind of input a key is.
package com.mojang.blaze3d.platform;

public class InputConstants {
    public enum Type {
        KEYSYM
    }
}
