/*
 * Moves a player's state between the server and a MySQL-backed store, using one column per kind of
 * data and game mode. Each getter reads a value only when its sync option in the YAML settings is
 * on, and otherwise returns null. saveData gathers those values and passes them to save methods
 * chosen by game mode, which serialize item and effect data to Base64 and write it. setData
 * mirrors this: it reads the same columns back and applies them to the player, clearing slots or
 * effects when the stored text is "none". The save and set paths must build identical column names
 * for data to round-trip.
 */
package main.java.playertracker.main;

import java.io.IOException;
import java.util.Collection;

import org.bukkit.GameMode;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;

public class DataHandler {
	
	/**
	 * Owning plugin; every method reaches the sync settings and the MySQL interface through it.
	 */
	private PlayerTracker plugin;
	
	public DataHandler(PlayerTracker plugin) {
		this.plugin = plugin;
	}
	
	/**
	 * A null result means inventory sync is off, not that the inventory is empty.
	 */
	public ItemStack[] getInventory(Player p){
		if(plugin.getYamlHandler().syncinventory) {
			return p.getInventory().getContents();
		}
		return null;	
	}
	
	public ItemStack[] getArmor(Player p) {
		if(plugin.getYamlHandler().syncarmor) {
			return p.getInventory().getArmorContents();
		}
		return null;
	}
	
	public ItemStack[] getEnderChest(Player p) {
		if(plugin.getYamlHandler().syncenderchest) {
			return p.getEnderChest().getContents();
		}
		return null;
	}
	
	/**
	 * Wrapper types such as Double are returned so that null can signal a disabled sync option;
	 * hunger, saturation, experience, effects and game mode follow the same pattern.
	 */
	public Double getHealth(Player p) {
		if(plugin.getYamlHandler().synchealth) {
			return p.getHealth();
		}
		return null;
	}
	
	public Integer getHunger(Player p) {
		if(plugin.getYamlHandler().synchunger) {
			return p.getFoodLevel();
		}
		return null;
	}
	
	public Float getSaturation(Player p) {
		if(plugin.getYamlHandler().syncsaturation) {
			return p.getSaturation();
		}
		return null;
	}
	
	/**
	 * Experience comes from Utility.getPlayerExperience rather than a single player field, and
	 * setExperience later feeds the stored total to giveExp.
	 */
	public Integer getExperience(Player p) {
		if(plugin.getYamlHandler().syncexp) {
			return Utility.getPlayerExperience(p);
		}
		return null;	
	}
	
	public Collection<PotionEffect> getEffect(Player p) {
		if(plugin.getYamlHandler().synceffect) {
			return p.getActivePotionEffects();
		}
		return null;
	}

	public GameMode getGamemode(Player p) {
		if(plugin.getYamlHandler().syncgamemode) {
			return p.getGameMode();
		}
		return null;
	}
	
