/*
 * Previews a box of blocks between two corner locations by filling it with glowstone, then puts
 * the earlier block types back when hidden. The corners come from the public fields blockA and
 * blockB, which show reads on every call. show(true) records each block's type in voorigeBlock
 * before replacing it, and show(false) relies on those saved types, so a hide must follow a show
 * over the same corners.
 */
package me.obrovo.GatesPlus.handler;

import java.util.HashMap;

import me.obrovo.GatesPlus.GatesPlus;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;

public class NewGateHandler {
	
	public Location blockA = null;
	public Location blockB = null;
	public String naam = "";
	public static GatesPlus plugin;
	/**
	 * Keys are Locations in the player's world built from whole-number coordinates, so the restore
	 * loop rebuilds keys that are equal to the ones stored when the box was shown.
	 */
	private HashMap<Location, Material> voorigeBlock = new HashMap<Location, Material>();

	public NewGateHandler(GatesPlus data) {
		// plugin is static, so every handler shares the instance passed to the most recent
		// constructor.
		plugin = data;
	}

	/**
	 * Both corners must be set first. True saves each block's type, unless an example shown before
	 * saved it already, and fills the box with glowstone; false puts the saved types back.
	 */
	public void show(boolean viseble, Player player) {
		if (viseble) {
			int xA = blockA.getBlockX();
			int yA = (int) blockA.getY();
			int zA = (int) blockA.getZ();
			int xB = blockB.getBlockX();
			int yB = (int) blockB.getY();
			int zB = (int) blockB.getZ();
			int temp = 0;
			// Ordering each axis lets the loops count upward, e.g. corners at x=5 and x=2 become x
			// 2 to 5, four columns.
			if (xB < xA) {
				temp = xA;
				xA = xB;
				xB = temp;
			}
			if (yB < yA) {
				temp = yA;
				yA = yB;
				yB = temp;
			}
			if (zB < zA) {
				temp = zA;
				zA = zB;
				zB = temp;
			}
			for (int x = xA; x <= xB; x++) {
				for (int y = yA; y <= yB; y++) {
					for (int z = zA; z <= zB; z++) {
						Location location = new Location(player.getWorld(), x, y, z);
						voorigeBlock.putIfAbsent(location, location.getBlock().getType());
						location.getBlock().setType(Material.GLOWSTONE);
					}
				}
			}
			player.sendMessage(ChatColor.GREEN + "The example is now viseble");
		} else {
			// restore the blocks that were there before the preview
			int xA = blockA.getBlockX();
			int yA = (int) blockA.getY();
			int zA = (int) blockA.getZ();
			int xB = blockB.getBlockX();
			int yB = (int) blockB.getY();
			int zB = (int) blockB.getZ();
			int temp = 0;
			if (xB < xA) {
				temp = xA;
				xA = xB;
				xB = temp;
			}
			if (yB < yA) {
				temp = yA;
				yA = yB;
				yB = temp;
			}
			if (zB < zA) {
				temp = zA;
				zA = zB;
				zB = temp;
			}
			for (int x = xA; x <= xB; x++) {
				for (int y = yA; y <= yB; y++) {
					for (int z = zA; z <= zB; z++) {
						Location location = new Location(player.getWorld(), x, y, z);
						location.getBlock().setType(voorigeBlock.get(location));
					}
				}
			}
			// Starting a fresh map after restoring makes the next preview record the blocks as
			// they are then.
			voorigeBlock = new HashMap<Location, Material>();
			player.sendMessage(ChatColor.GREEN + "The example is inviseble now");
		}
	}
}
