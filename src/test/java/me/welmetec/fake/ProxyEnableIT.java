package me.welmetec.fake;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class ProxyEnableIT extends ProxyTestBase {

    @Test
    public void theLicenceRefusedRegistersNothingAndTheStopDisables() throws Exception {
        load();
        // The licence is refused during enabling, so no command and no TFake channel get
        // registered.
        proxy.getPluginManager().enablePlugins();

        assertArrayEquals(Files.readAllBytes(new File("../classes/config.yml").toPath()), Files.readAllBytes(new File("plugins/TFake/config.yml").toPath()));
        assertTrue(proxy.console.lines.contains("[INFO] §c[TRC] Usuario ou senha invalidos."));
        assertFalse(dispatch(proxy.join("Steve", "talonfake.cmd.fake"), "fake Notch"));
        assertFalse(proxy.getChannels().contains("TFake"));

        // Stopping still disables the plugin, even though it never got past the licence.
        proxy.stop();
        assertEquals("[INFO] [TFake] O plugin foi desativado.", lastLine());
    }
}
