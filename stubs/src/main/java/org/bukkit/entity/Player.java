// Stand-in for the Bukkit API: a player in a world, whose messages go to the console.
package org.bukkit.entity;

import java.io.PrintStream;
import java.util.HashSet;
import java.util.Set;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class Player implements CommandSender {
	private final String name;
	private final Location location;
	private final PrintStream out;
	private final PlayerInventory inventory = new PlayerInventory();
	public boolean op;
	public final Set<String> permissions = new HashSet<String>();
	/** the block the player looks at */
	public Block target;

	public Player(String name, Location location, PrintStream out) {
		this.name = name;
		this.location = location;
		this.out = out;
		target = location.getBlock();
	}

	public String getName() {
		return name;
	}

	public void sendMessage(String message) {
		out.println("[" + name + "] " + message.replaceAll("\u00a7.", ""));
	}

	public PlayerInventory getInventory() {
		return inventory;
	}

	public ItemStack getItemInHand() {
		return inventory.getItemInHand();
	}

	/**
	 * Both arguments are ignored, where Bukkit traces the player's line of sight.
	 */
	public Block getTargetBlock(Set<Byte> transparent, int maxDistance) {
		return target;
	}

	public World getWorld() {
		return location.getWorld();
	}

	public Location getLocation() {
		return location;
	}

	/**
	 * Only listed names count; in Bukkit an op also holds any permission whose default is op.
	 */
	public boolean hasPermission(String permission) {
		return permissions.contains(permission);
	}

	public boolean isOp() {
		return op;
	}
}
