// Stand-in of the TAB plugin's API: a player as TAB knows it.
package me.neznamy.tab.api;

public class TabPlayer {
}
