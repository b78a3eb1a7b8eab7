/*
 * Performs the adapter's server-specific work for CraftBukkit v1_8_R3: adding a command to the
 * server's command map, and rewriting a player's GameProfile name by reflection, where a failure
 * is only logged.
 */
package me.welmetec.fake;

import java.lang.reflect.Field;
import java.util.logging.Level;

import com.mojang.authlib.GameProfile;

import me.welmetec.fake.bukkit.Bukkit;

import org.bukkit.command.Command;
import org.bukkit.craftbukkit.v1_8_R3.CraftServer;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.entity.Player;

public final class NmsAdapter_v1_8_R3 implements NmsAdapter {

    @Override
    public void register(String name, String prefix, Command command) {
        ((CraftServer) org.bukkit.Bukkit.getServer()).getCommandMap().register(name, prefix, command);
    }

    @Override
    public void applyName(Player player, String name) {
        try {
            // The name field is written directly, since GameProfile offers no setter for it.
            Field field = GameProfile.class.getDeclaredField("name");
            field.setAccessible(true);
            field.set(((CraftPlayer) player).getProfile(), name);
        } catch (ReflectiveOperationException e) {
            Bukkit.LOGGER.log(Level.WARNING, "Cannot apply the name " + name + ": ", e);
        }
    }
}
