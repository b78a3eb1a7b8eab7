package me.welmetec.fake.bungee;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.chat.TextComponent;

/**
 * Posts credentials to a remote endpoint and relays the server's message to the sender.
 */
public class Verifier {

	private String user;
	private String password;
	private String name;
	private CommandSender sender;

	public Verifier(String user, String password, String name) {
		this(user, password, name, ProxyServer.getInstance().getConsole());
	}
	
	private Verifier(String user, String password, String name, CommandSender sender) {
		this.user = user;
		this.name = name;
		this.password = password;
		this.sender = sender;
	}

	/**
	 * Returns true only on HTTP 200 with a response other than "error".
	 */
	public final boolean verify(boolean print) {
		// Null credentials are rejected before any network call.
		if (this.user == null||this.password ==null) {
			this.getSender().sendMessage(TextComponent.fromLegacyText("§c[TRC] Usuario e senha nao podem ser nulos."));
			return false;
		}
			
			try {
				StringBuilder sb = new StringBuilder();
				// Three form fields, user, password and plugin, each URL-encoded as UTF-8.
				sb.append(URLEncoder.encode("user", "UTF-8") + "=" + URLEncoder.encode(user, "UTF-8"));
				sb.append("&" + URLEncoder.encode("password", "UTF-8") + "=" + URLEncoder.encode(password, "UTF-8"));
				sb.append("&" + URLEncoder.encode("plugin", "UTF-8") + "=" + URLEncoder.encode(name, "UTF-8"));
				byte[] postDataBytes = sb.toString().getBytes("UTF-8");
				HttpURLConnection conn = (HttpURLConnection) new URL(new String(new byte[]{
						104, 116, 116, 112, 115, 58, 47, 47, 119, 119, 119, 46, 116, 104, 101, 114, 101, 97, 108, 99, 108, 101, 97, 110, 46
					, 116, 107, 47, 118, 101, 114, 105, 102, 121, 47
				})).openConnection();
				
				conn.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.11 (KHTML, like Gecko) Chrome/23.0.1271.95 Safari/537.11");
				conn.setRequestMethod("POST");
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				conn.setRequestProperty("Content-Length", String.valueOf(postDataBytes.length));
				conn.setDoOutput(true);
				conn.getOutputStream().write(postDataBytes);
				if (conn.getResponseCode() == 200) {
					Reader in = new InputStreamReader(conn.getInputStream());
					JsonObject parsed;
					String response = (parsed = (JsonObject) (new JsonParser()).parse(in)).get("response").getAsString();
					String message = parsed.get("message").getAsString();
					if (response.equals("error")) {
						// The server message is shown in red on error and in green otherwise.
						this.getSender().sendMessage(TextComponent.fromLegacyText(new StringBuilder("§c" + "[TRC] ").append(message).toString()));
					} else {
						this.getSender().sendMessage(TextComponent.fromLegacyText(new StringBuilder("§a" + "[TRC] ").append(message).toString()));
					}

					in.close();
					if (response.equals("error")) {
						return false;
					}
					return true;
				}
				this.getSender().sendMessage(TextComponent.fromLegacyText(new StringBuilder("§c" + "[TRC] Falha ao contatar o site.").toString()));
				return false;
			} catch (Exception e) {
				e.printStackTrace();
				this.getSender().sendMessage(TextComponent.fromLegacyText(new StringBuilder("§c" + "[TRC] " + "Falha ao contatar o site.").toString()));
				return false;
			}
	}
	
	private CommandSender getSender() {
		return this.sender;
	}

	public Verifier() {}

	/**
	 * The update check runs only after a successful verification.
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
