/*
 * Handles the fake command for players with talonfake.cmd.fake. The argument reset clears a fake
 * nick, random (also used when no argument is given) picks from the config, and any other argument
 * is taken as the nick. A chosen name must pass Bukkit.isUsable, the 4 to 16 length limit and
 * NameValidator before Bukkit.apply sets it. Each refusal sends a message and still returns true.
 */
package me.welmetec.fake;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.welmetec.fake.bukkit.Bukkit;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public final class FakeCommand extends BaseCommand {

    public FakeCommand() {
        super("fake");
    }

    @Override
    public final boolean execute(CommandSender sender, String commandLabel, String[] args) {
        if (sender instanceof Player) {
            Player player = (Player) sender;
            if (!player.hasPermission("talonfake.cmd.fake")) {
                player.sendMessage("§cVocê não possui permissão para utilizar este comando.");
                return true;
            }

            if (args.length == 0) args = new String[] { "random" };

            String name = args[0];

            if (name.equals("reset")) {
                if (Bukkit.isFake(player)) {
                    Bukkit.clear(player);
                    return true;
                }
                player.sendMessage("§cVocê não está usando um nick falso.");
                return true;
            }

            // Walks the fake.randoms list in shuffled order and keeps the first nick that isUsable
            // accepts.
            if (name.equals("random")) {
                List<String> names = new ArrayList<>();
                names.addAll(Bukkit.getInstance().getConfig().getStringList("fake.randoms"));
                Collections.shuffle(names);
                for (String nick : names) {
                    if (Bukkit.isUsable(nick)) {
                        name = nick;
                        break;
                    }
                }
                // name still equals random when the list was empty or no entry was usable; an
                // entry literally named random also ends here.
                if (name.equals("random")) {
                    player.sendMessage("§cNenhum nick aleatório está disponível no momento.");
                    return true;
                }
            }

            // A random pick goes through these checks too, so a configured two-letter entry such
            // as ab is still refused by the length rule.
            if (!Bukkit.isUsable(name)) {
                player.sendMessage("§cEste nome não pode ser utilizado.");
                return true;
            }

            if (name.length() > 16 || name.length() < 4) {
                player.sendMessage("§cO nome precisa conter de 4 a 16 caracteres.");
                return true;
            }

            if (!NameValidator.isValidName(name)) {
                player.sendMessage("§cO nome não pode conter caracteres especiais.");
                return true;
            }

            Bukkit.apply(player, name);

            return true;

        }
        // Non-players, such as the console, get false.
        return false;
    }
}