	/**
	 * The gamemode argument picks which set of columns is written and which kinds of data are
	 * saved; with game mode sync off it is ignored and the survival columns are used.
	 */
	public void saveData(Player p, GameMode gamemode) {
		// Values are fetched through the plugin's data handler. Each may be null when its sync
		// option is off, and the matching save method then skips it because it checks the same
		// option.
		ItemStack[] inventory = plugin.getDataHandler().getInventory(p);
		ItemStack[] armor = plugin.getDataHandler().getArmor(p);
		ItemStack[] enderchest = plugin.getDataHandler().getEnderChest(p);
		Double health = plugin.getDataHandler().getHealth(p);
		Integer hunger = plugin.getDataHandler().getHunger(p);
		Float saturation = plugin.getDataHandler().getSaturation(p);
		Integer exp = plugin.getDataHandler().getExperience(p);
		Collection<PotionEffect> effect = plugin.getDataHandler().getEffect(p);
		// saturation is null when its sync is disabled; the value is then not saved anyway
		float saturationValue = saturation == null ? 0.0F : saturation;
		
		if(plugin.getYamlHandler().syncgamemode) {																			//Gamemode sync enabled
			if(gamemode == GameMode.ADVENTURE || gamemode == GameMode.SURVIVAL) {											//Gamemode is adventure or survival
				// Adventure and survival save every kind of data, each into columns named after
				// its own mode, so the two modes keep separate copies. saturationValue is passed
				// because this parameter is a primitive float, and unboxing a null Float would
				// throw a NullPointerException.
				saveDataForAdventureOrSurvival(p, inventory, armor, enderchest, health, hunger, saturationValue, exp, effect, gamemode);					
			} else if(gamemode == GameMode.CREATIVE) {																		// Gamemode is creative
				// Creative stores only items and effects; health, hunger, saturation and
				// experience are not written for this mode.
				saveDataForCreative(p, inventory, armor, enderchest, effect, gamemode);										
			} else {																										// Gamemode is spectator
				// Any other mode, spectator here, stores only potion effects.
				saveDataForSpectator(p, effect, gamemode);																						
			}
		} else {																											// Gamemode sync disabled
			saveDataForAdventureOrSurvival(p, inventory, armor, enderchest, health, hunger, saturationValue, exp, effect, GameMode.SURVIVAL);
			// save all data as survival
		}
	}
	
	public void saveDataForAdventureOrSurvival(Player p, ItemStack[] inventory, ItemStack[] armor, 
											   ItemStack[] enderchest, Double health, Integer hunger, 
											   float saturation, Integer exp, Collection<PotionEffect> effect, 
											   GameMode gamemode) {
		saveInventory(p, inventory, gamemode);
		saveArmor(p, armor, gamemode);
		saveEnderchest(p, enderchest, gamemode);
		saveHealth(p, health, gamemode);
		saveHunger(p, hunger, gamemode);
		saveSaturation(p, saturation, gamemode);
		saveExperience(p, exp, gamemode);
		saveEffect(p, effect, gamemode);
	}
	
	public void saveDataForCreative(Player p, ItemStack[] inventory, ItemStack[] armor,
									ItemStack[] enderchest, Collection<PotionEffect> effect, GameMode gamemode) {
		saveInventory(p, inventory, gamemode);
		saveArmor(p, armor, gamemode);
		saveEnderchest(p, enderchest, gamemode);
		saveEffect(p, effect, gamemode);
	}
	
	public void saveDataForSpectator(Player p, Collection<PotionEffect> effect, GameMode gamemode) {
		saveEffect(p, effect, gamemode);
	}
	
	/**
	 * The column name is the lower-cased mode plus a suffix: GameMode.SURVIVAL gives
	 * "survivalinventory" and GameMode.CREATIVE gives "creativeinventory". Every save and set
	 * method uses the same scheme.
	 */
	public void saveInventory(Player p, ItemStack[] inventory, GameMode gamemode) {
		if(plugin.getYamlHandler().syncinventory) {
			String object = Utility.ToBase64itemStackArray(inventory);
			String wherecolumn = gamemode.toString().toLowerCase() + "inventory";
			plugin.getMysqlInterface().updateData(p, object, wherecolumn);
		}
	}
	
	public void saveArmor(Player p, ItemStack[] armor, GameMode gamemode) {
		if(plugin.getYamlHandler().syncarmor) {
			String object = Utility.ToBase64itemStackArray(armor);
			String wherecolumn = gamemode.toString().toLowerCase() + "armor";
			plugin.getMysqlInterface().updateData(p, object, wherecolumn);		
		}
	}
	
	public void saveEnderchest(Player p, ItemStack[] enderchest, GameMode gamemode) {
		if(plugin.getYamlHandler().syncenderchest) {
			String object = Utility.ToBase64itemStackArray(enderchest);
			String wherecolumn = gamemode.toString().toLowerCase() + "enderchest";
			plugin.getMysqlInterface().updateData(p, object, wherecolumn);		
		}
	}
	
