/*
 * Reads username and password from the config and has Verifier validate them for the plugin TFake.
 * It runs the update check only when validation succeeds, and the result decides whether onEnable
 * continues.
 */
package me.welmetec.fake.bukkit;

public final class Checker {

	public static boolean check(){
		String user = Bukkit.getInstance().getConfig().getString("username");
		String password = Bukkit.getInstance().getConfig().getString("password");
        Verifier verifier;
        boolean valid;
		if ((valid = (verifier = new Verifier(user, password, "TFake")).verify(true)))
			new Updater("TFake", "1.0").run();
        return valid;
    }
}
