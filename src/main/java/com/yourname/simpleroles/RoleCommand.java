/*
 * Parses /role arguments and routes them to RoleManager and PermissionManager, checking the global
 * forms (add, list) before treating the first argument as a role name. Each later branch runs only
 * after the role is found in config, and every path reports to the sender and returns true, so
 * Bukkit never prints the plugin.yml usage text.
 */
package com.yourname.simpleroles;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class RoleCommand implements CommandExecutor {

    private final RolesPlugin plugin;

    public RoleCommand(RolesPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (args.length == 0) {
            sender.sendMessage(ChatColor.RED + "Usage: /role <add|list|<role>>");
            return true;
        }

        // /role add <roleName>
        // /role list
        // /role <roleName> list
        // /role <roleName> set prefix <text> [color]
        // /role <roleName> permission set <preset-name>
        // /role <roleName> add <playerName>
        // /role <roleName> remove <playerName>

        String sub = args[0].toLowerCase();

        // /role add <roleName>
        if (sub.equals("add") && args.length >= 2) {
            // Any first argument "add" with a second argument lands here, so /role add list
            // creates a role named list rather than acting on a role named add.
            String role = args[1];
            plugin.getRoleManager().createRole(role);
            sender.sendMessage(ChatColor.GREEN + "Role '" + role + "' created!");
            return true;
        }

        // /role list
        if (sub.equals("list") && args.length == 1) {
            // Only a bare /role list lists roles; /role list list falls through and lists the
            // members of a role named list, if it exists.
            sender.sendMessage(ChatColor.GOLD + "Roles: " + String.join(", ", plugin.getRoleManager().getRoles()));
            return true;
        }

        // For all subsequent commands, we expect: /role <roleName> <subcommand ...>
        // e.g. /role vip add Bob, /role admin list, etc.
        String role = args[0];
        // roleExists lowercases the name, so /role VIP add Bob reaches the stored role vip.
        if (!plugin.getRoleManager().roleExists(role)) {
            sender.sendMessage(ChatColor.RED + "Role '" + role + "' does not exist!");
            return true;
        }

        // /role <roleName> list
        if (args.length == 2 && args[1].equalsIgnoreCase("list")) {
            List<String> members = plugin.getRoleManager().getRoleMembers(role);
            sender.sendMessage(ChatColor.GOLD + "Members of " + role + ": " + String.join(", ", members));
            return true;
        }

        // /role <roleName> set prefix <text> [color]
        if (args.length >= 4 && args[1].equalsIgnoreCase("set") && args[2].equalsIgnoreCase("prefix")) {
            // Only args[3] is used, so /role vip set prefix Gold Star yellow gives the text GOLD
            // with the color name Star, which parseColor turns into RED.
            String prefixText = args[3];
            String colorName = (args.length >= 5) ? args[4] : "red";

            plugin.getRoleManager().setRolePrefix(role, prefixText, colorName);
            sender.sendMessage(ChatColor.GREEN + "Updated prefix for " + role + " to "
                    + plugin.getRoleManager().getRolePrefix(role));
            return true;
        }

        // /role <roleName> permission set <preset-name>
        if (args.length >= 4
                && args[1].equalsIgnoreCase("permission")
                && args[2].equalsIgnoreCase("set")) {
            String preset = args[3];
            // setRolePreset matches the preset name case-insensitively and returns false without
            // touching config or players when it is unknown.
            if (!plugin.getPermissionManager().setRolePreset(role, preset)) {
                sender.sendMessage(ChatColor.RED + "Preset '" + preset + "' does not exist!");
                return true;
            }
            sender.sendMessage(ChatColor.GREEN + "Set permissions preset for " + role + " to '" + preset + "'");
            return true;
        }

        // /role <roleName> add <playerName>
        if (args.length >= 3 && args[1].equalsIgnoreCase("add")) {
            // Bukkit.getPlayer resolves only online players, so offline names report not found.
            Player target = Bukkit.getPlayer(args[2]);
            if (target == null) {
                sender.sendMessage(ChatColor.RED + "Player not found!");
                return true;
            }
            // The role is stored and formatting applied before permissions, which are read from
            // config and replace any attachment the player already had.
            plugin.getRoleManager().setPlayerRole(target, role);

            // Also update permissions for them
            List<String> perms = plugin.getPermissionManager().getRolePermissions(role);
            plugin.getPermissionManager().applyPermissions(target, perms);

            sender.sendMessage(ChatColor.GREEN + "Added " + target.getName() + " to role " + role);
            return true;
        }

        // /role <roleName> remove <playerName>
        if (args.length >= 3 && args[1].equalsIgnoreCase("remove")) {
            Player target = Bukkit.getPlayer(args[2]);
            if (target == null) {
                sender.sendMessage(ChatColor.RED + "Player not found!");
                return true;
            }

            // The player's stored role is cleared whatever it is; args[0] only has to be an
            // existing role and appears in the reply.
            plugin.getRoleManager().removePlayerRole(target);

            // Remove perms
            plugin.getPermissionManager().removePermissions(target);

            sender.sendMessage(ChatColor.GREEN + "Removed " + target.getName() + " from role " + role);
            return true;
        }

        sender.sendMessage(ChatColor.RED + "Invalid /role sub-command!");
        return true;
    }
}