	public void saveHealth(Player p, Double health, GameMode gamemode) {
		if(plugin.getYamlHandler().synchealth) {
			String wherecolumn = gamemode.toString().toLowerCase() + "health";
			// Health is written as a Double, not serialized. setHealth casts the stored value back
			// to Double, so the column must return that type.
			plugin.getMysqlInterface().updateData(p, health, wherecolumn);					
		}
	}
	
	public void saveHunger(Player p, Integer hunger, GameMode gamemode) {
		if(plugin.getYamlHandler().synchunger) {
			String wherecolumn = gamemode.toString().toLowerCase() + "hunger";
			plugin.getMysqlInterface().updateData(p, hunger, wherecolumn);					
		}
	}
	
	public void saveSaturation(Player p, Float saturation, GameMode gamemode) {
		if(plugin.getYamlHandler().syncsaturation) {
			String wherecolumn = gamemode.toString().toLowerCase() + "saturation";
			plugin.getMysqlInterface().updateData(p, saturation, wherecolumn);		
		}	
	}
	
	public void saveExperience(Player p, Integer exp, GameMode gamemode) {
		if(plugin.getYamlHandler().syncexp) {
			String wherecolumn = gamemode.toString().toLowerCase() + "exp";
			plugin.getMysqlInterface().updateData(p, exp, wherecolumn);				
		}				
	}
	
	/**
	 * Effects are serialized to one Base64 string, which setEffect decodes with
	 * Utility.FromBase64effects.
	 */
	public void saveEffect(Player p, Collection<PotionEffect> effect, GameMode gamemode) {
		if(plugin.getYamlHandler().synceffect) {
			String object = Utility.ToBase64effects(effect);
			String wherecolumn = gamemode.toString().toLowerCase() + "effect";
			plugin.getMysqlInterface().updateData(p, object, wherecolumn);					
		}
	}
	
