package org.bukkit;

/**
 * Stand-in for the server API: the game modes.
 */
public enum GameMode {
    SURVIVAL,
    CREATIVE,
    ADVENTURE,
    SPECTATOR
}
