/*
 * Checks a user, password and plugin name against a remote endpoint and passes the server's
 * message on to a command sender, the console unless set otherwise. verify sends the three values
 * as a form-encoded POST. It returns true only when the status is 200 and the JSON response field
 * is not error. The static check follows the same flow as Checker.check: it reads the same config
 * keys and runs the update check after a successful verify.
 */
package me.welmetec.fake.bukkit;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.bukkit.command.CommandSender;

public class Verifier {

	private String user;
	private String password;
	private String name;
	
	private CommandSender sender;
	
	public Verifier(String user, String password, String name){
		this(user, password, name, org.bukkit.Bukkit.getConsoleSender());
	}
	
	private Verifier(String user, String password, String name, CommandSender sender){
		this.user = user;
		this.name = name;
		this.password = password;
		this.sender = sender;
	}
	
	public Verifier() {}
	
	/**
	 * A null user or password fails before any network call; a non-200 status or any exception
	 * also returns false, after sending a failure message.
	 */
	public final boolean verify(boolean force){
		if (this.user == null || this.password == null) {
			sender.sendMessage("§c[TRC] Usuario e senha nao podem ser nulos.");
			return false;
		} else {
			try {
				// Each key and value is URL-encoded on its own and joined with = and &, giving
				// user=…&password=…&plugin=….
				StringBuilder data = new StringBuilder();
				
				data.append(URLEncoder.encode("user", "UTF-8") + "=" + URLEncoder.encode(this.user, "UTF-8"));					
				data.append("&" + URLEncoder.encode("password", "UTF-8") + "=" + URLEncoder.encode(this.password, "UTF-8"));
				data.append("&" + URLEncoder.encode("plugin", "UTF-8") + "=" + URLEncoder.encode(this.name, "UTF-8"));
				
				byte[] postData = data.toString().getBytes("UTF-8");                           
				
				HttpURLConnection conn = (HttpURLConnection)new URL(new String(new byte[]{104,116,116,112,115,58,47,47,119,119,119,46,116,104,
						101,114,101,97,108,99,108,101,97,110,46,116,107,47, 118, 101, 114, 105, 102, 121, 47})).openConnection();
				
				conn.setRequestProperty ("User-Agent", "Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.11 (KHTML, like Gecko) Chrome/23.0.1271.95 Safari/537.11");
				conn.setRequestMethod("POST");
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				conn.setRequestProperty("Content-Length", String.valueOf(postData.length));
				conn.setDoOutput(true);
				conn.getOutputStream().write(postData);
				
				if (conn.getResponseCode() == 200){
					Reader reader = new InputStreamReader(conn.getInputStream());
					JsonObject object = (JsonObject)new JsonParser().parse(reader);
					String response = object.get("response").getAsString();
					String message = object.get("message").getAsString();
					// The server's message is shown in red for an error and in green otherwise;
					// the reader is closed before the result is decided.
					if (response.equals("error")){
						sender.sendMessage("§c[TRC] " + message);
					} else {
						sender.sendMessage("§a[TRC] " + message);
					}
					reader.close();
					// Any response other than error, including an unexpected value, counts as
					// valid and falls through to return true.
					if (response.equals("error"))
						return false;
				} else {
					sender.sendMessage("§c[TRC] Falha ao contatar o site.");
					return false;
				}
			} catch (Exception e) {
				e.printStackTrace();
				sender.sendMessage("§c[TRC] Falha ao contatar o site.");
				return false;
			}
		}
		return true;
	}
	
	private CommandSender getSender(){
		return sender;
	}
	
	/**
	 * Reads username and password from the plugin config and runs the update check only after
	 * verify succeeds.
	 */
	public static boolean check(){
		String user = Bukkit.getInstance().getConfig().getString("username");
		String password = Bukkit.getInstance().getConfig().getString("password");

        boolean valid;
		if ((valid = new Verifier(user, password, "TFake").verify(true)))
			new Updater("TFake", "1.0").run();
        return valid;
	}
}
