/*
 * Handles the "fake" command for players on the proxy: non-player senders are ignored and the
 * permission is checked first. The first argument then picks one of three paths: reset, a random
 * name taken from the config list "fake.randoms", or a literal name. A chosen name must pass
 * Bungee.isUsable, a 4–16 length check and NameValidator before Bungee.apply is called, and each
 * failed check sends a red message and stops.
 */
package me.welmetec.fake.bungee.cmd;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.welmetec.fake.bungee.Bungee;
import me.welmetec.fake.NameValidator;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.connection.ProxiedPlayer;

public class FakeCommand extends Commands {
	
	public FakeCommand() {
		super("fake");
	}

	@Override
	public void execute(CommandSender sender, String[] args) {
		if (!(sender instanceof ProxiedPlayer)) {
			return;
		}
		
		ProxiedPlayer player = (ProxiedPlayer) sender;
		
		if (!player.hasPermission("talonfake.cmd.fake")) {
			player.sendMessage(this.toComponents("§cVocê não possui permissão para utilizar este comando."));
			return;
		}
		
		if (args.length == 0) {
			// With no arguments the command behaves exactly like "/fake random".
			args = new String[]{"random"};
		}

		String fakeName = args[0];

		// "reset" and "random" are matched first, so neither can be chosen as a literal fake name.
		if (fakeName.equals("reset")) {
			if (Bungee.isFake(player)) {
				Bungee.clear(player);
				return;
			}
			player.sendMessage(this.toComponents("§cVocê não está usando um nick falso."));
			return;
		}
		
		if (fakeName.equals("random")) {
			List<String> list = new ArrayList<>();
			list.addAll(Bungee.getInstance().getConfig().getStringList("fake.randoms"));
			// The shuffle works on a copy of the config list, so the first usable name differs
			// between calls.
			Collections.shuffle(list);
			for (String s : list) {
				if (Bungee.isUsable(s)) {
					fakeName = s;
					break;
				}
			}
			
			// still "random" means no usable name was found in the list
			if (fakeName.equals("random")) {
				player.sendMessage(this.toComponents("§cNenhum nick aleatório está disponível no momento."));
				return;
			}
		}

		// Random picks also pass through here and the checks below, so a configured name that is
		// too short, too long or has special characters is still rejected.
		if (!Bungee.isUsable(fakeName)) {
			player.sendMessage(this.toComponents("§cEste nome não pode ser utilizado."));
			return;
		}

		if (fakeName.length() > 16 || fakeName.length() < 4) {
			player.sendMessage(this.toComponents("§cO nome precisa conter de 4 a 16 caracteres."));
			return;
		}

		if (!NameValidator.isValidName(fakeName)) {
			player.sendMessage(this.toComponents("§cO nome não pode conter caracteres especiais."));
			return;
		}

		Bungee.apply(player, fakeName);
	}
	
	private BaseComponent[] toComponents(String s) {
		return TextComponent.fromLegacyText(s);
	}
}
