// Stand-in of the TAB plugin's API: keeps one prefix for each player.
package me.neznamy.tab.api;

import java.util.HashMap;
import java.util.Map;

public class PrefixManager {

    private final Map<TabPlayer, String> prefixes = new HashMap<>();

    public void setPrefix(TabPlayer player, String prefix) {
        prefixes.put(player, prefix);
    }

    public String getPrefix(TabPlayer player) {
        return prefixes.get(player);
    }
}
