package me.welmetec.fake;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.craftbukkit.v1_8_R3.CraftServer;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.Test;

public class EnableTest {

    private static final File CONFIG = new File("plugins/TFake/config.yml");

    @Test
    public void theLicenceRefusedLeavesThePluginDisabledAndFakeUnknown() throws Exception {
        CraftServer server = new CraftServer();
        // Deleted first so enabling writes the packed default, which is compared byte for byte
        // below.
        CONFIG.delete();
        JavaPlugin plugin = server.load(new File("../classes"));
        // Enabling runs the licence check, and the site started with CraftServer refuses every
        // licence, so the plugin turns itself off.
        plugin.setEnabled(true);

        assertArrayEquals(Files.readAllBytes(new File("../classes/config.yml").toPath()), Files.readAllBytes(CONFIG.toPath()));
        assertTrue(server.console.lines.contains("[INFO] §c[TRC] Usuario ou senha invalidos."));
        assertEquals("[INFO] [TFake] O plugin foi desativado.", server.console.lines.get(server.console.lines.size() - 1));
        assertFalse(plugin.isEnabled());
        // After the refusal the fake command is unknown, so performCommand gives false.
        assertFalse(server.join("Steve", "talonfake.cmd.fake").performCommand("fake Notch"));

        // a config that is there is left alone, and read
        Files.write(CONFIG.toPath(), "fake:\n  group: Vip\n".getBytes("UTF-8"));
        // An existing config is kept, so getConfig reads the group written above rather than the
        // default.
        plugin.saveDefaultConfig();
        FileConfiguration config = ((me.welmetec.fake.bukkit.Bukkit) plugin).getConfig();
        assertEquals("Vip", config.getString("fake.group"));
    }
}
