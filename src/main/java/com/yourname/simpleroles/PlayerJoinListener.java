/*
 * On join, restores the formatting and permissions of the role stored for the player, or resets
 * the name and permissions when none is stored; on quit, drops the permission attachment and any
 * OP the "*" preset granted, which the next join grants again from config.
 */
package com.yourname.simpleroles;

import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class PlayerJoinListener implements Listener {

    private final RolesPlugin plugin;

    public PlayerJoinListener(RolesPlugin plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        Player player = event.getPlayer();
        String role = plugin.getRoleManager().getPlayerRole(player);

        // A null role means there is no players.<uuid> entry; permissions are still removed so any
        // attachment or OP this manager still tracks for the player is dropped.
        if (role != null) {
            plugin.getRoleManager().applyRoleFormatting(player, role);
            List<String> perms = plugin.getPermissionManager().getRolePermissions(role);
            plugin.getPermissionManager().applyPermissions(player, perms);
        } else {
            // No role: reset to default formatting
            player.setDisplayName(player.getName());
            player.setPlayerListName(player.getName());
            plugin.getPermissionManager().removePermissions(player);
        }
    }

    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent event) {
        // Clean up attachments so we don't leak
        plugin.getPermissionManager().removePermissions(event.getPlayer());
    }
}