	/**
	 * Chooses which columns to read by the same mode rules as saveData, so a player only gets back
	 * what was saved for that mode.
	 */
	public void setData(Player p, GameMode gamemode) throws IOException {
		if(plugin.getYamlHandler().syncgamemode) {
			if(gamemode == GameMode.ADVENTURE || gamemode == GameMode.SURVIVAL) {
				setDataForAdventureOrSurvival(p, gamemode);
			} else if(gamemode == GameMode.CREATIVE) {
				setDataForCreative(p, gamemode);
			} else {
				setDataForSpectator(p, gamemode);
			}
		} else {
			// In this branch an IOException is printed instead of reaching the caller; in the game
			// mode branches it propagates.
			try {
				setDataForAdventureOrSurvival(p, GameMode.SURVIVAL);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	public void setDataForAdventureOrSurvival(Player p, GameMode gamemode) throws IOException {
		setInventory(p, gamemode);
		setArmor(p, gamemode);
		setEnderchest(p, gamemode);
		setHealth(p, gamemode);
		setHunger(p, gamemode);
		setSaturation(p, gamemode);
		setExperience(p, gamemode);	
		setEffect(p, gamemode);
	}
	
	public void setDataForCreative(Player p, GameMode gamemode) throws IOException {
		setInventory(p, gamemode);
		setArmor(p, gamemode);
		setEnderchest(p, gamemode);
		setEffect(p, gamemode);
	}
	
	public void setDataForSpectator(Player p, GameMode gamemode) throws IOException {
		setEffect(p, gamemode);
	}
	
	public void setInventory(Player p, GameMode gamemode) throws IOException {
		if(plugin.getYamlHandler().syncinventory) {
			String selectcolumn = gamemode.toString().toLowerCase() + "inventory";
			// "none" in the column means no stored inventory, and the player's inventory is then
			// emptied rather than left as it was. Any other text is decoded as Base64 item data.
			String object = (String) plugin.getMysqlInterface().getData(p, selectcolumn);
			if(object.equalsIgnoreCase("none")) {
				p.getInventory().clear();
			} else {
				ItemStack[] inventory = Utility.FromBase64itemStackArray(object);
				p.getInventory().setContents(inventory);
			}	
			// updateInventory resends the inventory to the client after it is replaced or cleared.
			p.updateInventory();
		}
	}
	
	public void setArmor(Player p, GameMode gamemode) throws IOException {
		if(plugin.getYamlHandler().syncarmor) {
			String selectcolumn = gamemode.toString().toLowerCase() + "armor";
			String object = (String) plugin.getMysqlInterface().getData(p, selectcolumn);
			if(object.equalsIgnoreCase("none")) {
				// For "none", each of the four armor slots is set to null individually, leaving
				// the player with no armor.
				p.getInventory().setBoots(null);
				p.getInventory().setHelmet(null);
				p.getInventory().setLeggings(null);
				p.getInventory().setChestplate(null);						
			} else {
				ItemStack[] armor = Utility.FromBase64itemStackArray(object);
				p.getInventory().setArmorContents(armor);
			}	
			p.updateInventory();
		}
	}
	
	public void setEnderchest(Player p, GameMode gamemode) throws IOException {
		if(plugin.getYamlHandler().syncenderchest) {
			String selectcolumn = gamemode.toString().toLowerCase() + "enderchest";
			String object = (String) plugin.getMysqlInterface().getData(p, selectcolumn);
			if(object.equalsIgnoreCase("none")) {
				p.getEnderChest().clear();
			} else {
				ItemStack[] enderchest = Utility.FromBase64itemStackArray(object);						
				p.getEnderChest().setContents(enderchest);
			}
		}
	}
	
	public void setHealth(Player p, GameMode gamemode) throws IOException {
		if(plugin.getYamlHandler().synchealth) {
			String selectcolumn = gamemode.toString().toLowerCase() + "health";
			Double object = (Double) plugin.getMysqlInterface().getData(p, selectcolumn);					
			p.setHealth(object);
		}
	}
	
	public void setHunger(Player p, GameMode gamemode) throws IOException {
		if(plugin.getYamlHandler().synchunger) {
			String selectcolumn = gamemode.toString().toLowerCase() + "hunger";
			// Hunger and saturation are cast from the stored object just as health is, so their
			// columns must come back as Integer and Float.
			Integer object = (Integer) plugin.getMysqlInterface().getData(p, selectcolumn);
			p.setFoodLevel(object);
		}
	}
	
	public void setSaturation(Player p, GameMode gamemode) throws IOException {
		if(plugin.getYamlHandler().syncsaturation) {
			String selectcolumn = gamemode.toString().toLowerCase() + "saturation";
			Float object = (Float) plugin.getMysqlInterface().getData(p, selectcolumn);
			p.setSaturation(object);				
		}
	}
	
	public void setExperience(Player p, GameMode gamemode) throws IOException {
		if(plugin.getYamlHandler().syncexp) {
			String selectcolumn = gamemode.toString().toLowerCase() + "exp";
			Integer object = (Integer) plugin.getMysqlInterface().getData(p, selectcolumn);
			// Level, progress and total are zeroed before giveExp adds the stored total, so the
			// player ends with exactly that amount: a player holding 100 with 30 stored ends at
			// 30, not 130.
			p.setLevel(0);
			p.setExp(0);
			p.setTotalExperience(0);
			p.giveExp(object);	
		}
	}
	
	public void setEffect(Player p, GameMode gamemode) throws IOException {
		if(plugin.getYamlHandler().synceffect) {
			String selectcolumn = gamemode.toString().toLowerCase() + "effect";
			String object = (String) plugin.getMysqlInterface().getData(p, selectcolumn);
			
			// Every active effect is removed first so effects from the previous mode don't carry
			// over; with "none" stored, the player is left with no effects.
			for(PotionEffect pe : p.getActivePotionEffects())
				p.removePotionEffect(pe.getType());
			
			if(!object.equalsIgnoreCase("none")) {
				// The decoder receives the player along with the stored string, and the decoded
				// effects are then applied in one addPotionEffects call.
				Collection<PotionEffect> effect = Utility.FromBase64effects(object, p);
				p.addPotionEffects(effect);					
			}
		} else {
			return;
		}
	}
}
