// Stand-in for the Bukkit API: an event at one block, which a listener may cancel.
package org.bukkit.event.block;

import org.bukkit.block.Block;

public abstract class BlockEvent {
	private final Block block;
	private boolean cancelled;

	protected BlockEvent(Block block) {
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
