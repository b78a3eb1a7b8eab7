/*
 * Base for plugin commands: each new subclass instance sets its name and aliases and registers
 * itself at once through NmsBridge under the talonfake prefix, so NmsBridge.initialize must have
 * chosen an adapter before makeCommands runs.
 */
package me.welmetec.fake;

import java.util.Arrays;
import java.util.List;

import org.bukkit.command.Command;

public abstract class BaseCommand extends Command {

    public BaseCommand(String name, String... aliases) {
        this(name, Arrays.asList(aliases));
    }

    private BaseCommand(String name, List<String> aliases) {
        super(name);
        this.setAliases(aliases);
        NmsBridge.register(name, "talonfake", this);
    }

    public static void makeCommands() {
        new FakeCommand();
    }

}
