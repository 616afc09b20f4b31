// Stand-in for the Bukkit API: the kind of a PlayerInteractEvent.
package org.bukkit.event.block;

public enum Action {
	LEFT_CLICK_BLOCK, RIGHT_CLICK_BLOCK
}
