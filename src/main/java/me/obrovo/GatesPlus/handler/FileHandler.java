package me.obrovo.GatesPlus.handler;

import java.util.Vector;

import me.obrovo.GatesPlus.GatesPlus;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.Player;

/**
 * Leest en schrijft de gates van de players in de config
 * 
 * Per player it uses "<name>.AantGates", "<name>.listGates" (gate names joined by "&") and
 * "<name>.<gate>.bestaat/world/material/blockA/blockB". The top-level "gateOwners" key holds the
 * owner names, also joined by "&".
 */
public class FileHandler {

	public static GatesPlus plugin;
	/**
	 * Its id is written as the ".material" of every new gate. setMatirial can later replace it
	 * with an "id" or "id:data" string.
	 */
	public Material	block	= Material.FENCE;
	/**
	 * setMatirial compares these entries by exact string equality, so "5" and "5:0" are different
	 * entries.
	 */
	public Vector<String>		beschikbaareBlocks	= new Vector<String>();
	public GatesHandler gatesHandler;

	public FileHandler(GatesPlus data) {
		plugin = data;
		// MatID must exist in the config, because split is called on its value directly. Tokens
		// are separated by single spaces.
		String[] args = plugin.getConfig().getString("MatID").split(" ");
		// "*" counts only as the sole token. A value such as "* 4" is added as the literal entries
		// "*" and "4".
		if (args.length == 1 && args[0].equals("*")){
			// alle blokken toestaan
			beschikbaareBlocks.add("1");
			beschikbaareBlocks.add("2");
			beschikbaareBlocks.add("3");
			beschikbaareBlocks.add("4");
			beschikbaareBlocks.add("5");
			beschikbaareBlocks.add("5:1");
			beschikbaareBlocks.add("5:2");
			beschikbaareBlocks.add("5:3");
			beschikbaareBlocks.add("7");
			beschikbaareBlocks.add("8");
			beschikbaareBlocks.add("10");
			beschikbaareBlocks.add("14");
			beschikbaareBlocks.add("15");
			beschikbaareBlocks.add("16");
			beschikbaareBlocks.add("17");
			beschikbaareBlocks.add("17:1");
			beschikbaareBlocks.add("17:2");
			beschikbaareBlocks.add("17:3");
			beschikbaareBlocks.add("18");
			beschikbaareBlocks.add("18:1");
			beschikbaareBlocks.add("18:2");
			beschikbaareBlocks.add("18:3");
			beschikbaareBlocks.add("19");
			beschikbaareBlocks.add("20");
			beschikbaareBlocks.add("21");
			beschikbaareBlocks.add("22");
			beschikbaareBlocks.add("23");
			beschikbaareBlocks.add("24");
			beschikbaareBlocks.add("24:1");
			beschikbaareBlocks.add("24:2");
			beschikbaareBlocks.add("25");
			beschikbaareBlocks.add("30");
			beschikbaareBlocks.add("35");
			beschikbaareBlocks.add("35:1");
			beschikbaareBlocks.add("35:2");
			beschikbaareBlocks.add("35:3");
			beschikbaareBlocks.add("35:4");
			beschikbaareBlocks.add("35:5");
			beschikbaareBlocks.add("35:6");
			beschikbaareBlocks.add("35:7");
			beschikbaareBlocks.add("35:8");
			beschikbaareBlocks.add("35:9");
			beschikbaareBlocks.add("35:10");
			beschikbaareBlocks.add("35:11");
			beschikbaareBlocks.add("35:12");
			beschikbaareBlocks.add("35:13");
			beschikbaareBlocks.add("35:14");
			beschikbaareBlocks.add("35:15");
			beschikbaareBlocks.add("41");
			beschikbaareBlocks.add("42");
			beschikbaareBlocks.add("43");
			beschikbaareBlocks.add("43:1");
			beschikbaareBlocks.add("43:2");
			beschikbaareBlocks.add("43:3");
			beschikbaareBlocks.add("43:4");
			beschikbaareBlocks.add("43:5");
			beschikbaareBlocks.add("43:6");
			beschikbaareBlocks.add("43:7");
			beschikbaareBlocks.add("45");
			beschikbaareBlocks.add("46");
			beschikbaareBlocks.add("47");
			beschikbaareBlocks.add("48");
			beschikbaareBlocks.add("49");
			beschikbaareBlocks.add("52");
			beschikbaareBlocks.add("56");
			beschikbaareBlocks.add("57");
			beschikbaareBlocks.add("58");
			beschikbaareBlocks.add("61");
			beschikbaareBlocks.add("62");
			beschikbaareBlocks.add("73");
			beschikbaareBlocks.add("74");
			beschikbaareBlocks.add("79");
			beschikbaareBlocks.add("80");
			beschikbaareBlocks.add("82");
			beschikbaareBlocks.add("84");
			beschikbaareBlocks.add("85");
			beschikbaareBlocks.add("86");
			beschikbaareBlocks.add("87");
			beschikbaareBlocks.add("88");
			beschikbaareBlocks.add("89");
			beschikbaareBlocks.add("91");
			beschikbaareBlocks.add("97");
			beschikbaareBlocks.add("97:1");
			beschikbaareBlocks.add("97:2");
			beschikbaareBlocks.add("98");
			beschikbaareBlocks.add("98:1");
			beschikbaareBlocks.add("98:2");
			beschikbaareBlocks.add("98:3");
			beschikbaareBlocks.add("99");
			beschikbaareBlocks.add("100");
			beschikbaareBlocks.add("101");
			beschikbaareBlocks.add("102");
			beschikbaareBlocks.add("103");
			beschikbaareBlocks.add("107");
			beschikbaareBlocks.add("110");
			beschikbaareBlocks.add("112");
			beschikbaareBlocks.add("113");
			beschikbaareBlocks.add("116");
			beschikbaareBlocks.add("118");
			beschikbaareBlocks.add("120");
			beschikbaareBlocks.add("121");
			beschikbaareBlocks.add("123");
			beschikbaareBlocks.add("125");
			beschikbaareBlocks.add("125:1");
			beschikbaareBlocks.add("125:2");
			beschikbaareBlocks.add("125:3");
			beschikbaareBlocks.add("129");
			beschikbaareBlocks.add("130");
			beschikbaareBlocks.add("133");
			beschikbaareBlocks.add("137");
			beschikbaareBlocks.add("139");
			beschikbaareBlocks.add("139:1");
			beschikbaareBlocks.add("144");
			beschikbaareBlocks.add("152");
			beschikbaareBlocks.add("153");
			beschikbaareBlocks.add("155");
			beschikbaareBlocks.add("155:1");
			beschikbaareBlocks.add("155:2");
			beschikbaareBlocks.add("158");
		}
		else {
			for (int i = 0; i < args.length; i++) {
				beschikbaareBlocks.add(args[i]);
			}
		}
	}

