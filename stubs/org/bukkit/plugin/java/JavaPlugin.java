// Stand-in for the Bukkit API's JavaPlugin: enabling, disabling and the jar's resources.
package org.bukkit.plugin.java;

import java.io.InputStream;

import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {

	private boolean enabled;

	public void onEnable() {
	}

	public void onDisable() {
	}

	/**
	 * Abstract here; Bukkit's version copies the jar's config.yml if missing.
	 */
	public abstract void saveDefaultConfig();

	public final boolean isEnabled() {
		return enabled;
	}

	public final void setEnabled(boolean enabled) {
		if (this.enabled == enabled) return;
		this.enabled = enabled;
		if (enabled) onEnable();
		else onDisable();
	}

	public InputStream getResource(String filename) {
		return getClass().getClassLoader().getResourceAsStream(filename);
	}
}
