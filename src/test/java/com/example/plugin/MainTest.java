/*
 * Runs the plug-in end to end by typing console lines (joins, moves, deaths, game-mode changes and
 * commands) and checking the text the server prints. All output goes to one shared buffer, and run
 * returns only the part written while its own lines ran. Calling start again builds a new server
 * over the same plugins folder, which lets the config tests show that settings outlive a restart.
 * Module state is read through Main's private fields by reflection.
 */
package com.example.plugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.plugin.modules.BackModule;
import com.example.plugin.modules.HomeModule;
import com.example.plugin.modules.TpaModule;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Server;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Starts the plug-in on the stand-in server with alice and bob online, and reads what the server prints.
 */
class MainTest {

    @TempDir
    File plugins;
    /**
     * Shared by every server a test starts, so output from an earlier server stays at the front of
     * the buffer.
     */
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private Server server;

    @BeforeEach
    void start() throws Exception {
        server = new Server(plugins, getClass().getClassLoader(), new PrintStream(out, true));
        run("join alice", "join bob");
    }

    // Types the lines at the console and returns what the server printed meanwhile
    private String run(String... lines) {
        // The byte count is used as a character index, which holds while all printed text is
        // ASCII.
        int from = out.size();
        for (String line : lines) {
            server.console(line);
        }
        return out.toString().substring(from);
    }

    // Types the lines and checks that the server printed the text meanwhile
    private void expect(String text, String... lines) {
        String printed = run(lines);
        assertTrue(printed.contains(text), printed);
    }

    @Test
    void enableWritesConfigOnlyWhenMissingAndDisableLogs() throws Exception {
        // Joining prints nothing, so the enable line is the first output.
        assertTrue(out.toString().startsWith("[PaperPlugin] PaperPlugin enabled!"));
        Path config = plugins.toPath().resolve("PaperPlugin/config.yml");
        assertEquals("tpa:\n  enabled: true\nhome:\n  enabled: true\nback:\n  enabled: true\ngamemode:\n  enabled: true\n",
                Files.readString(config));
        // A partial file followed by a restart stays unchanged, so the default config is written
        // only when no file exists.
        Files.writeString(config, "tpa:\n  enabled: false\n");
        start();
        assertEquals("tpa:\n  enabled: false\n", Files.readString(config));
        server.stop();
        assertTrue(out.toString().endsWith("[PaperPlugin] PaperPlugin disabled!\n"));
    }

    @Test
    void consoleIsRefused() {
        // A line that starts with "/" is dispatched as the console's own command.
        assertEquals("[console] Only players can use this command.\n", run("/home base"));
    }

    @Test
    void tpacceptMovesRequesterToWhereTargetStandsThen() {
        // Bob moves after the request, and the accept lands alice at 20 70 20, so the target's
        // position is read at accept time.
        run("move bob 10 64 10", "alice /tpa bob", "move bob 20 70 20");
        expect("alice is at 20 70 20\n[alice] Teleported to bob.", "bob /tpaccept alice");
    }

    @Test
    void tpaRules() {
        expect("Usage: /tpa <player>", "alice /tpa");
        expect("Player not found or not online.", "alice /tpa carol");
        // Player lookup ignores case, and "ALICE" is still recognised as the sender.
        expect("You cannot teleport to yourself.", "alice /tpa ALICE");
        // Carol's request to bob replaces alice's, so a target holds only the latest request.
        run("join carol", "move bob 3 64 3", "alice /tpa bob", "carol /tpa bob");
        expect("No pending teleport request from alice.", "bob /tpaccept alice");
        expect("carol is at 3 64 3", "bob /tpaccept carol");
    }