	/**
	 * creates a gate for the player if the player didn't have a gate yet it is
	 * construct
	 * 
	 * @param player
	 *            De player he maakt een gate aan voor
	 * @param firstGate
	 *            is dit al de eerste gate of niet
	 */
	public void create(Player player, boolean firstGate) {
		// The first-gate branch overwrites AantGates with 1 and listGates with only the new name,
		// so any earlier list is dropped.
		if (firstGate) {
			setGateOwner(player);
			plugin.getConfig().set(player.getName() + ".AantGates", 1);
			// we setten de lijst met namen op 1 gate
			plugin.getConfig().set(player.getName() + ".listGates", plugin.newGateHandler.naam);
			// gate bestaad
			plugin.getConfig().set(player.getName() + "." + plugin.newGateHandler.naam + ".bestaat", 1);
			// wereld waar hij zich bevindt
			plugin.getConfig().set(player.getName() + "." + plugin.newGateHandler.naam + ".world", player.getWorld().getName());
			// gate blokken setten
			plugin.getConfig().set(player.getName() + "." + plugin.newGateHandler.naam + ".material", block.getId());

			// blok A
			plugin.getConfig().set(player.getName() + "." + plugin.newGateHandler.naam + ".blockA" + ".x", plugin.newGateHandler.blockA.getX());
			plugin.getConfig().set(player.getName() + "." + plugin.newGateHandler.naam + ".blockA" + ".y", plugin.newGateHandler.blockA.getY());
			plugin.getConfig().set(player.getName() + "." + plugin.newGateHandler.naam + ".blockA" + ".z", plugin.newGateHandler.blockA.getZ());
			// blokB
			plugin.getConfig().set(player.getName() + "." + plugin.newGateHandler.naam + ".blockB" + ".x", plugin.newGateHandler.blockB.getX());
			plugin.getConfig().set(player.getName() + "." + plugin.newGateHandler.naam + ".blockB" + ".y", plugin.newGateHandler.blockB.getY());
			plugin.getConfig().set(player.getName() + "." + plugin.newGateHandler.naam + ".blockB" + ".z", plugin.newGateHandler.blockB.getZ());
			// de gate opslaan
			plugin.saveConfig();
			// This must come after the sets above, because the player's in-memory entry is rebuilt
			// from listGates.
			loadGates(player);
			plugin.gateHandler.handelGate();
		}
		else {
			// haal het aantal gates op
			int aantal = plugin.getConfig().getInt(player.getName() + ".AantGates");
			aantal = aantal + 1;
			// we halen de lijst met namen op
			String text = plugin.getConfig().getString(player.getName() + ".listGates");
			// A single space marks an emptied list, so the new name replaces it instead of getting
			// an "&" prefix. Otherwise "a" plus new gate "b" gives "a&b", and so does "a&" left by
			// delete; an empty list gives "b".
			if (text.equals(" ")) {
				text = plugin.newGateHandler.naam;
			}
			else {
				text = text + (text.isEmpty() || text.endsWith("&") ? "" : "&") + plugin.newGateHandler.naam;
			}
			setGateOwner(player);
			plugin.getConfig().set(player.getName() + ".AantGates", aantal);
			// de lijst met namen opslaan
			plugin.getConfig().set(player.getName() + ".listGates", text);
			// gate bestaad
			plugin.getConfig().set(player.getName() + "." + plugin.newGateHandler.naam + ".bestaat", 1);
			// wereld waar hij zich bevindt
			plugin.getConfig().set(player.getName() + "." + plugin.newGateHandler.naam + ".world", player.getWorld().getName());
			// gate blokken setten
			plugin.getConfig().set(player.getName() + "." + plugin.newGateHandler.naam + ".material", block.getId());

			// blok A
			plugin.getConfig().set(player.getName() + "." + plugin.newGateHandler.naam + ".blockA" + ".x", plugin.newGateHandler.blockA.getX());
			plugin.getConfig().set(player.getName() + "." + plugin.newGateHandler.naam + ".blockA" + ".y", plugin.newGateHandler.blockA.getY());
			plugin.getConfig().set(player.getName() + "." + plugin.newGateHandler.naam + ".blockA" + ".z", plugin.newGateHandler.blockA.getZ());
			// blokB
			plugin.getConfig().set(player.getName() + "." + plugin.newGateHandler.naam + ".blockB" + ".x", plugin.newGateHandler.blockB.getX());
			plugin.getConfig().set(player.getName() + "." + plugin.newGateHandler.naam + ".blockB" + ".y", plugin.newGateHandler.blockB.getY());
			plugin.getConfig().set(player.getName() + "." + plugin.newGateHandler.naam + ".blockB" + ".z", plugin.newGateHandler.blockB.getZ());
			// de gate opslaan
			plugin.saveConfig();
			loadGates(player);
			plugin.gateHandler.handelGate();
		}
	}

