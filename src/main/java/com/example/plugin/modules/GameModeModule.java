package com.example.plugin.modules;

import com.example.plugin.Main;

import org.bukkit.GameMode;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerGameModeChangeEvent;

/**
 * Blocks switching to creative unless the player has the bypass permission.
 */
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
        if (event.getNewGameMode() == GameMode.CREATIVE && !player.hasPermission("paperplugin.bypass.gamemode")) {
            event.setCancelled(true);
            // This only ever sets SURVIVAL, which this handler ignores, so it cannot trigger its
            // own branch again.
            player.setGameMode(GameMode.SURVIVAL);
            player.sendMessage("§cCreative mode is not allowed on this server. Switched back to Survival.");
        }
    }
}
