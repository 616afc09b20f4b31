/*
 * Runs a Bukkit plugin that hands players a stick to pick two corner blocks, saves the pair under
 * a name as a gate, and answers the /gp family of commands. onEnable writes the default config,
 * builds the click listener and the new-gate, file and gate handlers around this plugin, registers
 * the listener, and then loads saved gates. onCommand lowercases the label, strips the leading
 * "gp" and dispatches on what remains. A selection starts with /gp <name>, which sets the
 * listener's getlocation flag. It ends with /gpcreate or /gpcancel, which clear that flag along
 * with the handler's blockA, blockB and naam. Per-player gate counts and name lists live in the
 * plugin config under the player's name.
 */
package me.obrovo.GatesPlus;

import java.util.logging.Logger;

import me.obrovo.GatesPlus.event.MyplayerEvent;
import me.obrovo.GatesPlus.handler.FileHandler;
import me.obrovo.GatesPlus.handler.GatesHandler;
import me.obrovo.GatesPlus.handler.NewGateHandler;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class GatesPlus extends JavaPlugin {

	/**
	 * Writes through the server's shared "Minecraft" logger, so these lines appear in the main
	 * console log.
	 */
	public final Logger logger = Logger.getLogger("Minecraft");

	public static GatesPlus plugin;
	/**
	 * One listener object for the whole server; its getlocation flag marks that a corner selection
	 * is in progress.
	 */
	public MyplayerEvent klickEvent ;
	/**
	 * Holds the selection in progress (blockA, blockB, naam) on a single shared object, so one
	 * pending gate is tracked for the whole server, not one per player.
	 */
	public NewGateHandler newGateHandler;
	public FileHandler fileHandler;
	public GatesHandler gateHandler;


	/**
	 * Seconds left before the /gpshow example is hidden again; -1 means no countdown is running or
	 * hiding is turned off in the config.
	 */
	int aantal = -1;
	/**
	 * Id of the repeating scheduler task that counts aantal down, kept so a new /gpshow can cancel
	 * the previous one.
	 */
	int showTask;

	public void onEnable() {

		// log the plugin version
		PluginDescriptionFile file = this.getDescription();

		logger.info(file.getName() + " Version " + file.getVersion()
				+ " Has Been Enabled!");

		// load configuration
		this.getConfig().options().copyDefaults(true);
		// Saving right after copyDefaults writes any missing default keys, such as MaxAantGates
		// and timeExapleVisible, to the config file on disk.
		this.saveConfig();

		// set handlers
		klickEvent = new MyplayerEvent(this);
		newGateHandler =new NewGateHandler(this);
		fileHandler=new FileHandler(this);
		gateHandler=new GatesHandler(this);
		// register event listener
		PluginManager pm = this.getServer().getPluginManager();
		// The listener is registered only after every handler field has been assigned, and gates
		// are loaded last.
		pm.registerEvents(klickEvent, this);

		fileHandler.loadGates();
	}

	public void onDisable() {
		// Show the plugin disabled in the console
		PluginDescriptionFile file = this.getDescription();
		logger.info(file.getName() + " Has Been Disabled!");
	}

	/**
	 * Returns true for every gp subcommand it recognises, even when it only sent an error message.
	 * It returns false for non-players, labels without the gp prefix and unknown subcommands, so
	 * Bukkit shows the usage text.
	 */
	@SuppressWarnings("deprecation")
	public boolean onCommand(CommandSender sender, Command cmd,
			String commandLabel, String[] args) {

		// make sure a player did the command
		if ((sender instanceof Player)) {
			commandLabel = commandLabel.toLowerCase();
			
				
			// Subcommands are fused to the label, not passed as arguments: "gpsetm" gives command
			// "setm", and plain "gp" gives an empty command, which starts a new selection.
			if(commandLabel.startsWith("gp")){
				//get the rest of the command
				String command=commandLabel.substring(2);
				Player player = (Player) sender;
				player.sendMessage("command lable = " + commandLabel);
				player.sendMessage("command cmd = " + cmd);
				if(command.length()==0){
					
					if (args.length == 1) {

						// A result of 0 means the player has no gate with this name yet; only then
						// may a selection start or be renamed.
						if (fileHandler.checkExistingGates(player, args[0]) == 0) {
							// If a selection is already running, only its name changes and no
							// second stick is handed out.
							if (!klickEvent.getlocation) {

								// if nowehere (2) the paarke points are set get
								// a new stick
								ItemStack stic = new ItemStack(Material.STICK, 1);
								PlayerInventory pi = player.getInventory();
								// Give the player a new stick
								ItemStack itemInHand = pi.getItemInHand();
								// The held item is taken out, a single stick is put in the hand,
								// and the old item is added back, so it ends up in another slot.
								pi.removeItem(itemInHand);
								pi.setItemInHand(stic);
								pi.addItem(itemInHand);

								player.sendMessage(ChatColor.GREEN
										+ "Click left klick for the firtlocation");
								// put the fag for a new location to true
								klickEvent.getlocation = true;
								// set the name of the gate
								newGateHandler.naam = args[0];
							} else {
								// just set change the naam of the gate
								newGateHandler.naam = args[0];
								player.sendMessage(ChatColor.GREEN
										+ "Gate name is set to: " + args[0]);
							}
						} else {
							player.sendMessage(ChatColor.RED
									+ "U have alreddy a gate with that name");
						}
					} else {
						player.sendMessage(ChatColor.RED
								+ "You most give the gate a name");
						player.sendMessage(ChatColor.GOLD + "/gp <gate name>");
					}
					
					return true;

					
				}
				//if the command = /gpcancel => now gate was maked yet
				else if (command.equals( "cancel")) {
					// Cancelling does nothing, though it still returns true, when no selection is
					// running.
					if (klickEvent.getlocation) {

						// reset all the values
						klickEvent.getlocation = false;
						newGateHandler.blockA = null;
						newGateHandler.blockB = null;
						newGateHandler.naam = "";
						// and get the player has a stick back
						PlayerInventory pi = player.getInventory();
						// Takes one item off the held stack: a stack of one is removed, and a
						// larger stack is replaced by a stick stack one smaller. This relies on
						// the hand still holding the stick given by /gp.
						if (pi.getItemInHand().getAmount() == 1) {
							ItemStack itemInHand = pi.getItemInHand();
							pi.remove(itemInHand);
						} else {
							ItemStack stick = new ItemStack(Material.STICK, pi
									.getItemInHand().getAmount() - 1);
							pi.setItemInHand(stick);
						}
						player.sendMessage(ChatColor.RED
								+ "Creation canselt");
					}

					return true;

				}
				//if command = /gpshow
				else if ( command.equals( "show")) {
					if (klickEvent.getlocation) {
						// Showing needs both corners; the example is drawn right away, and the
						// countdown only controls when it is hidden.
						if (newGateHandler.blockA != null
								&& newGateHandler.blockB != null) {
								aantal = this.getConfig().getInt(
									"timeExapleVisible");
							newGateHandler.show(true, player);

							// A config value of -1 leaves the example visible until something else
							// hides it.
							if (aantal != -1) {
								// count down every second and hide the example when it reaches 0; a new
								// show starts the count down again
								this.getServer().getScheduler().cancelTask(showTask);
								// Runs with no delay and then every 20 ticks, about one second.
								// With timeExapleVisible = 5, runs see 5,4,3,2,1 and decrement,
								// and the sixth run sees 0, cancels the task and hides the
								// example. aantal and showTask are plugin-wide, so a /gpshow by
								// any player restarts the single countdown.
								showTask = this.getServer().getScheduler()
										.scheduleSyncRepeatingTask(this,
												new Runnable() {
													public void run() {
														if (aantal == 0) {
															getServer().getScheduler().cancelTask(showTask);
															newGateHandler.show(false,player);

															// Leaves aantal at -1 after hiding, the same value
															// as "no countdown".
															aantal--;
														} else {
															aantal--;
														}
													}
												}, 0, 20L);
							}
						}else{
							player.sendMessage(ChatColor.RED
									+ "Select the 2 point first");
					}
				}

					return true;
			}
			//if command = /gpdelete
			else if(command.equals("delete")){
					// With anything other than exactly one argument the command returns silently.
					if (args.length == 1) {
						if (fileHandler
								.checkExistingGates(player, args[0]) == 1) {
							// The gate must already exist (check result 1) before deletion is
							// passed to the file handler.
							fileHandler.delete(player, args[0]);
						}
							else {
								player.sendMessage(ChatColor.RED
										+ "U dont heve a gate with thet name");
							}
					}
					return true;
			}
			//if command = /gpsetm
			else if ( command.equals( "setm")) {
					if (args.length == 2) {
						if (fileHandler
								.checkExistingGates(player, args[0]) == 1) {
							// args[1] is passed through unchanged as the material id; the usage
							// line shows the expected form.
							fileHandler.setMatirial(player, args[0], args[1]);
						} else {
							player.sendMessage(ChatColor.RED
									+ "U dont have a gate with that name");
							player.sendMessage(ChatColor.GOLD
									+ "try /gplist");
						}
					} else {
						player.sendMessage(ChatColor.RED
								+ "Synax errror");
						player.sendMessage(ChatColor.GOLD
								+ "/gpsetm <gate name> <material id>");
					}

					return true;
			
			}
			//if command = /gpcreate
			else if (command.equals( "create")) {
				// check if you are trying to save a gate (2 supports are
					// set)
					if (klickEvent.getlocation) {
						// Both values come from the config and read as 0 when the key is missing.
						// A player with no saved gates therefore has AantGates 0 and takes the
						// first branch.
						int AantGates = this.getConfig().getInt(
								player.getName() + ".AantGates");
						// if the player has 0 gates amount is add t the top.
						int MaxAantGates = this.getConfig().getInt(
								"MaxAantGates");
						// The first gate skips the max-gates check and is created with the flag
						// true. This branch leaves the stick in hand, and only the cleanup below
						// takes it away.
						if (AantGates == 0) {

							if (newGateHandler.blockA != null
									&& newGateHandler.blockB != null) {
								fileHandler.create(player, true);

								klickEvent.getlocation = false;
								newGateHandler.blockA = null;
								newGateHandler.blockB = null;

								player.sendMessage(ChatColor.GOLD
										+ "Gate: " + newGateHandler.naam
										+ " hes Been saved");
								newGateHandler.naam = "";
							} else {
								// one or more points are not set.
								player.sendMessage(ChatColor.RED
										+ "Select the 2 point first");
							}
						} else if (AantGates >= MaxAantGates
								&& !player
										.hasPermission("GatesPlus.noMaxGates")
								&& !player.isOp()) {
							// reaset all
							// the  values
							klickEvent.getlocation = false;
							newGateHandler.blockA = null;
							newGateHandler.blockB = null;
							newGateHandler.naam = "";
							player.sendMessage(ChatColor.RED
									+ "U have alredy the max amount of gates");

							PlayerInventory pi = player
									.getInventory();
							if (pi.getItemInHand().getAmount() == 1) {
								ItemStack itemInHand = pi
										.getItemInHand();
								pi.remove(itemInHand);
							} else {
								ItemStack stick = new ItemStack(
										Material.STICK, pi
												.getItemInHand()
												.getAmount() - 1);
								pi.setItemInHand(stick);
							}
						} else if (newGateHandler.blockA != null
								&& newGateHandler.blockB != null) {
							// Any later gate within the limit is created with the flag false.
							// Corners are cleared before the message, but naam is cleared after
							// it, since the message prints the name.
							fileHandler.create(player, false);

							klickEvent.getlocation = false;
							newGateHandler.blockA = null;
							newGateHandler.blockB = null;

							player.sendMessage(ChatColor.GOLD
									+ "Gate: " + newGateHandler.naam
									+ " hes Been saved");
							newGateHandler.naam = "";

							PlayerInventory pi = player
									.getInventory();
							if (pi.getItemInHand().getAmount() == 1) {
								ItemStack itemInHand = pi
										.getItemInHand();
								pi.remove(itemInHand);
							} else {
								ItemStack stick = new ItemStack(
										Material.STICK, pi
												.getItemInHand()
												.getAmount() - 1);
								pi.setItemInHand(stick);
							}
						} else {
							// one or more points are not set.
							player.sendMessage(ChatColor.RED
									+ "Select the 2 point first");
						}
					}

					// Runs on every /gpcreate, even when no selection was active. It removes
					// stacks that match exactly one stick, so a creation attempt cannot leave a
					// free stick behind.
					PlayerInventory pi = player.getInventory();
					ItemStack stick = new ItemStack(Material.STICK, 1);
					// remove the stick check if your hav one
					// so noody can get a lot if she/he open them every
					// time
					if (pi.contains(stick)) {
						pi.remove(stick);
					}

					return true;
			}

			else if ( command.equals( "list")) {
				fileHandler.list(player);

				return true;

			}

			else if ( command.equalsIgnoreCase("deletegate")) {
					if (args.length == 2) {
						if (fileHandler.checkExistingGates(args[0],
								args[1]) == 1) {
							// remove the gate from the config
							getConfig().set(
									args[0] + "." + args[1]
											+ ".bestaat", 0);
							// A local variable that shadows the countdown field, so deleting a
							// gate does not touch a running /gpshow timer.
							int aantal = getConfig().getInt(
									args[0] + ".AantGates");
							aantal--;
							String list = "";
							String lijstTot = getConfig().getString(
									args[0] + ".listGates");
							// listGates stores names separated by "&". Rebuilding it without
							// args[1] turns "a&b&c&" into "a&c&", keeping the trailing separator.
							// Every entry equal to the name is dropped.
							String[] listTot = lijstTot.split("&");
							for (int i = 0; i < listTot.length; i++) {
								if (!listTot[i]
										.equals(args[1])) {
									list = list + listTot[i] + "&";
								}
							}

							getConfig().set(
									args[0] + ".AantGates", aantal);
							getConfig().set(
									args[0] + ".listGates", list);
							getConfig().set(
									args[0] + "." + args[1]
											+ ".bestaat", 0);
							// The config is saved before the blocks are cleared, so the deletion
							// persists even if clearing the world fails part-way.
							this.saveConfig();
							// delete the gate
							for (int r = 0; r < gateHandler.players
									.size(); r++) {
								if (gateHandler.players.get(r).playerNaam
										.equals(args[0])) {
									for (int s1 = 0; s1 < gateHandler.players
											.get(r).gates.size(); s1++) {

										if (gateHandler.players.get(r).gates
												.get(s1).gateName
												.equals(args[1])) {
											int xA = gateHandler.players
													.get(r).gates.get(s1).xA;
											int yA = gateHandler.players
													.get(r).gates.get(s1).yA;
											int zA = gateHandler.players
													.get(r).gates.get(s1).zA;
											int xB = gateHandler.players
													.get(r).gates.get(s1).xB;
											int yB = gateHandler.players
													.get(r).gates.get(s1).yB;
											int zB = gateHandler.players
													.get(r).gates.get(s1).zB;

											for (int x = xA; x <= xB; x++) {
												for (int y = yA; y <= yB; y++) {
													for (int z = zA; z <= zB; z++) {
														World world = gateHandler.players
																.get(r).gates
																.get(s1).world;
														Location location = new Location(
																world,
																x, y, z);
														location.getBlock()
																.setType(
																		Material.AIR);
													}
												}
											}

										}
									}
								}
							}
							player.sendMessage(ChatColor.GOLD + "Gate "
									+ args[1] + " has been deleted from "
									+ args[0]);
							// Reloads this owner's gates from the updated config so the in-memory
							// list matches the saved state.
							fileHandler.loadGates(args[0]);
						} else {
							player.sendMessage(ChatColor.RED
									+ "the gate does not exist");
							player.sendMessage(ChatColor.GOLD
									+ "Try /gpdelistgates <player name> <gate name>");
						}
					} else {
						player.sendMessage(ChatColor.RED + "Synax errror");
						player.sendMessage(ChatColor.GOLD
								+ "/gpdeletegate <player name> <gate name>");
					}
					return true;

			}

			else if ( command.equalsIgnoreCase("listgates")) {
					// Any exception from reading the gate list, such as a player with no stored
					// list, is reported as "this player has no gates".
					try {
						if (args.length == 1) {
							player.sendMessage(ChatColor.GOLD
									+ "the gates off player " + args[0]
									+ " are");
							String[] gates = fileHandler.getGates(args[0]);
							for (String gate : gates) {
								player.sendMessage(ChatColor.GREEN + gate);
							}
							return true;
						} else {
							player.sendMessage(ChatColor.RED
									+ "Synax errror");
							player.sendMessage(ChatColor.GOLD
									+ "/gplistgates <player name>");
						}

					} catch (Exception err) {
						player.sendMessage(ChatColor.RED
								+ "this player has no gates");
					}
					return true;
			}

			else if ( command.equalsIgnoreCase("listowners")) {
					if (gateHandler.players.size() > 0) {
						// Rounds up to whole pages of 10: 23 owners give (23+9)/10 = 3 pages.
						int aant = (gateHandler.players.size() + 9) / 10;
						if (args.length == 0) {

							player.sendMessage(ChatColor.GREEN + "-----"
									+ ChatColor.GOLD + "1" + "/" + aant
									+ ChatColor.GREEN + "-----");
							for (int i = 0; i < gateHandler.players
									.size()
									&& i < 10; i++) {
								player.sendMessage(""
										+ ChatColor.GREEN
										+ gateHandler.players.get(i).playerNaam);
							}
						} else {
							// A missing page argument shows page 1, and a non-numeric one shows
							// the usage and stops.
							int getal = 1;

							try {
								getal = Integer.parseInt(args[0]);
							} catch (Exception err) {
								player.sendMessage(ChatColor.RED
										+ "Synax errror");
								player.sendMessage(ChatColor.GOLD
										+ "/gplistowners <index>");
								return true;
							}

							if (getal == 1) {
								player.sendMessage(ChatColor.GREEN + "-----"
										+ ChatColor.GOLD + getal + "/" + aant
										+ ChatColor.GREEN + "-----");
								for (int i = 0; i < gateHandler.players
										.size()
										&& i < 10; i++) {
									player.sendMessage(""
											+ ChatColor.GREEN
											+ gateHandler.players.get(i).playerNaam);
								}
							} else {
								player.sendMessage(ChatColor.GREEN + "-----"
										+ ChatColor.GOLD + getal + "/" + aant
										+ ChatColor.GREEN + "-----");
								// Turns the 1-based page into a 0-based start. Page 3 of 23 owners
								// lists indices 20 to 22. Page 0 or a negative page gives an empty
								// loop, because the upper bound is at most 0, while the header
								// still prints.
								getal--;
								for (int i = Math.max(getal * 10, 0); i < (getal * 10) + 10
										&& i < gateHandler.players
												.size(); i++) {
									player.sendMessage(""
											+ ChatColor.GREEN
											+ gateHandler.players.get(i).playerNaam);
								}
							}
						}
					} else {
						player.sendMessage(ChatColor.RED
								+ "no one has a gate jet");
					}
					return true;

			}

			else if ( command.equalsIgnoreCase("listmat")) {
			if (fileHandler.beschikbaareBlocks.size() > 0) {

				// Without GatesPlus.allMaterials or op the command sends nothing and still returns
				// true.
				if (player.hasPermission("GatesPlus.allMaterials")
						|| player.isOp()) {
						int bladzijde = 1;
						int aant = (fileHandler.beschikbaareBlocks.size() + 9) / 10;

						if (args.length == 0) {

							player.sendMessage(ChatColor.GREEN + "-----"
									+ ChatColor.GOLD + bladzijde + "/" + aant
									+ ChatColor.GREEN + "-----");
							for (int i = 0; i < 10
									&& i < fileHandler.beschikbaareBlocks
											.size(); i++) {
								String mat = fileHandler.beschikbaareBlocks
										.get(i);
								// Entries have the form "id" or "id:meta". "35:14" gives id 35 and
								// meta 14. "1" has no second part, so reading matt[1] throws, the
								// catch parses the id again, and meta stays 0.
								String[] matt = mat.split(":");
								int id = 0;
								byte meta = 0;
								try {
									id = Integer.parseInt(matt[0]);
									meta = Byte.parseByte(matt[1]);
								} catch (Exception err) {
									id = Integer.parseInt(matt[0]);
								}

								// place the block briefly to get its material name, then restore it with its data
								Location location = player.getLocation();
								Material material = location.getBlock()
										.getType();
								byte data = location.getBlock().getData();
								// The temporary block is placed with physics off, so neighbours do
								// not react before it is put back. The restore below turns physics
								// on.
								player.getLocation()
										.getBlock()
										.setTypeIdAndData(id, meta, false);
								player.sendMessage(ChatColor.GREEN
										+ fileHandler.beschikbaareBlocks
												.get(i)
										+ " "
										+ player.getLocation().getBlock()
												.getType().name());
								// Puts back the type id and data read before the swap, leaving the
								// block at the player's feet as it was.
								location.getBlock().setTypeIdAndData(material.getId(), data, true);
							}
						} else {
							try {
								bladzijde = Integer.parseInt(args[0]);
							} catch (Exception err) {
								player.sendMessage(ChatColor.RED
										+ "Synax errror");
								player.sendMessage(ChatColor.GOLD
										+ "/gplistmat <index>");
								return true;
							}

							player.sendMessage(ChatColor.GREEN + "-----"
									+ ChatColor.GOLD + bladzijde + "/" + aant
									+ ChatColor.GREEN + "-----");
							// Page 1 is listed from index 0, like the no-argument case.
							if (bladzijde == 1) {
								for (int i = 0; i < fileHandler.beschikbaareBlocks
										.size()
										&& i < 10; i++) {
									String mat = fileHandler.beschikbaareBlocks
											.get(i);
									String[] matt = mat.split(":");
									int id = 0;
									byte meta = 0;
									try {
										id = Integer.parseInt(matt[0]);
										meta = Byte.parseByte(matt[1]);
									} catch (Exception err) {
										id = Integer.parseInt(matt[0]);
									}

									Material vorigeType = player.getLocation()
											.getBlock().getType();
									byte vorigeData = player.getLocation().getBlock().getData();
									player.getLocation()
											.getBlock()
											.setTypeIdAndData(id, meta, false);
									player.sendMessage(ChatColor.GREEN
											+ fileHandler.beschikbaareBlocks
													.get(i)
											+ " "
											+ player.getLocation().getBlock()
													.getType().name());
									player.getLocation().getBlock()
											.setTypeIdAndData(vorigeType.getId(), vorigeData, true);
								}
							} else {
								// Same 0-based paging as the owners list: page 2 shows entries 10
								// to 19, capped at the list size.
								bladzijde--;
								for (int i = Math.max(bladzijde * 10, 0); i < (bladzijde * 10)
										+ 10
										&& i < fileHandler.beschikbaareBlocks
												.size(); i++) {
									String mat = fileHandler.beschikbaareBlocks
											.get(i);
									String[] matt = mat.split(":");
									int id = 0;
									byte meta = 0;
									try {
										id = Integer.parseInt(matt[0]);
										meta = Byte.parseByte(matt[1]);
									} catch (Exception err) {
										id = Integer.parseInt(matt[0]);
									}
									Material vorigeType = player.getLocation()
											.getBlock().getType();
									byte vorigeData = player.getLocation().getBlock().getData();
									player.getLocation()
											.getBlock()
											.setTypeIdAndData(id, meta, false);
									player.sendMessage(ChatColor.GREEN
											+ fileHandler.beschikbaareBlocks
													.get(i)
											+ " "
											+ player.getLocation().getBlock()
													.getType().name());
									player.getLocation().getBlock()
											.setTypeIdAndData(vorigeType.getId(), vorigeData, true);
								}
							}
						}

					}
				} else {
					player.sendMessage(ChatColor.RED
							+ "ther are no blocks avadible");
				}
					return true;

				}
			}
				}
				
			// Reached for non-players, labels without the gp prefix and subcommands not matched
			// above.
			return false;
		}
	}