	/**
	 * set the GateOwners names in the file
	 * 
	 * @param player
	 *            de naam van de player die van nieuw erbij komt
	 */
	private void setGateOwner(Player player) {
		// null means the key was never written. A single space means the list was emptied.
		String owners = plugin.getConfig().getString("gateOwners");
		if (owners == null) {
			plugin.getConfig().set("gateOwners", player.getName());
			plugin.saveConfig();
		}
		else {
			// Names are matched as whole tokens, so "Bob" does not match an entry "Bobby".
			String[] data = owners.split("&");
			boolean gevonden = false;
			for (int i = 0; i < data.length; i++) {
				if (data[i].equals(player.getName())) {
					gevonden = true;
					// player is dus mar 1 keer in de lijst
					break;
				}
			}
			if (gevonden == false) {
				String text = "";
				// This reads the same key again, so text equals owners.
				try {
					text = plugin.getConfig().getString("gateOwners");
				}
				catch (Exception e) {
				}
				// de lijst is dus leeg
				if (text.equals(" ")) {
					plugin.getConfig().set("gateOwners", player.getName());
				}
				else {
					text = text + "&" + player.getName();
					plugin.getConfig().set("gateOwners", text);
				}
				plugin.saveConfig();
			}
		}
	}

	/**
	 * Checks if the player has already a gate
	 * 
	 * @param player
	 *            de player die we gaan checken
	 * @param naam
	 *            de naam van de gate
	 * @return 1 als de gate bestaat en anders 0
	 */
	public int checkExistingGates(Player player, String naam) {
		// Returns the stored bestaat flag: 1 after create, 0 after delete. Bukkit's getInt gives 0
		// for a missing path.
		try {
			return plugin.getConfig().getInt(player.getName() + "." + naam + ".bestaat");
		}

		catch (Exception err) {
			return 0;
		}
	}

