/*
 * Server-version hooks that register a command under a prefix and change a player's shown name.
 */
package me.welmetec.fake;

import org.bukkit.command.Command;
import org.bukkit.entity.Player;

public interface NmsAdapter {

    void register(String name, String prefix, Command command);

    void applyName(Player player, String name);

}
