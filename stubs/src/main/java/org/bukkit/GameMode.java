package org.bukkit;

/**
 * Stand-in for the server API: the game modes that the plug-in names.
 */
public enum GameMode {
    SURVIVAL,
    CREATIVE
}
