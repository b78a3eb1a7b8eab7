package me.welmetec.fake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import me.welmetec.fake.bukkit.Updater;
import me.welmetec.fake.bukkit.Verifier;

import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.junit.Test;

import standin.Site;

public class SiteTest extends ServerTestBase {

    @Test
    public void aNewerReleaseIsFoundAndShownToUpdaters() throws Exception {
        // The site reports 1.1 for TFake, which is newer than the 1.0 given to Updater.
        Site.releases.put("TFake", "1.1");
        new Updater("TFake", "1.0").run();
        assertEquals("[INFO] §2[TRCUpdater] Um update foi encontrado, voce esta usando a 1.0 e a mais recente e 1.1", lastLine());
        assertEquals("1.1", Updater.latestVersion);

        // A player with trc.updater gets the notice on joining, as the first message.
        CraftPlayer updater = server.join("Ana", "trc.updater");
        assertEquals("§6[TFake] §aO plugin não está em sua última versão (1.1).", updater.messages.get(0));
        // Bia lacks trc.updater, so she gets no notice.
        assertTrue(server.join("Bia").messages.isEmpty());
    }

    @Test
    public void updateCheckOtherAnswers() throws Exception {
        Site.releases.put("TFake", "1.0");
        new Updater("TFake", "1.0").run();
        assertEquals("[INFO] §e[TRCUpdater] O plugin ja esta na sua ultima versao", lastLine());
        // The site has no release recorded for Outro.
        new Updater("Outro", "1.0").run();
        assertEquals("[INFO] §c[TRCUpdater] Plugin nao encontrado. seria ele removido?", lastLine());
        Site.stop();
        try {
            new Updater("TFake", "1.0").run();
            assertEquals("[INFO] §c[TRCUpdater] Nao e possivel contatar o site.", lastLine());
            // With the site down, the licence check gives false with its own failure message, not
            // the refusal.
            assertFalse(new Verifier("user", "password", "TFake").verify(true));
            assertEquals("[INFO] §c[TRC] Falha ao contatar o site.", lastLine());
        } finally {
            Site.start();
        }
    }

    @Test
    public void theLicenceNeedsAUserAndPassword() {
        // Null user and password are refused with a message of their own.
        assertFalse(new Verifier(null, null, "TFake").verify(true));
        assertEquals("[INFO] §c[TRC] Usuario e senha nao podem ser nulos.", lastLine());
    }
}
