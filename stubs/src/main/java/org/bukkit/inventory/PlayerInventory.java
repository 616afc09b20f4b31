// Stand-in for the Bukkit API: a player's inventory, whose first slot is the item in hand.
package org.bukkit.inventory;

import org.bukkit.Material;

public class PlayerInventory {
	private final ItemStack[] slots = new ItemStack[36];

	public ItemStack[] getContents() {
		return slots;
	}

	public ItemStack getItemInHand() {
		return slots[0] == null ? new ItemStack(Material.AIR, 0) : slots[0];
	}

	public void setItemInHand(ItemStack item) {
		slots[0] = item;
	}

	public void addItem(ItemStack item) {
		if (item.getType() == Material.AIR) {
			return;
		}
		for (int i = 0; i < slots.length; i++) {
			if (slots[i] != null && slots[i].getType() == item.getType()) {
				slots[i] = new ItemStack(item.getType(), slots[i].getAmount() + item.getAmount());
				return;
			}
		}
		for (int i = 0; i < slots.length; i++) {
			if (slots[i] == null) {
				slots[i] = item;
				return;
			}
		}
	}

	/** takes the stack's amount of its type, from the first slots that hold that type */
	public void removeItem(ItemStack item) {
		int left = item.getAmount();
		for (int i = 0; i < slots.length && left > 0; i++) {
			if (slots[i] != null && slots[i].getType() == item.getType()) {
				int taken = Math.min(left, slots[i].getAmount());
				left -= taken;
				slots[i] = taken == slots[i].getAmount() ? null : new ItemStack(item.getType(), slots[i].getAmount() - taken);
			}
		}
	}

	/** empties every slot that holds a stack equal to this one */
	public void remove(ItemStack item) {
		for (int i = 0; i < slots.length; i++) {
			if (item.equals(slots[i])) {
				slots[i] = null;
			}
		}
	}

	public boolean contains(ItemStack item) {
		for (ItemStack slot : slots) {
			if (item.equals(slot)) {
				return true;
			}
		}
		return false;
	}
}
