package me.welmetec.fake.bungee;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.chat.TextComponent;

public final class Updater {
	
	/**
	 * PLUGIN_NOT_FOUND, UP_TO_DATE and NEED_UPDATE come from the server reply; FAIL covers a
	 * non-200 status and any exception.
	 */
	public static enum Result {
		PLUGIN_NOT_FOUND, UP_TO_DATE, NEED_UPDATE, FAIL
	}
	
	private String pluginName;
	private String version;
	private CommandSender sender;
	/**
	 * Shared by all instances; stays empty until a run ends in NEED_UPDATE.
	 */
	public static String latestVersion = "";
	
	public Updater(String name, String version) {
		this(name, version, ProxyServer.getInstance().getConsole());
	}
	
	private Updater(String name, String version, CommandSender sender) {
		this.pluginName = name;
		this.version = version;
		this.sender = sender;
	}
	
	/**
	 * Blocks the calling thread for the whole HTTP round trip.
	 */
	public final void run() {
		HttpURLConnection conn = null;
		String this_version = this.version;
		this.getSender().sendMessage(TextComponent.fromLegacyText(new StringBuilder("§a" + "[TRCUpdater] Procurando updates para ").append(this.pluginName).append("..").toString()));
		Result result;
		try {
			conn = (HttpURLConnection) new URL(new String(new byte[]{
					104, 116, 116, 112, 115, 58, 47, 47, 119, 119, 119, 46, 116, 104, 101, 114, 101, 97, 108, 99, 108, 101, 97, 110, 46
				, 116, 107, 47, 97, 112, 105, 47
			})).openConnection();
			StringBuilder sb = new StringBuilder();
			// Form body has a single field, "name", URL-encoded as UTF-8.
			sb.append(URLEncoder.encode("name", "UTF-8") + "=" + URLEncoder.encode(this.pluginName, "UTF-8"));
			byte[] postDataBytes = sb.toString().getBytes("UTF-8");
			conn.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.11 (KHTML, like Gecko) Chrome/23.0.1271.95 Safari/537.11");
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			// Length is the encoded byte count, not the character count.
			conn.setRequestProperty("Content-Length", String.valueOf(postDataBytes.length));
			conn.setDoOutput(true);
			conn.getOutputStream().write(postDataBytes);
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				JsonObject parsed;
				String response = (parsed = (JsonObject) (new JsonParser()).parse(new InputStreamReader(conn.getInputStream(), "UTF-8"))).get("response").getAsString();
				String message = parsed.get("message").getAsString();
				// Dots are removed and the rest is parsed as an integer: "1.0" gives 10 and
				// "1.2.1" gives 121. Text that is not numeric throws and ends as FAIL.
				int this_ver = Integer.parseInt(this_version.replaceAll("\\.", ""));
				// the message only holds a version number when the response is not an error
				if (!response.equals("error")&&(this_ver < Integer.parseInt(message.replaceAll("\\.", "")))) {
					this_version = message;
					result = Result.NEED_UPDATE;
				} else if (message.contains("não encontrado")) {
					result = Result.PLUGIN_NOT_FOUND;
				} else {
					result = Result.UP_TO_DATE;
				}
			} else {
				result = Result.FAIL;
			}
			
		} catch (Exception e) {
			result = Result.FAIL;
		} finally {
			// The connection is always closed, and an exception thrown while closing is ignored.
			if (conn != null) {
				try {
					conn.disconnect();
				} catch (Exception ignored) {
				}
			}
		}
		switch (result) {
			case PLUGIN_NOT_FOUND: {
				this.getSender().sendMessage(TextComponent.fromLegacyText(new StringBuilder("§c" + "[TRCUpdater] ").append("Plugin nao encontrado. seria ele removido?").toString()));
				return;
			}
			case UP_TO_DATE: {
				this.getSender().sendMessage(TextComponent.fromLegacyText("§e" + "[TRCUpdater] O plugin ja esta na sua ultima versao"));
				return;
			}
			case NEED_UPDATE: {
				this.getSender().sendMessage(TextComponent.fromLegacyText(new StringBuilder("§2" + "[TRCUpdater] Um update foi encontrado, voce esta usando a ").append(this.version).append(" e a mais recente e ").append(this_version).toString()));
				// latestVersion changes only here.
				latestVersion = this_version;
				return;
			}
			case FAIL: {
				this.getSender().sendMessage(TextComponent.fromLegacyText(new StringBuilder("§c" + "[TRCUpdater] ").append("Nao e possivel contatar o site.").toString()));
				return;
			}
		}
		
	}
	
	private CommandSender getSender() {
		return this.sender;
	}
	
}
