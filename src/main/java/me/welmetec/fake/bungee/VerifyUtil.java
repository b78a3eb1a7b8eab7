package me.welmetec.fake.bungee;

public final class VerifyUtil {

	/**
	 * Needs the config already loaded; the update check runs only after a successful verification.
	 */
	public static boolean verify() {
		String user = Bungee.getInstance().getConfig().getString("username");
		String password = Bungee.getInstance().getConfig().getString("password");
		Verifier verifier = new Verifier(user, password, "TFake");
		boolean verified;
		if ((verified = verifier.verify(true)) == true) {
			new Updater("TFake", "1.0").run();
		}
		
		return verified;
	}
	
}
