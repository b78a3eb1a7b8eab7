// Stand-in for the Bukkit API's SimpleCommandMap: the server's commands by label, and their dispatch.
package org.bukkit.command;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class SimpleCommandMap {

	private final Map<String, Command> knownCommands = new HashMap<>();

	public boolean register(String label, String fallbackPrefix, Command command) {
		label = label.toLowerCase();
		knownCommands.put(fallbackPrefix.toLowerCase() + ":" + label, command);
		for (String alias : command.getAliases()) {
			knownCommands.putIfAbsent(alias.toLowerCase(), command);
		}
		return knownCommands.putIfAbsent(label, command) == null;
	}

	/** Runs a command line typed without its slash; false when no command has its label. */
	public boolean dispatch(CommandSender sender, String commandLine) {
		String[] args = commandLine.split(" ");
		Command command = knownCommands.get(args[0].toLowerCase());
		if (command == null) return false;
		// Exceptions from execute escape unchanged; Bukkit wraps them in CommandException.
		command.execute(sender, args[0], Arrays.copyOfRange(args, 1, args.length));
		return true;
	}
}
