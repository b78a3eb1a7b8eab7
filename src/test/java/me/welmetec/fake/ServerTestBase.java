package me.welmetec.fake;

import java.io.File;

import org.bukkit.craftbukkit.v1_8_R3.CraftServer;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.BeforeClass;

/** The stand-in server loads the plugin; the test begins behind the licence check, at what onEnable runs after it. */
public abstract class ServerTestBase {

    protected static CraftServer server;
    protected static JavaPlugin plugin;

    @BeforeClass
    public static void enableBehindLicence() throws Exception {
        server = new CraftServer();
        // Deleted so saveDefaultConfig writes the packed default.
        new File("plugins/TFake/config.yml").delete();
        plugin = server.load(new File("../classes"));
        // setEnabled is skipped, and with it the licence check the site would refuse. These calls
        // are what onEnable runs after that check.
        plugin.saveDefaultConfig();
        NmsBridge.initialize();
        BaseCommand.makeCommands();
        FakeListener.makeListeners();
    }

    protected static String lastLine() {
        return server.console.lines.get(server.console.lines.size() - 1);
    }
}
