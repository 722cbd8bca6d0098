// Stand-in of the TAB plugin's API: the players TAB knows and its prefix managers.
package me.neznamy.tab.api;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import me.neznamy.tab.api.nametag.NameTagManager;
import me.neznamy.tab.api.tablist.TabListFormatManager;

public class TabAPI {

    private static TabAPI instance;

    private final Map<UUID, TabPlayer> players = new HashMap<>();
    private final TabListFormatManager tabListFormatManager = new TabListFormatManager();
    private final NameTagManager nameTagManager = new NameTagManager();

    /** The loaded TAB plugin's API, or null when TAB is not loaded. */
    public static TabAPI getInstance() {
        return instance;
    }

    /** Called by the server when it loads TAB (a new API) or goes without it (null). */
    public static void setInstance(TabAPI api) {
        instance = api;
    }

    public TabPlayer getPlayer(UUID uuid) {
        // Makes a player for any UUID; TAB gives null for one not online.
        return players.computeIfAbsent(uuid, id -> new TabPlayer());
    }

    public TabListFormatManager getTabListFormatManager() {
        return tabListFormatManager;
    }

    public NameTagManager getNameTagManager() {
        return nameTagManager;
    }
}
