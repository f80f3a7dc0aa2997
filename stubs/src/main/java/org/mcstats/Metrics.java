// Stand-in for MCStats' Metrics (a statistics service): it sends nothing; not MCStats' code.
package org.mcstats;

import java.io.IOException;

import org.bukkit.plugin.java.JavaPlugin;

public class Metrics {
	public Metrics(JavaPlugin plugin) throws IOException {
	}

	public void start() {
	}

	public void enable() throws IOException {
	}
}
