package com.yourname.simpleroles;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import me.neznamy.tab.api.TabAPI;
import me.neznamy.tab.api.TabPlayer;
import me.neznamy.tab.api.nametag.NameTagManager;
import me.neznamy.tab.api.tablist.TabListFormatManager;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.Team;

/**
 * Manages roles (prefix formatting, player assignments, tab integration).
 */
public class RoleManager {

    private final RolesPlugin plugin;

    public RoleManager(RolesPlugin plugin) {
        this.plugin = plugin;
    }

    /**
     * Creates a brand-new role with a default prefix, if it doesn't exist yet.
     */
    public void createRole(String role) {
        // Role keys are stored lower-case. For "vip" the default prefix is "&c[VIP] ", and the '&'
        // codes are translated in applyRoleFormatting.
        role = role.toLowerCase();
        if (!plugin.getConfig().contains("roles." + role)) {
            plugin.getConfig().set("roles." + role + ".prefix", "&c[" + role.toUpperCase() + "] ");
            plugin.saveConfig();
        }
    }

    /**
     * Checks if the role already exists in config.
     */
    public boolean roleExists(String role) {
        // Lower-casing here matches how createRole and setRolePrefix store keys.
        return plugin.getConfig().contains("roles." + role.toLowerCase());
    }

    /**
     * Returns all role keys from config.
     */
    public Set<String> getRoles() {
        ConfigurationSection cs = plugin.getConfig().getConfigurationSection("roles");
        return (cs != null) ? cs.getKeys(false) : new HashSet<>();
    }

    /**
     * Gets a player's current role (or null if none).
     */
    public String getPlayerRole(Player player) {
        // The "players" section maps a UUID string to a lower-cased role name; null means no role.
        return plugin.getConfig().getString("players." + player.getUniqueId(), null);
    }

    /**
     * Assigns a player to a role, and applies formatting (prefix, tab, scoreboard).
     */
    public void setPlayerRole(Player player, String role) {
        role = role.toLowerCase();
        plugin.getConfig().set("players." + player.getUniqueId(), role);
        plugin.saveConfig();

        applyRoleFormatting(player, role);
    }

    /**
     * Removes a player's assigned role, resets formatting to defaults.
     */
    public void removePlayerRole(Player player) {
        // Setting null deletes the key, so getPlayerRole returns null afterwards.
        plugin.getConfig().set("players." + player.getUniqueId(), null);
        plugin.saveConfig();

        player.setDisplayName(player.getName());
        player.setPlayerListName(player.getName());
        // An empty prefix clears the TAB prefix.
        updateTabPlugin(player, "");

        // Clear from scoreboard team if previously assigned
        Scoreboard board = Bukkit.getScoreboardManager().getMainScoreboard();
        // Removes the player from whichever team holds them on the main scoreboard, not only role
        // teams.
        Team team = board.getEntryTeam(player.getName());
        if (team != null) {
            team.removeEntry(player.getName());
        }
    }

    /**
     * Returns a list of player names that have the given role.
     */
    public List<String> getRoleMembers(String role) {
        List<String> members = new ArrayList<>();
        ConfigurationSection cs = plugin.getConfig().getConfigurationSection("players");
        if (cs == null) return members;

        for (String uuidStr : cs.getKeys(false)) {
            // Keys that are not valid UUIDs are skipped by the catch, and players whose name is
            // unknown are left out.
            if (role.equalsIgnoreCase(cs.getString(uuidStr))) {
                try {
                    UUID uuid = UUID.fromString(uuidStr);
                    OfflinePlayer offlinePlayer = plugin.getServer().getOfflinePlayer(uuid);
                    if (offlinePlayer.getName() != null) {
                        members.add(offlinePlayer.getName());
                    }
                } catch (Exception ignored) {
                }
            }
        }
        return members;
    }

