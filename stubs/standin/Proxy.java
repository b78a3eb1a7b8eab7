// Stand-in for the BungeeCord proxy: BungeeCord's own PluginManager loads plugins/ and runs them for players, the console and backend servers.
package standin;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.AbstractMap.SimpleEntry;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.logging.Logger;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.ProxyConfig;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.ReconnectHandler;
import net.md_5.bungee.api.Title;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.config.ConfigurationAdapter;
import net.md_5.bungee.api.config.ServerInfo;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.connection.Server;
import net.md_5.bungee.api.event.ServerConnectedEvent;
import net.md_5.bungee.api.plugin.Plugin;
import net.md_5.bungee.api.plugin.PluginManager;
import net.md_5.bungee.api.scheduler.TaskScheduler;

public class Proxy extends ProxyServer {

	private final Logger logger = Logger.getAnonymousLogger();
	public final Console console = new Console(logger);
	private final PluginManager pluginManager;
	private final Map<String, ProxiedPlayer> players = new HashMap<>();
	private final Set<String> channels = new HashSet<>();
	/**
	 * Only getName and sendMessage are answered; every other CommandSender member throws
	 * UnsupportedOperationException.
	 */
	private final CommandSender consoleSender = stand(CommandSender.class, (member, args) -> {
		if (member.equals("getName")) return "CONSOLE";
		if (!member.equals("sendMessage")) throw new UnsupportedOperationException(member);
		logger.info(text(args));
		return null;
	});
	/**
	 * isLogCommands is fixed at false rather than read from a configuration file as in BungeeCord,
	 * and every other ProxyConfig member throws.
	 */
	private final ProxyConfig config = stand(ProxyConfig.class, (member, args) -> {
		if (!member.equals("isLogCommands")) throw new UnsupportedOperationException(member);
		return false;
	});

	/** A player on the proxy and what it was sent. */
	public static final class Player {
		public final List<String> messages = new ArrayList<>();
		public String disconnectReason;
		public ProxiedPlayer proxied;
	}

	public Proxy() throws Exception {
		Site.start();
		ProxyServer.setInstance(this);
		pluginManager = new PluginManager(this);
	}

	/** Detects and loads the jars in plugins/, as the proxy does before enabling them. */
	public void load() {
		pluginManager.detectPlugins(new File("plugins"));
		pluginManager.loadPlugins();
	}

	/** A player joins with the permissions given; its UUID comes from its name. */
	public Player join(String name, String... permissions) {
		Player player = new Player();
		UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
		// Only name, UUID, permission checks, messages and disconnect are answered, other
		// ProxiedPlayer members throw, and hasPermission consults nothing but the names passed to
		// join.
		player.proxied = stand(ProxiedPlayer.class, (member, args) -> {
			switch (member) {
			case "getName":
				return name;
			case "getUniqueId":
				return id;
			case "hasPermission":
				return Arrays.asList(permissions).contains(args[0]);
			case "sendMessage":
				player.messages.add(text(args));
				return null;
			case "disconnect":
				player.disconnectReason = text(args);
				players.remove(name.toLowerCase());
				return null;
			default:
				throw new UnsupportedOperationException(member);
			}
		});
		players.put(name.toLowerCase(), player.proxied);
		return player;
	}

	/** Connects a player to a backend server; returns the plugin messages (channel, data) that server was sent. */
	public List<Map.Entry<String, byte[]>> connect(ProxiedPlayer player) {
		List<Map.Entry<String, byte[]>> sent = new ArrayList<>();
		// The backend Server answers only sendData, which is recorded in the returned list instead
		// of reaching any server.
		Server server = stand(Server.class, (member, args) -> {
			if (!member.equals("sendData")) throw new UnsupportedOperationException(member);
			sent.add(new SimpleEntry<>((String) args[0], (byte[]) args[1]));
			return null;
		});
		pluginManager.callEvent(new ServerConnectedEvent(player, server));
		return sent;
	}

	interface Member {
		Object call(String member, Object[] args);
	}

