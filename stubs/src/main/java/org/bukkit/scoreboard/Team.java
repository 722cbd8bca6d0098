// Stand-in of the Bukkit API: a scoreboard team with a prefix; adding an entry takes it out of its old team.
package org.bukkit.scoreboard;

import java.util.Map;

public class Team {

    private final Map<String, Team> entryTeams;
    private String prefix = "";

    Team(Map<String, Team> entryTeams) {
        this.entryTeams = entryTeams;
    }

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public void addEntry(String entry) {
        entryTeams.put(entry, this);
    }

    public boolean removeEntry(String entry) {
        return entryTeams.remove(entry, this);
    }

    public boolean hasEntry(String entry) {
        return entryTeams.get(entry) == this;
    }
}
