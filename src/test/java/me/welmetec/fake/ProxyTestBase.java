package me.welmetec.fake;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import net.md_5.bungee.api.plugin.Plugin;

import standin.Proxy;

/** The stand-in proxy loads the packed jar from plugins/; the plugin's classes are reached through its own class loader. */
public abstract class ProxyTestBase {

    protected static Proxy proxy;
    protected static Plugin plugin;

    protected static void load() throws Exception {
        proxy = new Proxy();
        // The proxy loads jars from plugins/, so the packed jar is copied there fresh on every
        // load.
        Files.createDirectories(Paths.get("plugins"));
        Files.copy(Paths.get("../TFake-1.0.jar"), Paths.get("plugins/TFake-1.0.jar"), StandardCopyOption.REPLACE_EXISTING);
        // Deleted so every load writes the default config again.
        new File("plugins/TFake/config.yml").delete();
        proxy.load();
        plugin = proxy.getPluginManager().getPlugin("TFake");
    }

    protected static Class<?> pluginClass(String name) throws ClassNotFoundException {
        // Taken from the loader that defined the plugin, so the statics touched here are the ones
        // the plugin uses.
        return plugin.getClass().getClassLoader().loadClass("me.welmetec.fake.bungee." + name);
    }

    protected static boolean dispatch(Proxy.Player player, String commandLine) {
        return proxy.getPluginManager().dispatchCommand(player.proxied, commandLine);
    }

    protected static String lastLine() {
        return proxy.console.lines.get(proxy.console.lines.size() - 1);
    }
}
