// Stand-in of the TAB plugin's API: keeps each player's tab list prefix.
package me.neznamy.tab.api.tablist;

import me.neznamy.tab.api.PrefixManager;

public class TabListFormatManager extends PrefixManager {
}
