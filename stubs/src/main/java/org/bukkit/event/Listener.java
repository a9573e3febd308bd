package org.bukkit.event;

/**
 * Stand-in for the server API: a class whose @EventHandler methods receive events.
 */
public interface Listener {
}
