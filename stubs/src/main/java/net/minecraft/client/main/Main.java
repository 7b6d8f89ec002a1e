// Stand-in (stubs/) for the game client's start: creates the client, loads the mod as Forge does,
// then joins the server given with --server, or a singleplayer world without it.
package net.minecraft.client.main;

import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.ModLoader;

public class Main {
    public static void main(String[] args) throws Exception {
        String username = "Player";
        String server = null;
        int width = 854;
        int height = 480;
        for (int i = 0; i + 1 < args.length; i += 2) {
            switch (args[i]) {
                case "--username" -> username = args[i + 1];
                case "--server" -> server = args[i + 1];
                case "--width" -> width = Integer.parseInt(args[i + 1]);
                case "--height" -> height = Integer.parseInt(args[i + 1]);
                default -> System.out.println("❓ Unbekannte Option: " + args[i]);
            }
        }
        Minecraft minecraft = new Minecraft(username, width, height);
        ModLoader.load(Dist.CLIENT);
        minecraft.run(server);
        System.exit(0);
    }
}
