/*
 * Models one gate: a box of blocks that is filled with a material when closed and cleared to air
 * when open, plus the one-block shell around it, listed as positions that can power it. The
 * constructor orders the corners, builds both lists, then closes the gate and calls timer. Without
 * animation, gateOpen calls timer, which changes the whole box in one pass. With animation, timer
 * schedules a repeating task, and gateOpen only sets the direction and resets the cursor yThis or
 * xThis. The task then moves that cursor one layer per run.
 */
package me.obrovo.GatesPlus.handler.gates;

import java.util.ArrayList;

import me.obrovo.GatesPlus.GatesPlus;
import me.obrovo.GatesPlus.handler.GatesHandler;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

public class Gates {
	
	public static GatesPlus plugin;
	
	public String gateName;
	
	public World world;
	public int materialID;
	public byte metaData;
	
	public int xA;
	public int yA;
	public int zA;
	
	public int xB;
	public int yB;
	public int zB;
	
	public int yThis;
	public int xThis;
	
	public boolean opening;
	public int task;

	/**
	 * The value is copied when the gate is built, so this gate keeps its mode even if
	 * GatesHandler.animation changes later.
	 */
	public boolean animation = GatesHandler.animation;

	public ArrayList<Location> blocksToPower = new ArrayList<Location>();
	public ArrayList<Location> gateBlocks    = new ArrayList<Location>();
	
	public Gates(GatesPlus data, String gateName, int[][] blocks, int[][] materialID, String world) {
		plugin = data;
		this.gateName = gateName;
		// Only the first row is read: [0][0] is the type id and [0][1] is the data value, narrowed
		// to a byte.
		this.materialID = materialID[0][0];
		this.metaData = (byte) materialID[0][1];
		this.world = plugin.getServer().getWorld(world);
		
		xA = blocks[0][0];
		yA = blocks[0][1];
		zA = blocks[0][2];
		
		xB = blocks[1][0];
		yB = blocks[1][1];
		zB = blocks[1][2];
		
		int temp = 0;
		
		if (xB < xA) {
			temp = xA;
			xA   = xB;
			xB   = temp;
		}
		if (yB < yA) {
			temp = yA;
			yA   = yB;
			yB   = temp;
		}
		if (zB < zA) {
			temp = zA;
			zA   = zB;
			zB   = temp;
		}
		
		// The cursor starts at the far corner, matching the closed state that gateOpen(false) sets
		// next.
		xThis = xB;
		yThis = yB;
		
		// the region itself is the gate; the layer around it holds the blocks that can power it
		for (int x = xA - 1; x <= xB + 1; x++) {
			for (int y = yA - 1; y <= yB + 1; y++) {
				for (int z = zA - 1; z <= zB + 1; z++) {
					// A position inside all six bounds belongs to the gate, and anything else in
					// the enlarged box is shell. For example, a gate 1 by 3 by 2 gives 6 gate
					// blocks and 3*5*4-6 = 54 shell positions.
					if (x <= xB && y <= yB && z <= zB && x >= xA && y >= yA && z >= zA) {
						Location locationGateBlocs = new Location(this.world, x, y, z);
						gateBlocks.add(locationGateBlocs);
					} else {
						Location location = new Location(this.world, x, y, z);
						blocksToPower.add(location);
					}
				}
			}
		}
		
		gateOpen(false);
		timer();
	}
	
	private void timer() {
		if (animation == false) {
			if (opening) {
				for (int x = xA; x <= xB; x++) {
					for (int y = yA; y <= yB; y++) {
						for (int z = zA; z <= zB; z++) {
							Location location = new Location(world, x, y, z);
							location.getBlock().setType(Material.AIR);
						}
					}
				}
			} else {
				for (int x = xA; x <= xB; x++) {
					for (int y = yA; y <= yB; y++) {
						for (int z = zA; z <= zB; z++) {
							Location location = new Location(world, x, y, z);
							// Type id 0 is set without a data value, and any other id is set with
							// metaData.
							if(materialID == 0)
								location.getBlock().setTypeId(materialID);
							else
								location.getBlock().setTypeIdAndData(materialID, metaData, true);
						}
					}
				}
			}
		} else {
			// Repeats every 20 ticks, moving one layer per run, until a rebuild of the gate cancels
			// it. It does nothing once the cursor passes the far bound, until gateOpen resets it.
			task = plugin.getServer().getScheduler().scheduleSyncRepeatingTask(plugin, new Runnable() {
				@Override
				public void run() {
					if (opening) {
						// A gate one block thick along x or z moves by horizontal layers. For
						// example, with xA=xB=10, yA=64 and yB=66, opening clears y 64, 65 and 66
						// over three runs.
						if (xA == xB || zA == zB) {
							if (yThis <= yB) {
								for (int x = xA; x <= xB; x++) {
									for (int z = zA; z <= zB; z++) {
										Location location = new Location(world, x, yThis, z);
										location.getBlock().setType(Material.AIR);
									}
								}
								yThis++;
							}
						} else {
							// Thicker gates are swept one x slice per run, from xA upward while
							// opening.
							if (xThis <= xB) {
								for (int y = yA; y <= yB; y++) {
									for (int z = zA; z <= zB; z++) {
										Location location = new Location(world, xThis, y, z);
										location.getBlock().setType(Material.AIR);
									}
								}
								xThis++;
							}
						}
					} else {
						if (xA == xB || zA == zB) {
							if (yThis >= yA) {
								// Closing walks the cursor back down from the top layer or the far
								// slice, mirroring the opening order.
								for (int x = xB; x >= xA; x--) {
									for (int z = zB; z >= zA; z--) {
										Location location = new Location(world, x, yThis, z);
										if(metaData == 0)
											location.getBlock().setTypeId(materialID);
										else
											location.getBlock().setTypeIdAndData(materialID, metaData, true);
									}
								}
								yThis--;
							}
						} else {
							if (xThis >= xA) {
								for (int y = yB; y >= yA; y--) {
									for (int z = zB; z >= zA; z--) {
										Location location = new Location(world, xThis, y, z);
										if(materialID == 0)
											location.getBlock().setTypeId(materialID);
										else
											location.getBlock().setTypeIdAndData(materialID, metaData, true);
									}
								}
								xThis--;
							}
						}
					}
				}
			}, 0L, 20L);
		}
	}
	
	/**
	 * With animation, the cursor is set to the side the sweep starts from, so a change of
	 * direction restarts from the correct end.
	 */
	public void gateOpen(boolean open) {
		opening = open;
		if (animation == false) {
			timer();
		} else {
			if (open) {
				// Opening starts at the lowest layer and the first slice, and closing starts at yB
				// and xB.
				yThis = yA;
				xThis = xA;
			} else {
				yThis = yB;
				xThis = xB;
			}
		}
	}
	
}
