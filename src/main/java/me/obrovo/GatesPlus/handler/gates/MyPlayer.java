/*
 * Holds a player's name and builds one Gates for each given gate name, reading its corners,
 * material and world from plugin.fileHandler by player and gate name. Each Gates constructor sets
 * the gate's blocks in the world as it is built.
 */
package me.obrovo.GatesPlus.handler.gates;

import java.util.ArrayList;

import me.obrovo.GatesPlus.GatesPlus;

public class MyPlayer {
	
	public static GatesPlus plugin;
	
	public String playerNaam;
	public ArrayList<Gates> gates = new ArrayList<Gates>();

	public MyPlayer(GatesPlus data, String player, String[] gates) {
		plugin = data;
		playerNaam = player;
		for (String gateName: gates) {
			int[][] blocks = plugin.fileHandler.getBlocks(player, gateName);
			int[][] MaterialID = plugin.fileHandler.getMaterial(player, gateName);
			String world= plugin.fileHandler.getWorld(player, gateName);
			this.gates.add(new Gates(data, gateName, blocks, MaterialID, world));
		}
	}

}
