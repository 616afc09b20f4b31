// Stand-in for the Bukkit API: a command that plugin.yml declares.
package org.bukkit.command;

public class Command {
	private final String name;
	private final String usage;

	public Command(String name, String usage) {
		this.name = name;
		this.usage = usage;
	}

	public String getUsage() {
		return usage;
	}

	@Override
	public String toString() {
		return getClass().getName() + "(" + name + ")";
	}
}
