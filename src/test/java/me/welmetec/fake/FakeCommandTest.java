package me.welmetec.fake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.junit.Test;

public class FakeCommandTest extends ServerTestBase {

    private static final String FAKE = "talonfake.cmd.fake";
    private static final String APPLIED = "§aSeu nick falso foi aplicado.\n§7Entre novamente no servidor.";

    /**
     * Checks that the command was handled without a kick, and returns the player's last message,
     * which is the refusal text.
     */
    private static String refusal(CraftPlayer player, String command) {
        assertTrue(player.performCommand(command));
        assertNull(player.kickReason);
        return player.messages.get(player.messages.size() - 1);
    }

    @Test
    public void fakeIsAppliedAndTheRejoinedPlayerGoesByIt() throws Exception {
        CraftPlayer steve = server.join("Steve", FAKE);
        // The prefixed label talonfake:fake reaches the same command as plain fake.
        assertTrue(steve.performCommand("talonfake:fake Notch"));
        assertEquals(APPLIED, steve.kickReason);
        // The kick removes Steve from the server, so no player goes by that name until he joins
        // again.
        assertNull(server.getPlayerExact("Steve"));

        CraftPlayer rejoined = server.join("Steve");
        assertEquals("Notch", rejoined.getName());
        // The lookup ignores case, and the rejoined player is found under the fake name.
        assertSame(rejoined, server.getPlayerExact("notch"));
    }

    @Test
    public void refusals() throws Exception {
        // Alex now holds Herobrine as a fake, so that name is taken for Jeb.
        server.join("Alex", FAKE).performCommand("fake Herobrine");
        CraftPlayer player = server.join("Jeb", FAKE);
        String taken = "§cEste nome não pode ser utilizado.";
        assertEquals("§cVocê não possui permissão para utilizar este comando.", refusal(server.join("Dinnerbone"), "fake Grumm"));
        assertEquals(taken, refusal(player, "fake Herobrine"));
        // Alex was kicked and is offline, yet his real name is still refused.
        assertEquals(taken, refusal(player, "fake Alex"));
        assertEquals(taken, refusal(player, "fake Dinnerbone"));
        // No player named ADMIN joined, and the name is still refused.
        assertEquals(taken, refusal(player, "fake ADMIN"));
        // Abc has 3 characters and Abcdefghijklmnopq has 17, one on each side of the 4 to 16
        // range.
        assertEquals("§cO nome precisa conter de 4 a 16 caracteres.", refusal(player, "fake Abc"));
        assertEquals("§cO nome precisa conter de 4 a 16 caracteres.", refusal(player, "fake Abcdefghijklmnopq"));
        // Jeb-Jeb has a valid length of 7, so only the hyphen is refused.
        assertEquals("§cO nome não pode conter caracteres especiais.", refusal(player, "fake Jeb-Jeb"));

        // The console sender logs whatever it is sent, so an unchanged line count means the
        // console got no reply. Otto can then still take Console, so the console's call reserved
        // nothing.
        int lines = server.console.lines.size();
        assertTrue(server.getCommandMap().dispatch(Bukkit.getConsoleSender(), "fake Console"));
        assertEquals(lines, server.console.lines.size());
        CraftPlayer otto = server.join("Otto", FAKE);
        otto.performCommand("fake Console");
        assertEquals(APPLIED, otto.kickReason);
    }

    @Test
    public void randomTakesAUsableNickUntilNoneIsLeft() throws Exception {
        // The only nicks a random pick may give in this test.
        List<String> randoms = Arrays.asList("Jogador", "Aventureiro", "Minerador");
        CraftPlayer kai = server.join("Kai", FAKE);
        // Plain fake, with no argument, picks a random nick.
        assertTrue(kai.performCommand("fake"));
        assertEquals(APPLIED, kai.kickReason);
        String fake = server.join("Kai").getName();
        assertTrue(randoms.contains(fake));

        // The other random nicks go to online players. With Kai holding the last one, none is left
        // for Lia.
        for (String nick : randoms) {
            if (!nick.equals(fake)) server.join(nick);
        }
        assertEquals("§cNenhum nick aleatório está disponível no momento.", refusal(server.join("Lia", FAKE), "fake random"));
    }

    @Test
    public void resetDropsTheFake() throws Exception {
        server.join("Mia", FAKE).performCommand("fake Shadow");
        CraftPlayer shadow = server.join("Mia", FAKE);
        assertTrue(shadow.performCommand("fake reset"));
        assertEquals("§aSeu nick falso foi removido.\n§7Entre novamente no servidor.", shadow.kickReason);
        assertEquals("Mia", server.join("Mia").getName());

        // Noah never applied a fake, so reset is refused.
        assertEquals("§cVocê não está usando um nick falso.", refusal(server.join("Noah", FAKE), "fake reset"));
    }
}
