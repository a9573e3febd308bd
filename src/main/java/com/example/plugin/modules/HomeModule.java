/*
 * Stores up to two named homes per player in memory and teleports to them or deletes them by name.
 * Each player's UUID maps to an inner map from lowercased names to locations. handleSethome
 * creates that inner map on first use, while handleHome and handleDelhome treat a missing map as
 * no homes. Each command first checks 'home.enabled' (default true) and requires exactly one
 * argument.
 */
package com.example.plugin.modules;

import com.example.plugin.Main;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public class HomeModule {

    private final Main plugin;
    private final Map<UUID, Map<String, Location>> playerHomes = new HashMap<>();
    /**
     * Example: with homes 'a' and 'b', /sethome a still overwrites 'a', but /sethome c is refused
     * until one is deleted.
     */
    private static final int MAX_HOMES = 2;

    public HomeModule(Main plugin) {
        this.plugin = plugin;
    }

    public boolean handleSethome(Player player, String[] args) {
        if (!plugin.getConfig().getBoolean("home.enabled", true)) {
            player.sendMessage("§cHome command is disabled.");
            return true;
        }

        if (args.length != 1) {
            player.sendMessage("§eUsage: /sethome <name>");
            return true;
        }

        // Lowercasing makes 'Base' and 'base' the same home in all three commands.
        String name = args[0].toLowerCase();
        UUID uuid = player.getUniqueId();

        playerHomes.putIfAbsent(uuid, new HashMap<>());
        Map<String, Location> homes = playerHomes.get(uuid);

        // The containsKey test exempts replacing an existing name from the limit.
        if (homes.size() >= MAX_HOMES && !homes.containsKey(name)) {
            player.sendMessage("§cYou can only have §f" + MAX_HOMES + " §chomes. Use /delhome to remove one.");
            return true;
        }

        // Cloned so the saved home is a separate Location object from the player's.
        homes.put(name, player.getLocation().clone());
        player.sendMessage("§aHome §f'" + name + "' §aset at your current location.");
        return true;
    }

    public boolean handleHome(Player player, String[] args) {
        if (!plugin.getConfig().getBoolean("home.enabled", true)) {
            player.sendMessage("§cHome command is disabled.");
            return true;
        }

        if (args.length != 1) {
            player.sendMessage("§eUsage: /home <name>");
            return true;
        }

        String name = args[0].toLowerCase();
        UUID uuid = player.getUniqueId();

        // Null when the player has never run /sethome.
        Map<String, Location> homes = playerHomes.get(uuid);
        if (homes != null && homes.containsKey(name)) {
            player.teleport(homes.get(name));
            player.sendMessage("§aTeleported to home §f'" + name + "'§a.");
            return true;
        } else {
            player.sendMessage("§cHome §f'" + name + "' §cnot found.");
            return true;
        }
    }

    public boolean handleDelhome(Player player, String[] args) {
        if (!plugin.getConfig().getBoolean("home.enabled", true)) {
            player.sendMessage("§cHome command is disabled.");
            return true;
        }

        if (args.length != 1) {
            player.sendMessage("§eUsage: /delhome <name>");
            return true;
        }

        String name = args[0].toLowerCase();
        UUID uuid = player.getUniqueId();

        Map<String, Location> homes = playerHomes.get(uuid);
        if (homes != null && homes.containsKey(name)) {
            // The inner map stays in playerHomes even when it becomes empty, so the next /sethome
            // reuses it.
            homes.remove(name);
            player.sendMessage("§aHome §f'" + name + "' §adeleted.");
            return true;
        } else {
            player.sendMessage("§cHome §f'" + name + "' §cnot found.");
            return true;
        }
    }

    // Homes of the given player, or an empty map if none are set
    public Map<String, Location> getHomes(UUID uuid) {
        // The default is a fresh map that is not put into playerHomes, so adding to it stores
        // nothing.
        return playerHomes.getOrDefault(uuid, new HashMap<>());
    }
}
