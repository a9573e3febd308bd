package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.event.player.PlayerGameModeChangeEvent;

/**
 * Stand-in for the server API: a player who joined the stand-in server at its spawn point.
 */
public class Player implements CommandSender {

    private final Server server;
    private final String name;
    private final Location location = Server.SPAWN.clone();
    private GameMode gameMode = GameMode.SURVIVAL;

    public Player(Server server, String name) {
        this.server = server;
        this.name = name;
    }

    // Made from the name, as on an offline-mode server, so it stays across visits
    public UUID getUniqueId() {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public String getName() {
        return name;
    }

    // The live location, which changes as the player moves
    public Location getLocation() {
        return location;
    }

    public void teleport(Location to) {
        location.x = to.x;
        location.y = to.y;
        location.z = to.z;
        server.print(name + " is at " + location);
    }

    // An op holds every permission, the others none
    public boolean hasPermission(String permission) {
        return server.isOp(name);
    }

    public boolean isOnline() {
        return server.getPlayer(name) == this;
    }

    // The change happens only when no listener cancels it
    public void setGameMode(GameMode mode) {
        if (mode == gameMode) {
            return;
        }
        PlayerGameModeChangeEvent event = new PlayerGameModeChangeEvent(this, mode);
        server.getPluginManager().callEvent(event);
        if (!event.isCancelled()) {
            gameMode = mode;
            server.print(name + " is now in " + mode);
        }
    }

    @Override
    public void sendMessage(String message) {
        server.tell(name, message);
    }
}
