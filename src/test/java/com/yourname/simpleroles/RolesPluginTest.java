/*
 * Runs the plugin's /role command end to end: before each test a Server on a fresh temporary
 * folder is built and enabled, then commands go through dispatch with the messages list as the
 * sender. Each test checks what the plugin wrote to config.yml and how players changed: display
 * and list names, the scoreboard team prefix, both TAB prefixes, permissions and op. Players join
 * and quit through the server, so those events reach whatever listeners the plugin registered.
 */
package com.yourname.simpleroles;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import me.neznamy.tab.api.TabAPI;
import me.neznamy.tab.api.TabPlayer;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.scoreboard.Team;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Starts the plugin on the stand-in server, as its console does. */
class RolesPluginTest {

    /**
     * Sorted, because Player keeps granted permissions in a TreeSet, so comparing toString checks
     * both the content and the order.
     */
    private static final String VIP_PERMISSIONS = "[minecraft.command.me, simpleroles.vip]";

    /**
     * A new folder for each test; the plugin's data folder is folder plus the name from
     * plugin.yml, which saved() takes to be SimpleRoles.
     */
    @TempDir
    File folder;
    private Server server;
    private RolesPlugin plugin;
    /**
     * Collects every answer of a test in order; run returns only the last, so a command that
     * answers nothing shows the previous answer, or throws IndexOutOfBoundsException if there is
     * none.
     */
    private final List<String> messages = new ArrayList<>();

    @BeforeEach
    void start() throws Exception {
        // Building the Server points Bukkit at it and installs a new TabAPI and scoreboard, so no
        // team, TAB prefix or player carries over from an earlier test.
        server = new Server(folder);
        // The cast holds only while plugin.yml names RolesPlugin as main; the reference is kept so
        // a test can call onDisable directly.
        plugin = (RolesPlugin) server.enable();
    }

    /** Runs the command lines and returns the last answer. */
    private String run(String... lines) {
        for (String line : lines) {
            // dispatch gives false when /role has no executor or the executor returns false, and
            // either fails the test here.
            assertTrue(server.dispatch(messages::add, line));
        }
        return messages.get(messages.size() - 1);
    }

    private FileConfiguration saved() throws Exception {
        // Reads the file anew, so tests see what reached the disk; a file not yet written reads as
        // an empty configuration.
        return FileConfiguration.load(new File(folder, "SimpleRoles/config.yml"));
    }

    /** The prefix ("" for none) stands before the name, in the team and in TAB. */
    private void assertPrefix(String prefix, Player player) {
        assertEquals(prefix + player.getName(), player.getDisplayName());
        assertEquals(prefix + player.getName(), player.getPlayerListName());
        Team team = Bukkit.getScoreboardManager().getMainScoreboard().getEntryTeam(player.getName());
        // A player in no team counts as having the empty prefix.
        assertEquals(prefix, team != null ? team.getPrefix() : "");
        TabAPI tab = TabAPI.getInstance();
        TabPlayer tabPlayer = tab.getPlayer(player.getUniqueId());
        // A null TAB prefix, as for a player never given one, counts as the empty prefix too.
        assertEquals(prefix, Objects.toString(tab.getTabListFormatManager().getPrefix(tabPlayer), ""));
        assertEquals(prefix, Objects.toString(tab.getNameTagManager().getPrefix(tabPlayer), ""));
    }

    @Test
    void enableWritesConfigAndRegistersCommand() throws Exception {
        assertTrue(saved().contains("roles"));
        // With no roles the answer is the heading alone.
        assertEquals("§6Roles: ", run("role list"));
    }

    @Test
    void addCreatesRoleOnceAndListNamesRoles() throws Exception {
        assertEquals("§aRole 'VIP' created!", run("role add VIP"));
        // The default prefix is kept with an & code and no reset, unlike a prefix set by command.
        assertEquals("&c[VIP] ", saved().getString("roles.vip.prefix"));
        // The second add of vip must not reset the prefix just set: gold gives §6, and the word
        // star becomes [STAR] followed by a space and §r.
        run("role vip set prefix star gold", "role add vip", "role add admin");
        assertEquals("§6[STAR] §r", saved().getString("roles.vip.prefix"));
        String roles = run("role list");
        assertTrue(roles.contains("vip") && roles.contains("admin"), roles);
    }

    @Test
    void setPrefixStoresColourAndFormatsOnlineMembers() throws Exception {
        Player alice = server.join("Alice");
        run("role add vip", "role vip add Alice");
        // dark_aqua gives §3, and the answer shows the prefix already translated.
        assertEquals("§aUpdated prefix for vip to §3[VIP] §r", run("role vip set prefix vip dark_aqua"));
        assertEquals("§3[VIP] §r", saved().getString("roles.vip.prefix"));
        assertPrefix("§3[VIP] §r", alice);

        // With no colour word the prefix is red (§c); the next case shows that an unknown word
        // gives red too.
        run("role vip set prefix v");
        assertEquals("§c[V] §r", saved().getString("roles.vip.prefix"));
        run("role vip set prefix w nocolour");
        assertEquals("§c[W] §r", saved().getString("roles.vip.prefix"));
    }

