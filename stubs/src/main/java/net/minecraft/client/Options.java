// Stand-in (stubs/) for Minecraft's Options: GUI hidden (f_92062_), debug screen shown (f_92063_).
package net.minecraft.client;

public class Options {
    public boolean f_92062_;
    public boolean f_92063_;
}