	public int checkExistingGates(String player, String naam) {
		return plugin.getConfig().getInt(player + "." + naam + ".bestaat");
	}

	/**
	 * delete the gate
	 * 
	 * @param player
	 *            De gate van deze player moet deletet worden
	 * @param naam
	 *            De naam van de gate
	 */
	public void delete(Player player, String naam) {
		try {
			// we gaan eerst het aantal aanpassen
			int aantal = plugin.getConfig().getInt(player.getName() + ".AantGates");
			// The count drops even when naam is not in the list.
			aantal--;
			// we halen de lijst met namen op
			String text = "";
			// The list is rebuilt with a trailing "&": deleting "b" from "a&b&c" gives "a&c&".
			// String.split drops trailing empty strings, so getGates still returns [a, c].
			String[] args = plugin.getConfig().getString(player.getName() + ".listGates").split("&");
			// Without gates the player leaves the owner list; a list left empty is a single space.
			if (aantal == 0) {
				String[] owners = plugin.getConfig().getString("gateOwners").split("&");
				String eigenaars = "";
				for (int i = 0; i < owners.length; i++) {
					if (!owners[i].equals(player.getName())) {
						eigenaars = eigenaars + (eigenaars.isEmpty() ? "" : "&") + owners[i];
					}
				}
				plugin.getConfig().set("gateOwners", eigenaars.isEmpty() ? " " : eigenaars);
			}
			for (int i = 0; i < args.length; i++) {
				if (!args[i].equals(naam)) {
					text = text + args[i] + "&";
				}
			}
			plugin.getConfig().set(player.getName() + ".AantGates", aantal);
			// de lijst met namen opslaan
			plugin.getConfig().set(player.getName() + ".listGates", text);
			// gate bestaad
			plugin.getConfig().set(player.getName() + "." + naam + ".bestaat", 0);
			player.sendMessage(ChatColor.GOLD + "Gate " + naam + " has been deleted");
			// de blokken van de gate weghalen
			for (int r = 0; r < plugin.gateHandler.players.size(); r++) {
				// de player naam check
				if (plugin.gateHandler.players.get(r).playerNaam.equals(player.getName())) {
					for (int s = 0; s < plugin.gateHandler.players.get(r).gates.size(); s++) {
						if (plugin.gateHandler.players.get(r).gates.get(s).gateName.equals(naam)) {
							int xA = plugin.gateHandler.players.get(r).gates.get(s).xA;
							int yA = plugin.gateHandler.players.get(r).gates.get(s).yA;
							int zA = plugin.gateHandler.players.get(r).gates.get(s).zA;
							int xB = plugin.gateHandler.players.get(r).gates.get(s).xB;
							int yB = plugin.gateHandler.players.get(r).gates.get(s).yB;
							int zB = plugin.gateHandler.players.get(r).gates.get(s).zB;
							// Every block from A to B is cleared, inclusive on each axis.
							// A(0,64,0) to B(2,66,0) clears 3*3*1 = 9 blocks. If any A coordinate
							// is larger than its B value, nothing is cleared.
							for (int x = xA; x <= xB; x++) {
								for (int y = yA; y <= yB; y++) {
									for (int z = zA; z <= zB; z++) {
										World world = plugin.gateHandler.players.get(r).gates.get(s).world;
										Location location = new Location(world, x, y, z);
										location.getBlock().setType(Material.AIR);
									}
								}
							}

						}
					}
				}
			}

			// The config is saved only after the blocks are cleared. An exception earlier skips
			// the save, and the catch hides it.
			plugin.saveConfig();
			loadGates(player);
		}

		catch (Exception err) {
		}
	}

