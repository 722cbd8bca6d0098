// Stand-in of the TAB plugin's API: keeps each player's name tag prefix.
package me.neznamy.tab.api.nametag;

import me.neznamy.tab.api.PrefixManager;

public class NameTagManager extends PrefixManager {
}
