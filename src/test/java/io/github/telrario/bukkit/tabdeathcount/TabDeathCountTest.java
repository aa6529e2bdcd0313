/*
 * Drives the plugin through typed server commands and checks the returned tab list of online
 * players' list names in join order: one test follows deaths, quits and rejoins, the other
 * rewrites the config and reloads, expecting each bad setting to leave plain names.
 */
package io.github.telrario.bukkit.tabdeathcount;

import static org.junit.Assert.assertEquals;

import java.nio.file.Files;

import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TabDeathCountTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private String reload(Server server, String count, String position, String name) throws Exception
    {
        Files.writeString(folder.getRoot().toPath().resolve("TabDeathCount/config.yml"),
                String.format("deathCount: {format: '%s', position: '%s'}\nplayerName: {format: '%s'}", count, position, name));
        return server.run("reload");
    }

    @Test
    public void showsDeathCountsAndGivesNamesBackOnQuit() throws Exception
    {
        Server server = new Server(folder.getRoot());
        assertEquals("[Alice [0]]", server.run("join Alice"));
        assertEquals("[Alice [1]]", server.run("death Alice"));
        assertEquals("[Alice [1], Bob [0]]", server.run("join Bob"));
        Player alice = server.getOnlinePlayers().iterator().next();
        assertEquals("[Bob [0]]", server.run("quit Alice"));
        assertEquals("Alice", alice.getPlayerListName());
        // The same Player object comes back by name with its death kept, now listed after Bob
        // because she rejoined last.
        assertEquals("[Bob [0], Alice [1]]", server.run("join Alice"));
    }

    @Test
    public void reloadAppliesSettingsOrDisablesOnBadOnes() throws Exception
    {
        Server server = new Server(folder.getRoot());
        server.run("join Wolfgang_Amadeus");
        // '(%d) ' gives '(0) ' and '<%s>' gives '<Wolfgang_Amadeus>'; the expected 16 characters
        // keep 12 of the name, and ' Start' still puts the count first.
        assertEquals("[(0) <Wolfgang_Am]", reload(server, "(%d) ", " Start", "<%s>"));
        String plain = "[Wolfgang_Amadeus]";
        assertEquals(plain, reload(server, "%d", "middle", "%s"));
        assertEquals(plain, reload(server, "%y", "end", "%s"));
        assertEquals(plain, reload(server, "%017d", "end", "%s"));
        assertEquals(plain, reload(server, "%d", "end", "%y"));
    }
}
