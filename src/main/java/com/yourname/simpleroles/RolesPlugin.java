package com.yourname.simpleroles;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class RolesPlugin extends JavaPlugin {

    private RoleManager roleManager;
    private PermissionManager permissionManager;

    @Override
    public void onEnable() {
        // Save default config (if it doesn't exist)
        saveDefaultConfig();

        // Initialize managers
        roleManager = new RoleManager(this);
        // Both managers must exist before the listener, the command and the online-player loop use
        // them.
        permissionManager = new PermissionManager(this);

        // Register events
        getServer().getPluginManager().registerEvents(new PlayerJoinListener(this), this);

        // Register /role command
        if (getCommand("role") != null) {
            // getCommand returns null when "role" is not declared in plugin.yml.
            getCommand("role").setExecutor(new RoleCommand(this));
        }

        // Apply roles to any players already online (e.g., plugin reload)
        for (Player player : Bukkit.getOnlinePlayers()) {
            // Players already online get no join event after an enable, so their role is applied
            // here.
            String role = roleManager.getPlayerRole(player);
            if (role != null) {
                roleManager.applyRoleFormatting(player, role);
                permissionManager.applyPermissions(player, permissionManager.getRolePermissions(role));
            } else {
                player.setDisplayName(player.getName());
                player.setPlayerListName(player.getName());
            }
        }
    }

    @Override
    public void onDisable() {
        // Cleanup: remove custom permission attachments
        for (Player player : Bukkit.getOnlinePlayers()) {
            // Reset display names
            player.setDisplayName(player.getName());
            player.setPlayerListName(player.getName());
            // Remove any permissions we may have added
            if (permissionManager != null) {
                permissionManager.removePermissions(player);
            }
        }
    }

    public RoleManager getRoleManager() {
        return roleManager;
    }

    public PermissionManager getPermissionManager() {
        return permissionManager;
    }
}
