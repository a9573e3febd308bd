/*
 * Cancels switches into creative mode for players without the 'paperplugin.bypass.gamemode'
 * permission, while 'gamemode.enabled' is true or unset. Changes to any other mode are left alone.
 */
package com.example.plugin.modules;

import com.example.plugin.Main;

import org.bukkit.GameMode;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerGameModeChangeEvent;

public class GameModeModule implements Listener {

    private final Main plugin;

    public GameModeModule(Main plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onGameModeChange(PlayerGameModeChangeEvent event) {
        if (!plugin.getConfig().getBoolean("gamemode.enabled", true)) {
            return; // Disabled feature - do nothing
        }

        Player player = event.getPlayer();
        // A permitted player, or any target mode other than creative, passes through unchanged.
        if (event.getNewGameMode() == GameMode.CREATIVE && !player.hasPermission("paperplugin.bypass.gamemode")) {
            event.setCancelled(true); // The player keeps the current mode
            player.sendMessage("§cCreative mode is not allowed on this server.");
        }
    }
}
