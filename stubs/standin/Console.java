// Stand-in for a host's console: prints each record of the host's logger and keeps it as a line.
package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

public class Console extends Handler {

	public final List<String> lines = new ArrayList<>();

	public Console(Logger logger) {
		logger.setUseParentHandlers(false);
		logger.addHandler(this);
	}

	@Override
	public void publish(LogRecord record) {
		String line = "[" + record.getLevel() + "] " + new SimpleFormatter().formatMessage(record);
		lines.add(line);
		System.out.println(line);
		if (record.getThrown() != null) record.getThrown().printStackTrace(System.out);
	}

	@Override
	public void flush() {
	}

	@Override
	public void close() {
	}
}
