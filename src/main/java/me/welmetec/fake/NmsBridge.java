/*
 * Static front for the one NmsAdapter picked by initialize; register and applyName just forward to
 * it, so initialize must return true before either is called.
 */
package me.welmetec.fake;

import me.welmetec.fake.bukkit.Bukkit;

import org.bukkit.command.Command;
import org.bukkit.entity.Player;

public final class NmsBridge {

    private static NmsAdapter impl;
    private static PrefixedLogger logger;

    static {
        Bukkit.LOGGER.subLogger("NMS");
    }

    public static void register(String name, String prefix, Command command) {
        impl.register(name, prefix, command);
    }

    public static void applyName(Player player, String name) {
        impl.applyName(player, name);
    }

    public static boolean initialize() {
        int serverVersion = ServerVersion.getInstance().getId();
        // Only id 183, which is 1.8 R3, has an adapter; any other id leaves impl unset and returns
        // false.
        if (serverVersion == 183) {
            impl = new NmsAdapter_v1_8_R3();
        } else {
            return false;
        }
        return true;
    }
}
