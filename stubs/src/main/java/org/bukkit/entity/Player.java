// Stand-in of the Bukkit API: a player online on the stand-in server.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;

import org.bukkit.OfflinePlayer;
import org.bukkit.permissions.PermissionAttachment;
import org.bukkit.plugin.java.JavaPlugin;

public class Player implements OfflinePlayer {

    private final UUID uuid;
    private final String name;
    private String displayName;
    private String playerListName;
    private boolean op;
    private final List<PermissionAttachment> attachments = new ArrayList<>();
    private Set<String> permissions = new TreeSet<>();

    public Player(UUID uuid, String name) {
        this.uuid = uuid;
        this.name = name;
        this.displayName = name;
        this.playerListName = name;
    }

    public UUID getUniqueId() {
        return uuid;
    }

    @Override
    public String getName() {
        return name;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getPlayerListName() {
        return playerListName;
    }

    public void setPlayerListName(String playerListName) {
        this.playerListName = playerListName;
    }

    public boolean isOp() {
        return op;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    public PermissionAttachment addAttachment(JavaPlugin plugin) {
        PermissionAttachment attachment = new PermissionAttachment();
        attachments.add(attachment);
        return attachment;
    }

    public void removeAttachment(PermissionAttachment attachment) {
        // Bukkit throws IllegalArgumentException for an attachment the player does not hold, and
        // recalculates at once; here that is ignored, and getPermissions changes only at the next
        // recalculatePermissions.
        attachments.remove(attachment);
    }

    /** Works out the granted permissions again from the attachments. */
    public void recalculatePermissions() {
        permissions = new TreeSet<>();
        for (PermissionAttachment attachment : attachments) {
            attachment.getPermissions().forEach((permission, value) -> {
                if (value) {
                    permissions.add(permission);
                }
            });
        }
    }

    /** The permissions granted at the last recalculation. */
    public Set<String> getPermissions() {
        return permissions;
    }
}
