/*
 * Sends the plugin name to a remote API in a form-encoded POST and reports the result to a command
 * sender, the console by default. The JSON reply's response and message fields select one of the
 * Result values. FAIL stays in place when the request throws or the status is not 200. When the
 * reply names a newer version, it is also stored in the static latestVersion.
 */
package me.welmetec.fake.bukkit;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.bukkit.command.CommandSender;

public final class Updater {

	public static enum Result {
		PLUGIN_NOT_FOUND,
		UP_TO_DATE,
		NEED_UPDATE,
		FAIL,
	}

	private String pluginName;
	private String version;

	private CommandSender sender;
	
	/**
	 * Empty until a run finds a newer version; shared by all Updater instances.
	 */
	public static String latestVersion = ""; 
	
	public Updater(String pluginName, String version) {
		this(pluginName, version, org.bukkit.Bukkit.getConsoleSender());
	}
	
	private Updater(String pluginName, String version, CommandSender sender) {
		this.pluginName = pluginName;
		this.version = version;
		this.sender = sender;
	}
	
	public final void run(){
		// Starts as FAIL so that any exception or non-200 status falls through to the failure
		// message.
		Result result = Result.FAIL;
		String latest_ver = null;
		sender.sendMessage("§a[TRCUpdater] Procurando updates para " + pluginName + "..");
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(new String(
			        new byte[]{104, 116, 116, 112, 115, 58, 47, 47, 119, 119, 119, 46, 116, 104, 101, 114, 101, 97,
                    108, 99, 108, 101, 97, 110, 46, 116, 107, 47, 97, 112, 105, 47})).openConnection();

			// The body is a single field, name=<plugin name>, URL-encoded as UTF-8; its byte
			// length is sent as Content-Length.
			byte[] postData = (URLEncoder.encode("name", "UTF-8") + "=" + URLEncoder.encode(pluginName, "UTF-8")).getBytes("UTF-8");
			conn.setRequestProperty ("User-Agent", "Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.11 (KHTML, like Gecko) Chrome/23.0.1271.95 Safari/537.11");
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			conn.setRequestProperty("Content-Length", String.valueOf(postData.length));
			conn.setDoOutput(true);
			conn.getOutputStream().write(postData);
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK){
				JsonObject object = (JsonObject)new JsonParser().parse(new InputStreamReader(conn.getInputStream(), "UTF-8"));
				String response = object.get("response").getAsString();
				String message = object.get("message").getAsString();
				// Versions are compared as integers with the dots removed
				int current = Integer.parseInt(this.version.replaceAll("\\.", ""));
				// With version 1.0 and a reply of 1.1 this compares 10 with 11 and reports an
				// update; an error response skips parsing the message as a number because ||
				// short-circuits.
				if (response.equals("error") || current >= Integer.parseInt(message.replaceAll("\\.", ""))){
					latest_ver = null;
					// An error reply or a version that is not newer is split by the message text:
					// a message containing the not-found phrase gives PLUGIN_NOT_FOUND, and
					// anything else gives UP_TO_DATE.
					if (message.contains("não encontrado"))
						result = Result.PLUGIN_NOT_FOUND;
					else 
						result = Result.UP_TO_DATE;
				} else {
					latest_ver = message;
					result = Result.NEED_UPDATE;
				}
			}
		} catch (Exception e) {
			
		} finally {
			if (conn != null){
				try {
					conn.disconnect();
				} catch (Exception e) {

				}
			}
		}

		// Reporting sits outside the try, so every outcome, failures included, produces a message
		// to the sender.
		switch(result){
			case NEED_UPDATE:
				sender.sendMessage("§2[TRCUpdater] Um update foi encontrado, voce esta usando a "+ this.version + " e a mais recente e " + latest_ver);
				Updater.latestVersion = latest_ver;
				break;
			case UP_TO_DATE:
				sender.sendMessage("§e[TRCUpdater] O plugin ja esta na sua ultima versao");
				break;
			case FAIL:
				sender.sendMessage("§c[TRCUpdater] Nao e possivel contatar o site.");
				break;
			case PLUGIN_NOT_FOUND:
				sender.sendMessage("§c[TRCUpdater] Plugin nao encontrado. seria ele removido?");
				break;
		}
	}
	
	private CommandSender getSender(){
		return sender;
	}
}
