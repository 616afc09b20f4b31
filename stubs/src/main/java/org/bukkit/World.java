// Stand-in for the Bukkit API: a world that keeps each block's type id and data value, and which blocks are powered.
package org.bukkit;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.bukkit.block.Block;

public class World {
	private final String name;
	/** type id and data value of every block that is not AIR */
	public final Map<Location, int[]> blocks = new HashMap<Location, int[]>();
	public final Set<Location> powered = new HashSet<Location>();

	public World(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public Block getBlockAt(int x, int y, int z) {
		return new Block(new Location(this, x, y, z));
	}
}
