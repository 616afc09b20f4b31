// Stand-in for the Bukkit API: the block at one point of a world.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;

public class Block {
	private final Location location;

	public Block(Location location) {
		this.location = location;
	}

	public Location getLocation() {
		return location;
	}

	public Material getType() {
		return Material.getMaterial(getTypeId());
	}

	public int getTypeId() {
		int[] block = location.getWorld().blocks.get(location);
		return block == null ? 0 : block[0];
	}

	public byte getData() {
		int[] block = location.getWorld().blocks.get(location);
		return block == null ? 0 : (byte) block[1];
	}

	public void setType(Material type) {
		setTypeId(type.getId());
	}

	public void setTypeId(int type) {
		setTypeIdAndData(type, (byte) 0, true);
	}

	/**
	 * applyPhysics is ignored here; in Bukkit, true updates the neighbouring blocks.
	 */
	public void setTypeIdAndData(int type, byte data, boolean applyPhysics) {
		if (type == 0) {
			location.getWorld().blocks.remove(location);
		} else {
			location.getWorld().blocks.put(location, new int[] { type, data });
		}
	}

	/**
	 * Only points marked with the console's power line count; Bukkit checks whether redstone
	 * powers the block.
	 */
	public boolean isBlockPowered() {
		return location.getWorld().powered.contains(location);
	}
}
