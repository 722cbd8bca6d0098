package com.yourname.simpleroles;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.permissions.PermissionAttachment;

/**
 * Holds at most one plugin attachment per player, keyed by UUID, and remembers which players this
 * class itself made OP so that only those are de-opped later.
 */
public class PermissionManager {

    private final RolesPlugin plugin;

    // Keeps track of attachments for cleanup
    private final Map<UUID, PermissionAttachment> playerAttachments = new HashMap<>();

    // Players made OP by the "*" preset, so that OP can be taken back
    private final Set<UUID> oppedPlayers = new HashSet<>();

    // Predefined permission presets that the /role permission set will use
    private final Map<String, List<String>> presetMap = new HashMap<>();

    public PermissionManager(RolesPlugin plugin) {
        this.plugin = plugin;
        loadPresets();
    }

    /**
     * Load the built-in permission presets.
     */
    private void loadPresets() {
        // These preset lists are written straight into the config by setRolePreset, so a role's
        // stored permissions are a copy of one of these lists.
        presetMap.put("admin", Arrays.asList(
                "minecraft.command.ban",
                "minecraft.command.kick",
                "minecraft.command.pardon",
                "minecraft.command.tp",
                "minecraft.command.gamemode",
                "minecraft.command.give",
                "simpleroles.admin",
                "bukkit.command.reload"
        ));

        // "*" is never set as a node; applyPermissions turns it into the OP flag instead.
        presetMap.put("operator", Collections.singletonList("*")); // super wildcard

        presetMap.put("moderator", Arrays.asList(
                "minecraft.command.kick",
                "minecraft.command.ban",
                "minecraft.command.tp"
        ));

        presetMap.put("builder", Arrays.asList(
                "minecraft.command.gamemode",
                "worldedit.*"
        ));

        presetMap.put("helper", Arrays.asList(
                "minecraft.command.tp",
                "minecraft.command.mute"
        ));

        presetMap.put("vip", Arrays.asList(
                "simpleroles.vip",
                "minecraft.command.me"
        ));

        presetMap.put("mvp", Arrays.asList(
                "simpleroles.mvp",
                "minecraft.command.fly"
        ));

        presetMap.put("user", Arrays.asList(
                "minecraft.command.help"
        ));

        // Tier-based presets: preset1..preset12
        for (int i = 1; i <= 12; i++) {
            // Each tier preset grants a single node, e.g. "preset3" gives "simpleroles.tier3".
            presetMap.put("preset" + i, Collections.singletonList("simpleroles.tier" + i));
        }
    }

    /**
     * Set a role's permission preset by name.
     * This modifies config so that role has preset-based perms, and applies them to its online members.
     * Returns false, changing nothing, if there is no such preset.
     */
    public boolean setRolePreset(String role, String preset) {
        // Preset names are matched in lower case, so "Admin" finds "admin".
        List<String> perms = presetMap.get(preset.toLowerCase());
        if (perms == null) {
            return false;
        }
        // Replaces the role's whole permission list; the key uses the lower-cased role name, as
        // RoleManager stores it.
        plugin.getConfig().set("roles." + role.toLowerCase() + ".permissions", perms);
        plugin.saveConfig();

        // Only online members are updated here; offline members get the new list from the join
        // listener.
        for (Player player : plugin.getServer().getOnlinePlayers()) {
            if (role.equalsIgnoreCase(plugin.getRoleManager().getPlayerRole(player))) {
                applyPermissions(player, perms);
            }
        }
        return true;
    }

    /**
     * Fetch a role's permission list from config.
     */
    public List<String> getRolePermissions(String role) {
        return plugin.getConfig().getStringList("roles." + role.toLowerCase() + ".permissions");
    }

    /**
     * Apply a set of permissions to a player (and reflect changes).
     */
    public void applyPermissions(Player player, List<String> permissions) {
        // Remove old attachments first
        removePermissions(player);

        // The earlier removePermissions call drops the old attachment and any OP from "*". So a
        // null or empty list leaves the player with neither, and a list that still holds "*"
        // re-ops them below.
        if (permissions == null || permissions.isEmpty()) {
            return;
        }

        PermissionAttachment attachment = player.addAttachment(plugin);

        for (String perm : permissions) {
            if (perm.equals("*")) {
                // Make them OP to give them everything
                if (!player.isOp()) {
                    // Only players who were not OP already are recorded, so removal never takes OP
                    // from someone who had it before.
                    player.setOp(true);
                    oppedPlayers.add(player.getUniqueId());
                }
            } else {
                attachment.setPermission(perm, true);
            }
        }

        // No other entry exists here, because removePermissions cleared it at the start.
        playerAttachments.put(player.getUniqueId(), attachment);
        player.recalculatePermissions();
    }

    /**
     * Remove the player's custom permission attachment, and the OP flag if the "*" preset gave it.
     */
    public void removePermissions(Player player) {
        // The map entry is dropped even if detaching fails, because the failure is swallowed.
        PermissionAttachment attachment = playerAttachments.remove(player.getUniqueId());
        if (attachment != null) {
            try {
                player.removeAttachment(attachment);
            } catch (Exception ignored) {
            }
        }
        // De-ops only players recorded by applyPermissions.
        if (oppedPlayers.remove(player.getUniqueId())) {
            player.setOp(false);
        }

        // Recalculates even when nothing was attached, so the OP change takes effect.
        player.recalculatePermissions();
    }
}