    @Test
    void homesAreSavedWhereThePlayerStood() {
        // "Base" is stored as "base", and the home keeps the spawn point even after alice moves
        // away.
        run("alice /sethome Base", "move alice 5 70 5");
        expect("alice is at 0 64 0\n[alice] Teleported to home 'base'.", "alice /home base");
        run("alice /sethome b");
        // With base and b saved, a third name goes over the limit of 2.
        expect("You can only have 2 homes.", "alice /sethome c");
        // Saving to an existing name overwrites it without hitting the limit, and "BASE" still
        // finds it.
        run("move alice 1 2 3", "alice /sethome base", "move alice 0 0 0");
        expect("alice is at 1 2 3", "alice /home BASE");
        expect("Home 'c' not found.", "alice /home c");
        expect("Usage: /home <name>", "alice /home");
    }

    @Test
    void delhomeDeletesAHome() {
        run("alice /sethome base");
        expect("Home 'base' deleted.", "alice /delhome base");
        expect("Home 'base' not found.", "alice /home base");
        expect("Home 'base' not found.", "alice /delhome base");
        expect("Usage: /delhome <name>", "alice /delhome");
    }

    @Test
    void backReturnsOnceToTheDeathPoint() {
        run("move alice 5 70 5", "die alice");
        expect("alice is at 5 70 5\n[alice] Returned to your last death location.", "alice /back");
        // A successful /back uses up the stored death point.
        expect("No death location to return to.", "alice /back");
        // A death while back is off is not recorded
        run("op alice", "alice /config back off");
        // The death prints only the respawn move.
        assertEquals("alice is at 0 64 0\n", run("die alice"));
        // Back works again after "enable", because the reply is not the disabled message, yet the
        // death recorded while it was off is still missing.
        expect("No death location to return to.", "alice /config back enable", "alice /back");
    }

    @Test
    void creativeIsBlockedWithoutTheBypass() {
        // The player keeps the mode that was left
        assertEquals("alice is now in ADVENTURE\n[alice] Creative mode is not allowed on this server.\n",
                run("gamemode alice adventure", "gamemode alice creative"));
        // An op passes the permission check, so bob may enter creative.
        expect("bob is now in CREATIVE", "op bob", "gamemode bob creative");
        // With the gamemode feature off, alice may enter creative even though she is not an op.
        expect("alice is now in CREATIVE", "bob /config gamemode off", "gamemode alice creative");
    }

    @Test
    void configSwitchesFeaturesAndSavesThem() throws Exception {
        expect("You don't have permission to use this command.", "alice /config tpa off");
        run("op alice");
        expect("Usage: /config <feature> <on|off>", "alice /config tpa");
        run("alice /config tpa off", "alice /config home off", "alice /config back off");
        expect("TPA command is disabled.", "alice /tpa bob");
        // The new server reads the saved file, so all three features stay disabled.
        start();
        expect("TPA command is disabled.\n[alice] Home command is disabled.\n[alice] Back command is disabled.",
                "alice /tpa bob", "alice /sethome base", "alice /back");
    }

    @Test
    void callsForOtherCode() throws Exception {
        UUID alice = server.getPlayer("alice").getUniqueId();
        run("alice /tpa bob", "die alice", "alice /sethome base");
        // A request is cancelled by the target's id, here bob's.
        module("tpaModule", TpaModule.class).cancelRequest(server.getPlayer("bob").getUniqueId());
        module("backModule", BackModule.class).clearBackLocation(alice);
        expect("No pending teleport request from alice.", "bob /tpaccept alice");
        expect("No death location to return to.", "alice /back");
        assertEquals(Set.of("base"), module("homeModule", HomeModule.class).getHomes(alice).keySet());
        // An unknown player gets an empty map rather than null.
        assertTrue(module("homeModule", HomeModule.class).getHomes(UUID.randomUUID()).isEmpty());
    }

    // A module of the running plug-in, as Main holds it
    private <T> T module(String name, Class<T> type) throws ReflectiveOperationException {
        // The names must match Main's field names, so renaming a field breaks these tests.
        Field field = Main.class.getDeclaredField(name);
        field.setAccessible(true);
        return type.cast(field.get(server.getPlugin()));
    }
}
