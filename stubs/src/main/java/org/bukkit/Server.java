// Stand-in of the Bukkit server and its console: loads the plugin that plugin.yml names, lets players
// join and quit, and takes console lines. Not a Minecraft server: no world, network or real players.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import me.neznamy.tab.api.TabAPI;
import me.neznamy.tab.api.TabPlayer;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scoreboard.ScoreboardManager;
import org.bukkit.scoreboard.Team;
import org.yaml.snakeyaml.Yaml;

public class Server {

    private final File pluginsFolder;
    private final Map<String, Object> description;
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final Map<String, Player> onlinePlayers = new LinkedHashMap<>();
    private final Map<UUID, Player> seenPlayers = new HashMap<>();
    private final ScoreboardManager scoreboardManager = new ScoreboardManager();
    private PluginManager pluginManager;
    private JavaPlugin plugin;

    /** Reads plugin.yml from the classpath, registers its commands and loads TAB beside it. */
    @SuppressWarnings("unchecked")
    public Server(File pluginsFolder) throws Exception {
        this.pluginsFolder = pluginsFolder;
        try (InputStream in = Server.class.getClassLoader().getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        Map<String, Object> declared = (Map<String, Object>) description.getOrDefault("commands", Map.of());
        declared.keySet().forEach(name -> commands.put(name.toLowerCase(), new PluginCommand()));
        Bukkit.setServer(this);
        TabAPI.setInstance(new TabAPI());
    }

    /** Creates a new instance of the plugin's main class and enables it. */
    public JavaPlugin enable() throws Exception {
        pluginManager = new PluginManager();
        plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(this, new File(pluginsFolder, (String) description.get("name")));
        plugin.onEnable();
        return plugin;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public PluginCommand getCommand(String name) {
        return commands.get(name.toLowerCase());
    }

    public ScoreboardManager getScoreboardManager() {
        return scoreboardManager;
    }

    public Collection<Player> getOnlinePlayers() {
        return onlinePlayers.values();
    }

    public Player getPlayer(String name) {
        // Exact name only, ignoring case; Bukkit also returns an online player whose name starts
        // with the given text.
        return onlinePlayers.get(name.toLowerCase());
    }

    /** A player seen before keeps its name; one never seen has none. */
    public OfflinePlayer getOfflinePlayer(UUID uuid) {
        OfflinePlayer player = seenPlayers.get(uuid);
        return (player != null) ? player : () -> null;
    }

    /** A player joins, with the same UUID for the same name, as on an offline-mode server. */
    public Player join(String name) throws Exception {
        UUID uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        Player player = new Player(uuid, name);
        seenPlayers.put(uuid, player);
        onlinePlayers.put(name.toLowerCase(), player);
        pluginManager.callEvent(new PlayerJoinEvent(player));
        return player;
    }

    public void quit(String name) throws Exception {
        Player player = getPlayer(name);
        if (player != null) {
            pluginManager.callEvent(new PlayerQuitEvent(player));
            onlinePlayers.remove(name.toLowerCase());
        }
    }

    /** Runs a command line for the plugin; false when no plugin command has that name. */
    public boolean dispatch(CommandSender sender, String line) {
        // Splits on any run of whitespace; Bukkit splits on single spaces, so doubled spaces give
        // empty arguments there.
        String[] words = line.trim().split("\\s+");
        PluginCommand command = getCommand(words[0]);
        if (command == null || command.getExecutor() == null) {
            return false;
        }
        return command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    /** Takes one console line; false once the server stops. */
    public boolean console(String line) throws Exception {
        String[] words = line.trim().split("\\s+");
        switch (words[0]) {
            case "join" -> join(words[1]);
            case "quit" -> quit(words[1]);
            case "list" -> onlinePlayers.values().forEach(p -> System.out.println(describe(p)));
            case "reload" -> {
                plugin.onDisable();
                enable();
            }
            case "stop" -> {
                plugin.onDisable();
                return false;
            }
            default -> {
                if (!dispatch(System.out::println, line)) {
                    System.out.println("Unknown command: " + words[0]);
                }
            }
        }
        return true;
    }

    private String describe(Player player) {
        Team team = scoreboardManager.getMainScoreboard().getEntryTeam(player.getName());
        TabAPI tab = TabAPI.getInstance();
        TabPlayer tabPlayer = tab.getPlayer(player.getUniqueId());
        return player.getName() + ": display name '" + player.getDisplayName() + "', list name '"
                + player.getPlayerListName() + "', team prefix '" + (team != null ? team.getPrefix() : "")
                + "', TAB prefixes '" + tab.getTabListFormatManager().getPrefix(tabPlayer) + "' and '"
                + tab.getNameTagManager().getPrefix(tabPlayer) + "', op " + player.isOp()
                + ", permissions " + player.getPermissions();
    }

    /** Starts the server with the plugin in plugins/ and reads console lines until stop. */
    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("plugins"));
        server.enable();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        do {
            line = in.readLine();
        } while (server.console(line != null ? line : "stop"));
    }
}
