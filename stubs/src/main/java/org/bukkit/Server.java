// Stand-in for the Paper server: its world, online players, plug-ins and their commands.
package org.bukkit;

import java.io.File;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import net.kyori.adventure.text.Component;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {

    private final List<World> worlds = List.of(new World("world"));
    private final Map<String, Player> players = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    private final PluginManager pluginManager;

    /** A server in the given folder; plug-ins keep their data under its plugins/. */
    public Server(File folder) {
        pluginManager = new PluginManager(new File(folder, "plugins"));
        Bukkit.setServer(this);
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public List<World> getWorlds() {
        return worlds;
    }

    public World getWorld(String name) {
        return worlds.stream().filter(w -> w.getName().equals(name)).findFirst().orElse(null);
    }

    public World getWorld(UUID uid) {
        return worlds.stream().filter(w -> w.getUID().equals(uid)).findFirst().orElse(null);
    }

    public Collection<Player> getOnlinePlayers() {
        return players.values();
    }

    public Player getPlayer(String name) {
        // Only an exact name in any case; Bukkit's getPlayer also matches a name prefix.
        return players.get(name);
    }

    public Player join(String name, boolean op) {
        Player player = new Player(name, op, worlds.get(0));
        players.put(name, player);
        return player;
    }

    public Inventory createInventory(InventoryHolder owner, int size, Component title) {
        // The owner argument is ignored, unlike Bukkit, whose inventory keeps it as its holder.
        return new Inventory(size, title);
    }

    /** A command by its name, or by "plugin:name", as the server also knows it. */
    public PluginCommand getPluginCommand(String name) {
        for (JavaPlugin plugin : pluginManager.getPlugins()) {
            PluginCommand command = plugin.getCommand(name.toLowerCase().replace(plugin.getName().toLowerCase() + ":", ""));
            if (command != null) return command;
        }
        return null;
    }

    /** Runs a command line without its slash, such as "klodka gui". */
    public boolean dispatchCommand(CommandSender sender, String line) {
        String[] words = line.split(" ");
        PluginCommand command = getPluginCommand(words[0]);
        if (command == null) {
            sender.sendMessage(Component.text("Unknown command: " + words[0]));
            return false;
        }
        return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    /** The completions for the last word of a command line; a line ending in a space asks for the next word. */
    public List<String> tabComplete(CommandSender sender, String line) {
        String[] words = line.split(" ", -1);
        PluginCommand command = getPluginCommand(words[0]);
        return command == null ? List.of() : command.tabComplete(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }
}
