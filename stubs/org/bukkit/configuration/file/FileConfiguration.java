// Stand-in for the Bukkit API's FileConfiguration: values by dotted path.
package org.bukkit.configuration.file;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class FileConfiguration {

	protected Map<?, ?> root = new HashMap<>();

	public Object get(String path) {
		Object value = root;
		for (String key : path.split("\\.")) {
			value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
		}
		return value;
	}

	public String getString(String path) {
		Object value = get(path);
		return value == null ? null : value.toString();
	}

	public List<String> getStringList(String path) {
		List<String> list = new ArrayList<>();
		Object value = get(path);
		if (value instanceof List) {
			// Bukkit keeps only strings and primitive wrappers; this stub converts every item.
			for (Object item : (List<?>) value) list.add(String.valueOf(item));
		}
		return list;
	}
}
