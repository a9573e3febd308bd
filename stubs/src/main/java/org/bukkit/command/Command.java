package org.bukkit.command;

/**
 * Stand-in for the server API: a command that plugin.yml lists.
 */
public class Command {

    private final String name;

    public Command(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
