// Stand-in of the Bukkit server API: the Minecraft server is not rebuilt.
package org.bukkit.inventory;

public class PlayerInventory extends Inventory {

	// boots, leggings, chestplate, helmet
	private final ItemStack[] armor = new ItemStack[4];

	public PlayerInventory() {
		super(36);
	}

	public ItemStack[] getArmorContents() {
		return armor.clone();
	}

	public void setArmorContents(ItemStack[] items) {
		System.arraycopy(items, 0, armor, 0, armor.length);
	}

	public void setBoots(ItemStack item) {
		armor[0] = item;
	}

	public void setLeggings(ItemStack item) {
		armor[1] = item;
	}

	public void setChestplate(ItemStack item) {
		armor[2] = item;
	}

	public void setHelmet(ItemStack item) {
		armor[3] = item;
	}
}
