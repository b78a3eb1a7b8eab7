/*
 * Each subclass registers itself with BungeeCord's plugin manager as it is constructed, so
 * makeCommands only has to create FakeCommand.
 */
package me.welmetec.fake.bungee.cmd;

import me.welmetec.fake.bungee.Bungee;

import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.plugin.Command;

public abstract class Commands extends Command {

	public Commands(String name) {
		super(name);
		ProxyServer.getInstance().getPluginManager().registerCommand(Bungee.getInstance(), this);
	}

	public static void makeCommands() {
		new FakeCommand();
	}

}