	/** An API interface whose called members do the work; the others throw. */
	private static <T> T stand(Class<T> type, Member member) {
		return type.cast(java.lang.reflect.Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (self, method, args) -> {
			switch (method.getName()) {
			case "equals":
				return self == args[0];
			case "hashCode":
				return System.identityHashCode(self);
			case "toString":
				return type.getSimpleName();
			default:
				return member.call(method.getName(), args);
			}
		}));
	}

	private static String text(Object[] args) {
		Object text = args[args.length - 1];
		if (text instanceof BaseComponent[]) return BaseComponent.toLegacyText((BaseComponent[]) text);
		if (text instanceof BaseComponent) return ((BaseComponent) text).toLegacyText();
		return (String) text;
	}

	public static void main(String[] args) throws Exception {
		Proxy proxy = new Proxy();
		proxy.load();
		proxy.pluginManager.enablePlugins();
		proxy.stop();
		Site.stop();
	}

	@Override
	public Logger getLogger() {
		return logger;
	}

	@Override
	public PluginManager getPluginManager() {
		return pluginManager;
	}

	@Override
	public CommandSender getConsole() {
		return consoleSender;
	}

	@Override
	public ProxiedPlayer getPlayer(String name) {
		return players.get(name.toLowerCase());
	}

	@Override
	public void registerChannel(String channel) {
		channels.add(channel);
	}

	@Override
	public Collection<String> getChannels() {
		return Collections.unmodifiableSet(channels);
	}

	@Override
	public Collection<String> getDisabledCommands() {
		// Always empty here; BungeeCord gives the commands disabled in its configuration.
		return Collections.emptySet();
	}

	@Override
	public ProxyConfig getConfig() {
		return config;
	}

	/** The proxy stops: each plugin is disabled. */
	@Override
	public void stop() {
		// Only each plugin's onDisable runs; BungeeCord's stop also disconnects players and closes
		// its listeners.
		for (Plugin plugin : pluginManager.getPlugins()) plugin.onDisable();
	}

	// What neither the plugin nor the PluginManager calls: the stand-in has none of it.
	@Override public String getName() { throw new UnsupportedOperationException(); }
	@Override public String getVersion() { throw new UnsupportedOperationException(); }
	@Override public String getTranslation(String name, Object... args) { throw new UnsupportedOperationException(); }
	@Override public Collection<ProxiedPlayer> getPlayers() { throw new UnsupportedOperationException(); }
	@Override public ProxiedPlayer getPlayer(UUID uuid) { throw new UnsupportedOperationException(); }
	@Override public Map<String, ServerInfo> getServers() { throw new UnsupportedOperationException(); }
	@Override public ServerInfo getServerInfo(String name) { throw new UnsupportedOperationException(); }
	@Override public ConfigurationAdapter getConfigurationAdapter() { throw new UnsupportedOperationException(); }
	@Override public void setConfigurationAdapter(ConfigurationAdapter adapter) { throw new UnsupportedOperationException(); }
	@Override public ReconnectHandler getReconnectHandler() { throw new UnsupportedOperationException(); }
	@Override public void setReconnectHandler(ReconnectHandler handler) { throw new UnsupportedOperationException(); }
	@Override public void stop(String reason) { throw new UnsupportedOperationException(); }
	@Override public void unregisterChannel(String channel) { throw new UnsupportedOperationException(); }
	@Override public String getGameVersion() { throw new UnsupportedOperationException(); }
	@Override public int getProtocolVersion() { throw new UnsupportedOperationException(); }
	@Override public ServerInfo constructServerInfo(String name, InetSocketAddress address, String motd, boolean restricted) { throw new UnsupportedOperationException(); }
	@Override public ServerInfo constructServerInfo(String name, SocketAddress address, String motd, boolean restricted) { throw new UnsupportedOperationException(); }
	@Override public File getPluginsFolder() { throw new UnsupportedOperationException(); }
	@Override public TaskScheduler getScheduler() { throw new UnsupportedOperationException(); }
	@Override public int getOnlineCount() { throw new UnsupportedOperationException(); }
	@Override public void broadcast(String message) { throw new UnsupportedOperationException(); }
	@Override public void broadcast(BaseComponent... message) { throw new UnsupportedOperationException(); }
	@Override public void broadcast(BaseComponent message) { throw new UnsupportedOperationException(); }
	@Override public Collection<ProxiedPlayer> matchPlayer(String partialName) { throw new UnsupportedOperationException(); }
	@Override public Title createTitle() { throw new UnsupportedOperationException(); }
}
