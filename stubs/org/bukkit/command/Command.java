// Stand-in for the Bukkit API's Command: a command with its aliases.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

public abstract class Command {

	private List<String> aliases = new ArrayList<>();

	protected Command(String name) {
	}

	public List<String> getAliases() {
		return aliases;
	}

	public Command setAliases(List<String> aliases) {
		this.aliases = aliases;
		return this;
	}

	public abstract boolean execute(CommandSender sender, String commandLabel, String[] args);
}
