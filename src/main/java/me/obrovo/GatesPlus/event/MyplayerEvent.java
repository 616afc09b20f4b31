/*
 * Bukkit listener that lets a player holding a stick pick two gate corners while selection is
 * armed, and protects blocks registered as gate blocks. Corners go into plugin.newGateHandler's
 * blockA and blockB: left click sets the first, right click the second. All three handlers scan
 * the same nested lists, from gateHandler.players to each entry's gates to each gate's gateBlocks
 * locations. A match cancels clicks aimed at the block, fire burning it, and breaking it, and
 * breaking also closes that gate.
 */
package me.obrovo.GatesPlus.event;

import me.obrovo.GatesPlus.GatesPlus;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockBurnEvent;
import org.bukkit.event.player.PlayerInteractEvent;

public class MyplayerEvent implements Listener {

	/**
	 * Static and overwritten by each constructor call, so every handler uses the plugin from the
	 * last listener built.
	 */
	public static GatesPlus plugin;
	/**
	 * While false, stick clicks set no corners and only the protection scan below runs.
	 */
	public boolean getlocation = false;
	public Block block;
	public MyplayerEvent(GatesPlus instance) {
		plugin = instance;
	}


	//player
	@EventHandler(priority = EventPriority.NORMAL)
	public void onPlayerClick(PlayerInteractEvent e) {
		if (e.isCancelled())
			return;
		if(getlocation){
			final Player player = e.getPlayer();
			if (player.getItemInHand().getType() == Material.STICK){
				final Action action = e.getAction();
				// A left click takes the block in the line of sight up to 999 blocks away and
				// cancels the event. A right click uses the clicked block and leaves the event
				// uncancelled.
				if (Action.LEFT_CLICK_BLOCK == action) {
					e.setCancelled(true);
					block = player.getTargetBlock(null, 999);
					Location loc = block.getLocation();
					plugin.newGateHandler.blockA = loc;
					player.sendMessage(ChatColor.GREEN + "First position set at");	
					player.sendMessage(ChatColor.GOLD + "x= " + loc.getX());
					player.sendMessage(ChatColor.GOLD + "y= " + loc.getY());
					player.sendMessage(ChatColor.GOLD + "z= " + loc.getZ());	
					player.sendMessage(ChatColor.GREEN + "Click right for the second position");	
				}
				else  if (Action.RIGHT_CLICK_BLOCK == action) {
					Block block2 = e.getClickedBlock();
					Location loc = block2.getLocation();
					plugin.newGateHandler.blockB = loc;
					player.sendMessage(ChatColor.GREEN + "second position set at");	
					player.sendMessage(ChatColor.GOLD + "x= " + loc.getX());
					player.sendMessage(ChatColor.GOLD + "y= " + loc.getY());
					player.sendMessage(ChatColor.GOLD + "z= " + loc.getZ());
				}
			}

		}
		// Runs for every uncancelled interaction, selection or not. The match is tested on the
		// block the player looks at, not on the clicked block. The break leaves only the innermost
		// loop, so scanning continues, and a repeated cancel changes nothing.
		for(int i = 0; i < plugin.gateHandler.players.size(); i++){
			for(int j = 0; j < plugin.gateHandler.players.get(i).gates.size(); j++ ){
				for(int k = 0; k < plugin.gateHandler.players.get(i).gates.get(j).gateBlocks.size(); k++){
					Player player = e.getPlayer();
					Block block = player.getTargetBlock(null, 999);
					Location loc = block.getLocation();
					if(loc.equals(plugin.gateHandler.players.get(i).gates.get(j).gateBlocks.get(k))){
						e.setCancelled(true);
						break;
					}
				}
			}

		}
	}



	//Anti-fire (protected blocks wont burn!)
	@EventHandler
	public void onBlockBurn(BlockBurnEvent event) {
		if (event.isCancelled())
			return;
		for(int i = 0; i < plugin.gateHandler.players.size(); i++){
			for(int j = 0; j < plugin.gateHandler.players.get(i).gates.size(); j++ ){
				for(int k = 0; k < plugin.gateHandler.players.get(i).gates.get(j).gateBlocks.size(); k++){
					Location loc = event.getBlock().getLocation();
					if(loc.equals(plugin.gateHandler.players.get(i).gates.get(j).gateBlocks.get(k))){
						event.setCancelled(true);
						break;
					}
				}
			}

		}

	}



	@EventHandler//Closes the gate when one of its blocks is broken
	public void onBlockBreak (BlockBreakEvent event)
	{
		// A break that is already cancelled is left alone. The break of a gate block is cancelled, so
		// the block stays and its gate closes.
		if (!event.isCancelled()) {
			Location loc = event.getBlock().getLocation();
			for(int i = 0; i < plugin.gateHandler.players.size(); i++){
				for(int j = 0; j < plugin.gateHandler.players.get(i).gates.size(); j++ ){
					for(int o = 0; o < plugin.gateHandler.players.get(i).gates.get(j).gateBlocks.size(); o++){
						// There is no break here, so a location listed in several gates cancels
						// once and closes each matching gate.
						if(plugin.gateHandler.players.get(i).gates.get(j).gateBlocks.get(o).equals(loc)){
							event.setCancelled(true);
							plugin.gateHandler.players.get(i).gates.get(j).gateOpen(false);
						}
					}
				}

			}
		}
	}
}
