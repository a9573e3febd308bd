package org.bukkit;

import java.io.File;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for the server: loads one plug-in and plays console lines against it.
 */
public class Server {

    public static final Location SPAWN = new Location(0, 64, 0); // where players join and respawn
    private final Map<String, Player> players = new HashMap<>(); // online, by lowercased name
    private final Set<String> ops = new HashSet<>();
    private final PluginManager pluginManager = new PluginManager();
    private final CommandSender console = message -> tell("console", message);
    private final PrintStream out;
    private final Map<String, Map<String, Object>> commands;
    private final JavaPlugin plugin;

    // Reads plugin.yml through the loader, creates its main class and enables it
    @SuppressWarnings("unchecked")
    public Server(File pluginsFolder, ClassLoader loader, PrintStream out) throws ReflectiveOperationException {
        this.out = out;
        Map<String, Object> description = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
        commands = (Map<String, Map<String, Object>>) description.get("commands");
        plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getConstructor().newInstance();
        plugin.init(this, new File(pluginsFolder, (String) description.get("name")));
        plugin.onEnable();
    }

    // java -jar server.jar PLUGIN.jar, with plugins/ in the working folder
    public static void main(String[] args) throws Exception {
        ClassLoader loader = new URLClassLoader(new URL[] {new File(args[0]).toURI().toURL()});
        Server server = new Server(new File("plugins"), loader, System.out);
        Scanner in = new Scanner(System.in);
        while (in.hasNextLine()) {
            String line = in.nextLine();
            if (line.trim().equals("stop")) {
                break;
            }
            server.console(line);
        }
        server.stop();
    }

    // Runs one console line: an action of a player's, a player's command, or the console's
    public void console(String line) {
        String[] words = line.trim().split("\\s+");
        try {
            switch (words[0]) {
                case "" -> { }
                case "join" -> players.put(words[1].toLowerCase(), new Player(this, words[1]));
                case "quit" -> players.remove(words[1].toLowerCase());
                case "op" -> ops.add(words[1].toLowerCase());
                case "move" -> getPlayer(words[1]).teleport(new Location(
                        Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4])));
                case "die" -> {
                    Player player = getPlayer(words[1]);
                    pluginManager.callEvent(new PlayerDeathEvent(player));
                    player.teleport(SPAWN);
                }
                case "gamemode" -> getPlayer(words[1]).setGameMode(GameMode.valueOf(words[2].toUpperCase()));
                default -> {
                    boolean fromConsole = words[0].startsWith("/");
                    dispatch(fromConsole ? console : getPlayer(words[0]), words, fromConsole ? 0 : 1);
                }
            }
        } catch (RuntimeException e) {
            print("Cannot run '" + line + "': " + e);
        }
    }

    // Hands a command that plugin.yml lists to the plug-in, and its usage back when that returns false
    private void dispatch(CommandSender sender, String[] words, int at) {
        String name = words[at].substring(1).toLowerCase();
        if (!commands.containsKey(name)) {
            sender.sendMessage("Unknown command");
        } else if (!plugin.onCommand(sender, new Command(name), name, Arrays.copyOfRange(words, at + 1, words.length))) {
            sender.sendMessage(String.valueOf(commands.get(name).get("usage")));
        }
    }

    public void stop() {
        plugin.onDisable();
    }

    public JavaPlugin getPlugin() {
        return plugin;
    }

    // The online player of that name, ignoring case, else null
    public Player getPlayer(String name) {
        return players.get(name.toLowerCase());
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public boolean isOp(String name) {
        return ops.contains(name.toLowerCase());
    }

    public void print(String line) {
        out.println(line);
    }

    // Prints a message that a player or the console receives, without its § colour codes
    public void tell(String who, String message) {
        print("[" + who + "] " + message.replaceAll("§.", ""));
    }
}
