// Stand-in of the Bukkit server API: the Minecraft server is not rebuilt.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.event.player.PlayerGameModeChangeEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class Player {

	private final String name;
	private final UUID uuid;
	private GameMode gameMode = GameMode.SURVIVAL;
	private final PlayerInventory inventory = new PlayerInventory();
	private final Inventory enderChest = new Inventory(27);
	private double health = 20;
	private int foodLevel = 20;
	private float saturation = 5;
	private int level = 0;
	private float exp = 0;
	private int totalExperience = 0;
	private final Map<PotionEffectType, PotionEffect> effects = new LinkedHashMap<>();

	// The UUID is made from the name, as an offline-mode server does: the same name is the same account.
	public Player(String name) {
		this.name = name;
		this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
	}

	public String getName() {
		return name;
	}

	public UUID getUniqueId() {
		return uuid;
	}

	public boolean isOnline() {
		return Bukkit.getOnlinePlayers().contains(this);
	}

	public GameMode getGameMode() {
		return gameMode;
	}

	// The event is sent while the player still has the old mode.
	public void setGameMode(GameMode mode) {
		Bukkit.getPluginManager().callEvent(new PlayerGameModeChangeEvent(this, mode));
		gameMode = mode;
	}

	public PlayerInventory getInventory() {
		return inventory;
	}

	public Inventory getEnderChest() {
		return enderChest;
	}

	public void updateInventory() {
		// nothing to send to a client here
	}

	public double getHealth() {
		return health;
	}

	public void setHealth(double health) {
		this.health = health;
	}

	public int getFoodLevel() {
		return foodLevel;
	}

	public void setFoodLevel(int foodLevel) {
		this.foodLevel = foodLevel;
	}

	public float getSaturation() {
		return saturation;
	}

	public void setSaturation(float saturation) {
		this.saturation = saturation;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	// The progress towards the next level, from 0 to 1.
	public float getExp() {
		return exp;
	}

	public void setExp(float exp) {
		this.exp = exp;
	}

	public void setTotalExperience(int totalExperience) {
		this.totalExperience = totalExperience;
	}

	// The experience that the current level takes to the next one.
	public int getExpToLevel() {
		return level >= 31 ? 9 * level - 158 : level >= 16 ? 5 * level - 38 : 2 * level + 7;
	}

	public void giveExp(int amount) {
		totalExperience += amount;
		int points = Math.round(exp * getExpToLevel()) + amount;
		while (points >= getExpToLevel()) {
			points -= getExpToLevel();
			level++;
		}
		exp = (float) points / getExpToLevel();
	}

	public Collection<PotionEffect> getActivePotionEffects() {
		return new ArrayList<>(effects.values());
	}

	public void addPotionEffects(Collection<PotionEffect> added) {
		for (PotionEffect effect : added) {
			effects.put(effect.getType(), effect);
		}
	}

	public void removePotionEffect(PotionEffectType type) {
		effects.remove(type);
	}
}