	/**
	 * A material is accepted only if id is in beschikbaareBlocks. Ops and GatesPlus.allMaterials
	 * skip the other checks. Everyone else must match defaultMatId, or donatorMatId when they have
	 * GatesPlus.donator. The id is stored as a string and parsed back by getMaterial.
	 */
	public void setMatirial(Player player, String gateName, String id) {
		// CHECK OF HIJ TOE GELATEN IS OF OP DE WHITE LIJST STAAT
		// we gaan eerst kijken of hij een geldig materiaal heeft
		boolean inlijst = false;
		String[] standaartdBlocks = plugin.getConfig().getString("defaultMatId").split(" ");
		String[] donatorBlocks = plugin.getConfig().getString("donatorMatId").split(" ");

		for (int i = 0; i < beschikbaareBlocks.size(); i++) {
			if (beschikbaareBlocks.get(i).equals(id)) {
				if (player.isOp() || player.hasPermission("GatesPlus.allMaterials")) {
					// de gewenste blok staat op de white lijst
					plugin.getConfig().set(player.getName() + "." + gateName + ".material", id);
					plugin.saveConfig();
					inlijst = true;
					break;
				}
				else {
					// standaard lijst check
					for (int j = 0; j < standaartdBlocks.length; j++) {
						// A "*" counts only as the first token of the list. It then allows every
						// id that is already in beschikbaareBlocks, not any id at all.
						if (standaartdBlocks[j].equals(id) || standaartdBlocks[0].equals("*")) {
							plugin.getConfig().set(player.getName() + "." + gateName + ".material", id);
							plugin.saveConfig();
							inlijst = true;
							break;
						}
					}
					// Leave the outer loop once the material is stored, so a duplicate entry in
					// beschikbaareBlocks does not save again.
					if (inlijst) {
						break;
					}
					if (player.hasPermission("GatesPlus.donator")) {
						// donator check
						for (int j = 0; j < donatorBlocks.length; j++) {
							if (donatorBlocks[j].equals(id) || donatorBlocks[0].equals("*")) {
								plugin.getConfig().set(player.getName() + "." + gateName + ".material", id);
								plugin.saveConfig();
								inlijst = true;
								break;
							}
						}
					}
					if (inlijst) {
						break;
					}
				}
			}
		}
		if (inlijst) {
			player.sendMessage(ChatColor.GOLD + "Matirial is set");
		}
		else {
			player.sendMessage(ChatColor.RED + "Tath type is not alowd to use");
		}
		// The player's gates are reloaded even when the material was refused.
		loadGates(player);
	}

