// Stand-in (stubs/) for Minecraft's ServerPlayer: a joined client, with its connection.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import net.minecraft.network.Connection;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    private final Connection connection;

    public ServerPlayer(GameProfile gameProfile, Connection connection) {
        super(gameProfile);
        this.connection = connection;
    }

    public Connection connection() {
        return connection;
    }
}