    @Test
    void permissionSetSavesPreset() throws Exception {
        assertEquals("§aSet permissions preset for vip to 'Moderator'",
                run("role add vip", "role vip permission set Moderator"));
        // The Moderator preset saves three permissions, in this order.
        assertEquals(List.of("minecraft.command.kick", "minecraft.command.ban", "minecraft.command.tp"),
                saved().getStringList("roles.vip.permissions"));
        run("role vip permission set preset3");
        assertEquals(List.of("simpleroles.tier3"), saved().getStringList("roles.vip.permissions"));
        // An unknown preset leaves the saved list as it was.
        run("role vip permission set nothing");
        assertEquals(List.of("simpleroles.tier3"), saved().getStringList("roles.vip.permissions"));
    }

    @Test
    void addPlayerSavesRoleAndAppliesPrefixAndPermissions() throws Exception {
        Player alice = server.join("Alice");
        run("role add vip", "role vip permission set vip");
        // Role and player names match in any case; the answer uses the player's own name and the
        // role as typed, while the save is the lower-case role under players.<UUID>.
        assertEquals("§aAdded Alice to role VIP", run("role VIP add alice"));
        assertEquals("vip", saved().getString("players." + alice.getUniqueId()));
        // The stored &c shows as §c, with no trailing reset.
        assertPrefix("§c[VIP] ", alice);
        assertEquals(VIP_PERMISSIONS, alice.getPermissions().toString());
        // The vip preset grants permissions but not op.
        assertFalse(alice.isOp());
    }

    @Test
    void addPlayerToOperatorRoleWithLongName() throws Exception {
        Player bob = server.join("Bob");
        run("role add averyverylongrolename", "role averyverylongrolename permission set operator",
                "role averyverylongrolename add Bob");
        assertTrue(bob.isOp());
        // The team name is the role name cut to 16 characters: averyverylongrolename becomes
        // averyverylongrol.
        assertTrue(Bukkit.getScoreboardManager().getMainScoreboard().getTeam("averyverylongrol").hasEntry("Bob"));
        run("role averyverylongrolename remove Bob");
        assertFalse(bob.isOp());
    }

    @Test
    void roleListNamesMembersOnlineOrNot() throws Exception {
        server.join("Alice");
        server.join("Bob");
        run("role add vip", "role vip add Alice", "role vip add Bob");
        // Bob leaves before the list is asked for, yet must still be named.
        server.quit("Bob");
        assertEquals("§6Members of vip: Alice, Bob", run("role vip list"));
    }

    @Test
    void removePlayerTakesRoleAway() throws Exception {
        Player alice = server.join("Alice");
        run("role add vip", "role vip permission set vip", "role vip add Alice");
        assertEquals("§aRemoved Alice from role vip", run("role vip remove Alice"));
        // Removal leaves no role string under the player's UUID.
        assertNull(saved().getString("players." + alice.getUniqueId()));
        assertPrefix("", alice);
        assertEquals(Set.of(), alice.getPermissions());
    }

    @Test
    void joinAppliesSavedRoleAndQuitRemovesPermissions() throws Exception {
        Player first = server.join("Alice");
        run("role add vip", "role vip permission set vip", "role vip add Alice");
        server.quit("Alice");
        // Quitting clears the permissions of the Player object that left.
        assertEquals(Set.of(), first.getPermissions());

        // Joining again builds a new Player with the same UUID, since join derives it from the
        // name, so the saved role has to be applied afresh.
        Player alice = server.join("Alice");
        assertPrefix("§c[VIP] ", alice);
        assertEquals(VIP_PERMISSIONS, alice.getPermissions().toString());
        // A player with no role keeps the plain name.
        assertEquals("Bob", server.join("Bob").getDisplayName());
    }

    @Test
    void reloadResetsPlayersThenAppliesSavedRoles() throws Exception {
        Player alice = server.join("Alice");
        run("role add vip", "role vip permission set vip", "role vip add Alice");
        // onDisable must restore plain names and drop the permissions of players still online.
        plugin.onDisable();
        assertEquals("Alice", alice.getDisplayName());
        assertEquals("Alice", alice.getPlayerListName());
        assertEquals(Set.of(), alice.getPermissions());

        // enable makes a new plugin instance and PluginManager on the same server, which must
        // reapply the saved role to Alice, who is still online.
        server.enable();
        assertPrefix("§c[VIP] ", alice);
        assertEquals(VIP_PERMISSIONS, alice.getPermissions().toString());
    }

    @Test
    void mistakesAreAnswered() {
        // Each mistake gets a red answer while the command still reports success to dispatch.
        assertEquals("§cUsage: /role <add|list|<role>>", run("role"));
        assertEquals("§cRole 'nope' does not exist!", run("role nope list"));
        run("role add vip");
        assertEquals("§cPlayer not found!", run("role vip add Nobody"));
        assertEquals("§cPlayer not found!", run("role vip remove Nobody"));
        assertEquals("§cInvalid /role sub-command!", run("role vip rename vips"));
    }
}
