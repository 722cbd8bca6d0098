// Stand-in of the Bukkit API: a player the server has seen, online or not.
package org.bukkit;

public interface OfflinePlayer {

    /** The player's name, or null when the server has never seen the player. */
    String getName();
}
