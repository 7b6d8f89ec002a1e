// Stand-in (stubs/) for Minecraft's GuiGraphics: draws nothing, but loads each texture it is
// given from the classpath once and says when one is missing.
package net.minecraft.client.gui;

import java.io.InputStream;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.ResourceLocation;

public class GuiGraphics {
    private static final Set<ResourceLocation> LOADED = ConcurrentHashMap.newKeySet();

    public void m_280163_(ResourceLocation texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
        if (!LOADED.add(texture)) {
            return;
        }
        String path = "assets/" + texture.namespace() + "/" + texture.path();
        try (InputStream in = GuiGraphics.class.getClassLoader().getResourceAsStream(path)) {
            if (in == null) {
                System.out.println("❌ Textur fehlt: " + path);
                return;
            }
            in.readAllBytes();
            System.out.println("🖼️ Textur geladen: " + path);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int m_280488_(Font font, String text, int x, int y, int color) {
        return x;
    }
}