	/**
	 * listes the gates of the player
	 * 
	 * @param player
	 *            Name of the player we check
	 */
	public void list(Player player) {
		// A missing listGates makes split throw, which leads to the "no gate" message.
		try {
			String[] args = plugin.getConfig().getString(player.getName() + ".listGates").split("&");
			// aantal gates
			int aantal = plugin.getConfig().getInt(player.getName() + ".AantGates");
			// max aantal
			int maxAantal = plugin.getConfig().getInt("MaxAantGates");
			// With 2 gates and MaxAantGates 5 this shows "-----2/5-----".
			player.sendMessage(ChatColor.GREEN + "-----" + ChatColor.GOLD + aantal + "/" + maxAantal + ChatColor.GREEN + "-----");
			player.sendMessage(ChatColor.GOLD + "U gates are");
			for (int i = 0; i < args.length; i++) {
				player.sendMessage(ChatColor.GREEN + args[i]);
			}
		}
		catch (Exception err) {
			player.sendMessage(ChatColor.RED + "u do not have a gate");
		}

	}

	/**
	 * loads the gates of all gate owners
	 */
	public void loadGates() {

		try {
			// If gateOwners is missing, split throws on null and the catch leaves no players
			// loaded.
			String naamen = plugin.getConfig().getString("gateOwners");
			String[] namenLijst = naamen.split("&");
			plugin.gateHandler.maakPlayersAan(namenLijst);
		}
		catch (Exception e) {
		}
	}

	public void loadGates(Player player) {
		plugin.gateHandler.maakPlayerAan(player.getName());
	}

	public void loadGates(String player) {
		plugin.gateHandler.maakPlayerAan(player);
	}

	public String[] getGates(String player) {
		// A trailing "&" left by delete yields no extra entry, and a list emptied by delete none.
		String list = plugin.getConfig().getString(player + ".listGates");
		return list.isEmpty() ? new String[0] : list.split("&");
	}

	public int[][] getBlocks(String player, String gateName) {
		// Row 0 is blockA and row 1 is blockB, each holding {x, y, z}.
		int[][] blocks = new int[2][3];
		blocks[0][0] = plugin.getConfig().getInt(player + "." + gateName + ".blockA" + ".x");
		blocks[0][1] = plugin.getConfig().getInt(player + "." + gateName + ".blockA" + ".y");
		blocks[0][2] = plugin.getConfig().getInt(player + "." + gateName + ".blockA" + ".z");
		blocks[1][0] = plugin.getConfig().getInt(player + "." + gateName + ".blockB" + ".x");
		blocks[1][1] = plugin.getConfig().getInt(player + "." + gateName + ".blockB" + ".y");
		blocks[1][2] = plugin.getConfig().getInt(player + "." + gateName + ".blockB" + ".z");
		return blocks;
	}

	public int[][] getMaterial(String player, String gateName) {
		String matID = plugin.getConfig().getString(player + "." + gateName + ".material");
		// Returns {{id, data}}. "5:2" gives {{5,2}}. For "5", indexOf returns -1, the substring
		// throws, and the fallback gives {{5,0}}.
		int[][] args = new int[1][2];
		// formaat "id:data" of alleen "id"
		try {
			args[0][0] = Integer.parseInt(matID.substring(0, matID.indexOf(":")));
			args[0][1] = Integer.parseInt(matID.substring(matID.indexOf(":") + 1));
		}
		catch (Exception err) {
			// A non-numeric material is not caught here and is thrown to the caller.
			args[0][0] = Integer.parseInt(matID);
			args[0][1] = 0;
		}
		return args;
	}

	public String getWorld(String player, String gateName) {
		return plugin.getConfig().getString(player + "." + gateName + ".world");
	}
}
