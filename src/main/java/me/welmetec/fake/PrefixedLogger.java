/*
 * Logger that puts bracketed tags before each message and hands records up to the host logger
 * chosen once on class load: the BungeeCord proxy logger when its API class is on the classpath,
 * else the Bukkit logger.
 */
package me.welmetec.fake;

import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import net.md_5.bungee.api.ProxyServer;

import org.bukkit.Bukkit;

public final class PrefixedLogger extends Logger {

    private static Logger logger;
    private String prefix;

    static {
        try {
            Class.forName("net.md_5.bungee.api.ProxyServer");
            logger = ProxyServer.getInstance().getLogger();
        } catch (ClassNotFoundException e) {
            logger = Bukkit.getLogger();
        }
    }

    public PrefixedLogger(String prefix) {
        this(logger, String.format("[%s] ", prefix));
    }

    private PrefixedLogger(Logger parent, String prefix) {
        // Built with the plain Logger constructor, so it is not registered with LogManager;
        // Level.ALL lets every record through and leaves filtering to the parent's handlers.
        super(prefix, null);

        this.setParent(parent);
        this.setLevel(Level.ALL);

        this.prefix = prefix;
    }

    @Override
    public final void log(LogRecord record) {
        // The record's message is rewritten in place before passing it on.
        record.setMessage(this.prefix + record.getMessage());
        super.log(record);
    }

    public final PrefixedLogger subLogger(String prefix) {
        // Chains tags under the same parent, e.g. new
        // PrefixedLogger("TFake").subLogger("FileUtils") logs "[TFake] [FileUtils] msg".
        return new PrefixedLogger(this.getParent(), this.prefix + String.format("[%s] ", prefix));
    }
}
