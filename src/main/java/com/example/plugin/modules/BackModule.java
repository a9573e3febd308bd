/*
 * Remembers where each player last died and lets them go back there once with /back. onPlayerDeath
 * fills the UUID-keyed map and handleBack removes the entry after teleporting, so a second /back
 * after the same death finds nothing. Locations are held only in this in-memory map, and both
 * paths check 'back.enabled', which defaults to true.
 */
package com.example.plugin.modules;

import com.example.plugin.Main;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;

public class BackModule implements Listener {

    private final Main plugin;
    /**
     * One entry per player; a later death overwrites the earlier location.
     */
    private final Map<UUID, Location> backLocations = new HashMap<>();

    public BackModule(Main plugin) {
        this.plugin = plugin;
    }

    public boolean handleBack(Player player) {
        if (!plugin.getConfig().getBoolean("back.enabled", true)) {
            player.sendMessage("§cBack command is disabled.");
            return true;
        }

        UUID uuid = player.getUniqueId();
        Location loc = backLocations.get(uuid);
        if (loc == null) {
            player.sendMessage("§cNo death location to return to.");
            return true;
        }

        player.teleport(loc);
        player.sendMessage("§aReturned to your last death location.");
        backLocations.remove(uuid);
        return true;
    }

    @EventHandler
    public void onPlayerDeath(PlayerDeathEvent event) {
        // While the flag is off, deaths are not recorded either, so switching it back on gives no
        // location for deaths in between.
        if (!plugin.getConfig().getBoolean("back.enabled", true)) {
            return; // Module disabled, do nothing
        }

        Player player = event.getEntity();
        // Cloned so the stored copy is a separate object from the Location the player returned.
        backLocations.put(player.getUniqueId(), player.getLocation().clone());
        player.sendMessage("§eYou died! Use §f/back §eto return to this location.");
    }

    // Forgets the stored death location of the given player
    public void clearBackLocation(UUID uuid) {
        backLocations.remove(uuid);
    }
}
