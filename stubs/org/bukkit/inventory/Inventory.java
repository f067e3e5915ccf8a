// Stand-in of the Bukkit server API: the Minecraft server is not rebuilt.
package org.bukkit.inventory;

import java.util.Arrays;

public class Inventory {

	private final ItemStack[] items;

	public Inventory(int size) {
		items = new ItemStack[size];
	}

	public ItemStack[] getContents() {
		return items.clone();
	}

	public void setContents(ItemStack[] contents) {
		clear();
		System.arraycopy(contents, 0, items, 0, Math.min(contents.length, items.length));
	}

	public void setItem(int slot, ItemStack item) {
		items[slot] = item;
	}

	public void clear() {
		Arrays.fill(items, null);
	}
}
