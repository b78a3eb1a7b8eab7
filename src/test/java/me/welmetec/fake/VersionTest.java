package me.welmetec.fake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.util.List;

import org.bukkit.craftbukkit.v1_9_R1.CraftServer;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.Test;

public class VersionTest {

    @Test
    public void anotherServerVersionIsRefused() throws Exception {
        // Only the package differs from the supported server, yet enabling is refused and the log
        // names v1_9_R1.
        CraftServer server = new CraftServer();
        JavaPlugin plugin = server.load(new File("../classes"));
        plugin.setEnabled(true);

        assertFalse(plugin.isEnabled());
        List<String> lines = server.console.lines;
        // The refusal is logged as the last two lines: the version found, then the supported list.
        assertEquals("[SEVERE] [TFake] Unsupported server version. (v1_9_R1)", lines.get(lines.size() - 2));
        assertEquals("[INFO] [TFake] Avaible compatible versions: v1_8_R3", lines.get(lines.size() - 1));
    }
}