    /**
     * Sets the config-based prefix for a role, formatted with a chosen color + brackets.
     * Also triggers re-formatting for online players in that role.
     */
    public void setRolePrefix(String role, String prefixText, String colorName) {
        role = role.toLowerCase();
        // The prefix is stored with the real color and reset codes already in it. For text "vip"
        // and color "blue" that is BLUE + "[VIP] " + RESET.
        ChatColor color = parseColor(colorName);

        // Color, upper-cased text in brackets, then a reset
        String formattedPrefix = color + "[" + prefixText.toUpperCase() + "] " + ChatColor.RESET;

        plugin.getConfig().set("roles." + role + ".prefix", formattedPrefix);
        plugin.saveConfig();

        // Reformat online players with that role
        for (Player p : plugin.getServer().getOnlinePlayers()) {
            // A role stored in another case still matches, because the comparison ignores case.
            if (role.equalsIgnoreCase(getPlayerRole(p))) {
                applyRoleFormatting(p, role);
            }
        }
    }

    /**
     * Returns a role's stored prefix (color codes in the config).
     */
    public String getRolePrefix(String role) {
        // Returns "" for a role without a prefix, so the name is shown unprefixed.
        return plugin.getConfig().getString("roles." + role.toLowerCase() + ".prefix", "");
    }

    /**
     * Applies the role's color-coded prefix to:
     * 1) Display name
     * 2) Tab list
     * 3) Scoreboard team
     * 4) Tab plugin (if present)
     */
    public void applyRoleFormatting(Player player, String role) {
        // "role" may be in any case, because getRolePrefix lower-cases it.
        String prefix = getRolePrefix(role);
        // The config might have &c, &1, etc. => translate to real colors
        String formattedPrefix = ChatColor.translateAlternateColorCodes('&', prefix);

        // Combine prefix + name
        String formattedName = formattedPrefix + player.getName();

        // Display name & tab
        player.setDisplayName(formattedName);
        player.setPlayerListName(formattedName);

        // Scoreboard team
        Scoreboard board = Bukkit.getScoreboardManager().getMainScoreboard();
        // Team name is capped at 16 characters
        String teamName = role.length() > 16 ? role.substring(0, 16) : role;

        Team team = board.getTeam(teamName);
        if (team == null) {
            team = board.registerNewTeam(teamName);
        }
        // The team prefix is overwritten on each call, so every member of the team shows the
        // prefix that was applied last.
        team.setPrefix(formattedPrefix);
        if (!team.hasEntry(player.getName())) {
            team.addEntry(player.getName());
        }

        // If TAB plugin is loaded, set the prefix
        updateTabPlugin(player, formattedPrefix);
    }

    /**
     * Catching NoClassDefFoundError lets formatting work when TAB is not installed, since the TAB
     * classes then fail to load.
     */
    private void updateTabPlugin(Player player, String prefix) {
        try {
            TabAPI tabApi = TabAPI.getInstance();
            if (tabApi == null) return;

            TabPlayer tabPlayer = tabApi.getPlayer(player.getUniqueId());
            if (tabPlayer != null) {
                TabListFormatManager tabList = tabApi.getTabListFormatManager();
                if (tabList != null) {
                    tabList.setPrefix(tabPlayer, prefix);
                }
                NameTagManager nameTag = tabApi.getNameTagManager();
                if (nameTag != null) {
                    nameTag.setPrefix(tabPlayer, prefix);
                }
            }
        } catch (NoClassDefFoundError | Exception ignored) {
            // TAB is not on the server or an error occurred
        }
    }

    /**
     * Attempt to parse a name like "RED", "YELLOW", etc. If invalid, fallback to RED.
     */
    public ChatColor parseColor(String colorName) {
        try {
            // The name must match a ChatColor constant apart from case: "dark_red" works, while
            // "darkred" or null falls back to RED.
            return ChatColor.valueOf(colorName.toUpperCase());
        } catch (Exception e) {
            return ChatColor.RED;
        }
    }
}
