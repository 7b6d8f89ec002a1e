// Stand-in (stubs/) for Forge's FMLEnvironment: set by ModLoader before the mod loads.
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public class FMLEnvironment {
    public static Dist dist;
}
