// Stand-in for the Bukkit API: fire is about to burn a block.
package org.bukkit.event.block;

import org.bukkit.block.Block;

public class BlockBurnEvent {
	private final Block block;
	private boolean cancelled;

	public BlockBurnEvent(Block block) {
		this.block = block;
	}

	public Block getBlock() {
		return block;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancel) {
		cancelled = cancel;
	}
}
