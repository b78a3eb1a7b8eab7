package me.welmetec.fake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

import standin.Proxy;
import standin.Site;

public class ProxyIT extends ProxyTestBase {

    private static final String FAKE = "talonfake.cmd.fake";
    private static final String APPLIED = "§aSeu nick falso foi aplicado.\n§7Entre novamente no servidor.";

    /** What onEnable runs after the licence check. */
    @BeforeClass
    public static void enableBehindLicence() throws Exception {
        load();
        // Reached by reflection because these classes come from the plugin jar's own class loader.
        plugin.getClass().getMethod("saveDefaultConfig").invoke(plugin);
        pluginClass("cmd.Commands").getMethod("makeCommands").invoke(null);
        pluginClass("listeners.Listeners").getMethod("makeListeners").invoke(null);
        // The channel has to be registered here, because the licence refusal keeps onEnable from
        // doing it.
        proxy.registerChannel("TFake");
    }

    /**
     * Same as the server test: handled, no disconnect, and the last message is the refusal.
     */
    private static String refusal(Proxy.Player player, String command) {
        assertTrue(dispatch(player, command));
        assertNull(player.disconnectReason);
        return player.messages.get(player.messages.size() - 1);
    }

    /**
     * Builds the plugin's Updater for a name at version 1.0, runs it in this thread, and returns
     * the last console line it logged.
     */
    private static String runUpdater(String name) throws Exception {
        Object updater = pluginClass("Updater").getConstructor(String.class, String.class).newInstance(name, "1.0");
        updater.getClass().getMethod("run").invoke(updater);
        return lastLine();
    }

    @Test
    public void fakeIsAppliedAndSentToTheBackend() throws Exception {
        Proxy.Player steve = proxy.join("Steve", FAKE);
        assertTrue(dispatch(steve, "fake Notch"));
        assertEquals(APPLIED, steve.disconnectReason);

        // Connecting the rejoined Steve to a backend sends his fake there as exactly one message
        // on the TFake channel.
        List<Map.Entry<String, byte[]>> sent = proxy.connect(proxy.join("Steve").proxied);
        assertEquals(1, sent.size());
        assertEquals("TFake", sent.get(0).getKey());
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(sent.get(0).getValue()));
        // The payload is four writeUTF strings in order: Fake, the real name, the fake name, and a
        // group, which is Membro here.
        assertEquals(Arrays.asList("Fake", "Steve", "Notch", "Membro"), Arrays.asList(in.readUTF(), in.readUTF(), in.readUTF(), in.readUTF()));
        // A player without a fake sends nothing when connecting.
        assertTrue(proxy.connect(proxy.join("Alex").proxied).isEmpty());
    }

    @Test
    public void refusals() throws Exception {
        dispatch(proxy.join("Ana", FAKE), "fake Herobrine");
        Proxy.Player player = proxy.join("Jeb", FAKE);
        String taken = "§cEste nome não pode ser utilizado.";
        assertEquals("§cVocê não possui permissão para utilizar este comando.", refusal(proxy.join("Dinnerbone"), "fake Grumm"));
        assertEquals(taken, refusal(player, "fake Herobrine"));
        assertEquals(taken, refusal(player, "fake Ana"));
        assertEquals(taken, refusal(player, "fake Dinnerbone"));
        // Staff is refused though no player by that name joined.
        assertEquals(taken, refusal(player, "fake Staff"));
        assertEquals("§cO nome precisa conter de 4 a 16 caracteres.", refusal(player, "fake Abc"));
        // A dot counts as a special character too.
        assertEquals("§cO nome não pode conter caracteres especiais.", refusal(player, "fake Jeb.Jeb"));

        int lines = proxy.console.lines.size();
        assertTrue(proxy.getPluginManager().dispatchCommand(proxy.getConsole(), "fake Console"));
        assertEquals(lines, proxy.console.lines.size());
        Proxy.Player otto = proxy.join("Otto", FAKE);
        dispatch(otto, "fake Console");
        assertEquals(APPLIED, otto.disconnectReason);
    }

    @Test
    public void randomAndReset() throws Exception {
        List<String> randoms = Arrays.asList("Jogador", "Aventureiro", "Minerador");
        Proxy.Player kai = proxy.join("Kai", FAKE);
        dispatch(kai, "fake");
        assertEquals(APPLIED, kai.disconnectReason);
        // Once every random nick is online, a random pick has nothing left.
        for (String nick : randoms) proxy.join(nick);
        assertEquals("§cNenhum nick aleatório está disponível no momento.", refusal(proxy.join("Lia", FAKE), "fake random"));

        Proxy.Player back = proxy.join("Kai", FAKE);
        dispatch(back, "fake reset");
        assertEquals("§aSeu nick falso foi removido.\n§7Entre novamente no servidor.", back.disconnectReason);
        // After the reset, Kai's connect no longer sends a fake to the backend.
        assertTrue(proxy.connect(proxy.join("Kai").proxied).isEmpty());
    }

    @Test
    public void updateCheckAndItsNotice() throws Exception {
        Site.releases.put("TFake", "1.1");
        assertEquals("[INFO] §2[TRCUpdater] Um update foi encontrado, voce esta usando a 1.0 e a mais recente e 1.1", runUpdater("TFake"));
        // The found release is kept in a static field, which the join notice reads.
        assertEquals("1.1", pluginClass("Updater").getField("latestVersion").get(null));
        Proxy.Player updater = proxy.join("Eva", "trc.updater");
        proxy.connect(updater.proxied);
        // Only a player with trc.updater gets the notice when connecting.
        assertEquals(Arrays.asList("§6[TPunishs] §aO plugin não está em sua última versão (1.1)."), updater.messages);
        Proxy.Player other = proxy.join("Ivo");
        proxy.connect(other.proxied);
        assertTrue(other.messages.isEmpty());

        Site.releases.put("TFake", "1.0");
        assertEquals("[INFO] §e[TRCUpdater] O plugin ja esta na sua ultima versao", runUpdater("TFake"));
        assertEquals("[INFO] §c[TRCUpdater] Plugin nao encontrado. seria ele removido?", runUpdater("Outro"));
        // With the site down, the updater reports that it cannot be reached. The finally block
        // restarts the site so later tests have it.
        Site.stop();
        try {
            assertEquals("[INFO] §c[TRCUpdater] Nao e possivel contatar o site.", runUpdater("TFake"));
        } finally {
            Site.start();
        }
    }
}
