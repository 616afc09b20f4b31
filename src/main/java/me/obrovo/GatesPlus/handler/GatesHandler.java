package me.obrovo.GatesPlus.handler;

import java.util.ArrayList;

import me.obrovo.GatesPlus.GatesPlus;
import me.obrovo.GatesPlus.handler.gates.MyPlayer;

public class GatesHandler {

	public static GatesPlus plugin;
	public ArrayList<MyPlayer> players = new ArrayList<MyPlayer>();

	/**
	 * The value is read from the "animation" config key. The field is static, so it is shared by
	 * all instances.
	 */
	public static boolean	animation	= true;

	public GatesHandler(GatesPlus data) {
		plugin = data;
		animation = plugin.getConfig().getBoolean("animation");
	}

	/**
	 * maakt de players met hun gates aan en start de scheduler
	 * 
	 * @param naamen
	 *            alle namen van de players
	 */
	public void maakPlayersAan(String[] naamen) {
		// Entries are appended without removing any existing entry with the same name.
		for (String player : naamen) {
			String[] gates = plugin.fileHandler.getGates(player);
			players.add(new MyPlayer(plugin, player, gates));
		}
		// nu gaan we de handelGate aanroepen
		handelGate();
	}

	public void maakPlayerAan(String player) {
		String[] gates = plugin.fileHandler.getGates(player);
		for (int i = 0; i < players.size(); i++) {
			if (players.get(i).playerNaam.equals(player)) {
				// the old gates stop their animation, so that they change no block of the new ones
				for (int s = 0; s < players.get(i).gates.size(); s++) {
					plugin.getServer().getScheduler().cancelTask(players.get(i).gates.get(s).task);
				}
				players.remove(i);
			}
		}
		// The rebuilt entry goes to the end of the list, so the index r used by the polling task
		// can shift.
		players.add(new MyPlayer(plugin, player, gates));
	}

	/**
	 * scheduler die de opening en sluiting doet
	 */
	public void handelGate() {

		// Zero delay with a period of 5 ticks, which is four polls per second at 20 ticks per
		// second. A gate counts as open when any of its blocksToPower is powered.
		plugin.getServer().getScheduler().scheduleSyncRepeatingTask(plugin, new Runnable() {
			@Override
			public void run() {
				//for the players
				for (int r = 0; r < players.size(); r++) {
					//for the gates
					for (int s = 0; s < players.get(r).gates.size(); s++) {
						boolean gevonden = false;
						//for the blokken
						for (int t = 0; t < players.get(r).gates.get(s).blocksToPower.size(); t++) {
							// eerste keer dat het ons terug true
							// geeft breaken we uit de for loop
							gevonden = players.get(r).gates.get(s).blocksToPower.get(t)
									.getBlock().isBlockPowered();
							// One powered block is enough, so the rest are not checked.
							if (gevonden) {
								break;
							}
						}
						if (gevonden) {
							open(r, s);
						}
						else {
							close(r, s);
						}
					}
				}
			}
		}, 0, 5);

	}

	/**
	 * Wanneer de gate terug moet openen
	 * 
	 * @param player
	 *            De player waarvan de gate moet gaan open gaan
	 * @param gate
	 *            De gate waarvan de gate moet gaan open gaan
	 */
	private void open(int player, int gate) {

		// gateOpen(true) is called only while opening is false, and close does the reverse, so a
		// steady signal does not call gateOpen again.
		if (!players.get(player).gates.get(gate).opening) {
			players.get(player).gates.get(gate).gateOpen(true);
		}
	}

	/**
	 * Wanneer de gate terug moet dichtgaan
	 * 
	 * @param player
	 *            De player waarvan de gate moet gaan dichtt gaan
	 * @param gate
	 *            De gate waarvan de gate moet gaan dichtgaan
	 */
	private void close(int player, int gate) {
		if (players.get(player).gates.get(gate).opening) {
			players.get(player).gates.get(gate).gateOpen(false);
		}
	}
}
