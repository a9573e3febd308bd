/*
 * Entry point of a Bukkit plugin that builds four feature modules, hooks two of them into the
 * event system and routes player commands to them. The module fields stay null until onEnable
 * runs, and onCommand uses them directly. Each module reads its own '<feature>.enabled' flag from
 * the shared plugin config on every call, and handleConfig writes those flags. A /config change
 * therefore takes effect on the next command or event without a reload.
 */
package com.example.plugin;

import com.example.plugin.modules.BackModule;
import com.example.plugin.modules.GameModeModule;
import com.example.plugin.modules.HomeModule;
import com.example.plugin.modules.TpaModule;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {

    private TpaModule tpaModule;
    private HomeModule homeModule;
    private BackModule backModule;
    private GameModeModule gameModeModule;

    @Override
    public void onEnable() {
        // Copies the bundled default config to disk only if no file exists yet, before any module
        // starts reading flags.
        saveDefaultConfig();
        backModule = new BackModule(this);
        tpaModule = new TpaModule(this);
        homeModule = new HomeModule(this);
        gameModeModule = new GameModeModule(this);
        // Only these two modules react to events; TpaModule and HomeModule act solely through
        // onCommand.
        getServer().getPluginManager().registerEvents(backModule, this); // BackModule handles death events
        getServer().getPluginManager().registerEvents(gameModeModule, this); // GameModeModule handles gamemode events

        getLogger().info("PaperPlugin enabled!");
    }

    @Override
    public void onDisable() {
        getLogger().info("PaperPlugin disabled!");
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Any sender that is not a player is refused, and returning true stops Bukkit from also
        // printing the usage text.
        if (!(sender instanceof Player player)) {
            sender.sendMessage("Only players can use this command.");
            return true;
        }

        // Switches on the registered command name rather than the typed label, so aliases reach
        // the same case.
        String cmd = command.getName().toLowerCase();

        switch (cmd) {
            case "tpa":
                return tpaModule.handleTpa(player, args);
            case "tpaccept":
                return tpaModule.handleTpaccept(player, args);
            case "sethome":
                return homeModule.handleSethome(player, args);
            case "home":
                return homeModule.handleHome(player, args);
            case "delhome":
                return homeModule.handleDelhome(player, args);
            case "back":
                return backModule.handleBack(player);
            case "config":
                return handleConfig(player, args);
            default:
                // Returning false makes Bukkit print the command's usage from the plugin
                // description.
                return false;
        }
    }

    private boolean handleConfig(Player player, String[] args) {
        if (!player.hasPermission("paperplugin.config")) {
            player.sendMessage("§cYou don't have permission to use this command.");
            return true;
        }
        if (args.length != 2) {
            player.sendMessage("§eUsage: /config <feature> <on|off>");
            return true;
        }

        String feature = args[0].toLowerCase();
        String state = args[1].toLowerCase();
        // Only 'on' and 'enable' give true; any other word, such as 'yes', turns the feature off.
        // Example: /config Home ON writes home.enabled = true.
        boolean enabled = state.equals("on") || state.equals("enable");

        // The lowercased feature name becomes the config path as typed. The keys the modules read
        // are tpa, home, back and gamemode, and each defaults to true when absent.
        getConfig().set(feature + ".enabled", enabled);
        // Writes the file to disk, and the modules read getConfig() on each call, so the new value
        // applies at once.
        saveConfig();
        player.sendMessage("§aFeature '§f" + feature + "§a' " + (enabled ? "§2enabled" : "§cdisabled") + "§a.");
        return true;
    }

}
