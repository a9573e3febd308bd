/*
 * Handles teleport requests. /tpa records that the sender wants to go to a target, and /tpaccept
 * by that target, naming the sender, moves the sender to the target. Requests sit in a map keyed
 * by target UUID, so each target holds at most one pending request and a newer /tpa to the same
 * target replaces the older one. Both commands check 'tpa.enabled' (default true) and take exactly
 * one player name.
 */
package com.example.plugin.modules;

import com.example.plugin.Main;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.entity.Player;

public class TpaModule {

    private final Main plugin;
    /**
     * Example: A and then B send /tpa C; the map holds C -> B, so C's /tpaccept A is refused while
     * /tpaccept B works.
     */
    private final Map<UUID, UUID> pendingTpa = new HashMap<>(); // target -> requester

    public TpaModule(Main plugin) {
        this.plugin = plugin;
    }

    public boolean handleTpa(Player player, String[] args) {
        if (!plugin.getConfig().getBoolean("tpa.enabled", true)) {
            player.sendMessage("§cTPA command is disabled.");
            return true;
        }

        if (args.length != 1) {
            player.sendMessage("§eUsage: /tpa <player>");
            return true;
        }

        Player target = plugin.getServer().getPlayer(args[0]);
        // A name that matches no online player ends here with a message, and no request is stored.
        if (target == null || !target.isOnline()) {
            player.sendMessage("§cPlayer not found or not online.");
            return true;
        }

        if (target.equals(player)) {
            player.sendMessage("§cYou cannot teleport to yourself.");
            return true;
        }

        pendingTpa.put(target.getUniqueId(), player.getUniqueId());
        player.sendMessage("§aTeleport request sent to §f" + target.getName() + "§a.");
        target.sendMessage("§e" + player.getName() + " §awants to teleport to you. Use §f/tpaccept " + player.getName() + " §ato accept.");
        return true;
    }

    public boolean handleTpaccept(Player player, String[] args) {
        if (!plugin.getConfig().getBoolean("tpa.enabled", true)) {
            player.sendMessage("§cTPA command is disabled.");
            return true;
        }

        if (args.length != 1) {
            player.sendMessage("§eUsage: /tpaccept <player>");
            return true;
        }

        Player requester = plugin.getServer().getPlayer(args[0]);
        if (requester == null || !requester.isOnline()) {
            player.sendMessage("§cPlayer not found or not online.");
            return true;
        }

        UUID requesterId = requester.getUniqueId();
        // Looked up by the accepting player's own UUID, since requests are stored under the
        // target.
        UUID storedRequester = pendingTpa.get(player.getUniqueId());

        // The named player must be the one currently stored, so an earlier requester that was
        // replaced gets this message.
        if (storedRequester == null || !storedRequester.equals(requesterId)) {
            player.sendMessage("§cNo pending teleport request from §f" + requester.getName() + "§c.");
            return true;
        }

        // Accept teleport request
        pendingTpa.remove(player.getUniqueId());
        // Uses the target's location at the moment of acceptance, not where they stood when the
        // request was sent. The entry is removed just before, so the same request cannot be
        // accepted twice.
        requester.teleport(player.getLocation());
        requester.sendMessage("§aTeleported to §f" + player.getName() + "§a.");
        player.sendMessage("§f" + requester.getName() + " §ahas been teleported to you.");
        return true;
    }

    // Drops the pending request addressed to the given target
    public void cancelRequest(UUID targetUUID) {
        // Removes by target key only; a requester's outgoing request cannot be found this way
        // because requester UUIDs are stored only as values.
        pendingTpa.remove(targetUUID);
    }
}
