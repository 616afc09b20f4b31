// Stand-in for a Minecraft server: loads a plug-in jar as a server does and plays the host's part from typed lines.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockBurnEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class ConsoleServer {
	private final PrintStream out;
	private final Server server = new Server();
	private final World world = new World("world");
	private final Map<String, Player> players = new HashMap<String, Player>();
	private final PluginDescriptionFile description;
	private final JavaPlugin plugin;
	private Player player;

	/** loads the plug-in (a jar or a folder of classes) with its data folder under plugins/ of folder, and enables it */
	public ConsoleServer(File folder, File pluginJar, PrintStream out) throws Exception {
		this.out = out;
		server.worlds.put(world.getName(), world);
		URLClassLoader loader = new URLClassLoader(new URL[] { pluginJar.toURI().toURL() }, getClass().getClassLoader());
		description = new PluginDescriptionFile(loader.findResource("plugin.yml").openStream());
		plugin = (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
		plugin.init(server, description, new File(folder, "plugins/" + description.getName()));
		plugin.onEnable();
		player = player("Steve");
	}

	public static void main(String[] args) throws Exception {
		System.setProperty("java.util.logging.SimpleFormatter.format", "[%4$s] %5$s%6$s%n");
		if (args.length != 1) {
			System.out.println("usage: java -jar gatesplus-standin-1.0.jar PLUGIN.jar");
			return;
		}
		new ConsoleServer(new File("."), new File(args[0]), System.out).run(new BufferedReader(new InputStreamReader(System.in)));
	}

	/** handles each typed line until stop or the end of input, then disables the plug-in */
	public void run(BufferedReader in) throws IOException {
		for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
			try {
				if (!line.isBlank()) {
					handle(line.trim().split("\\s+"));
				}
			} catch (Exception e) {
				log(e);
			}
		}
		plugin.onDisable();
	}

	private Player player(String name) {
		return players.computeIfAbsent(name, n -> new Player(n, new Location(world, 0, 64, 0), out));
	}

	private Block block(String[] words, int first) {
		return world.getBlockAt(Integer.parseInt(words[first]), Integer.parseInt(words[first + 1]), Integer.parseInt(words[first + 2]));
	}

	private void log(Throwable e) {
		out.print("[SEVERE] ");
		(e instanceof InvocationTargetException ? e.getCause() : e).printStackTrace(out);
	}

	private void handle(String[] words) throws Exception {
		switch (words[0]) {
		case "player":
			player = player(words[1]);
			player.op = false;
			player.permissions.clear();
			for (int i = 2; i < words.length; i++) {
				if (words[i].equals("op")) {
					player.op = true;
				} else {
					player.permissions.add(words[i]);
				}
			}
			break;
		case "left":
		case "right":
			player.target = block(words, 1);
			PlayerInteractEvent click = new PlayerInteractEvent(player,
					words[0].equals("left") ? Action.LEFT_CLICK_BLOCK : Action.RIGHT_CLICK_BLOCK, player.target);
			server.getPluginManager().callEvent(click);
			if (click.isCancelled()) {
				out.println("the click was cancelled");
			}
			break;
		case "set":
			String[] type = words[4].split(":");
			block(words, 1).setTypeIdAndData(Integer.parseInt(type[0]), type.length > 1 ? Byte.parseByte(type[1]) : 0, true);
			break;
		case "power":
			Location at = block(words, 1).getLocation();
			if (words[4].equals("on")) {
				world.powered.add(at);
			} else {
				world.powered.remove(at);
			}
			break;
		case "burn":
			BlockBurnEvent burn = new BlockBurnEvent(block(words, 1));
			server.getPluginManager().callEvent(burn);
			if (burn.isCancelled()) {
				out.println("the fire was put out");
			} else {
				burn.getBlock().setTypeId(0);
				out.println("the block burnt away");
			}
			break;
		case "break":
			BlockBreakEvent broken = new BlockBreakEvent(block(words, 1));
			// cancelled: another plug-in, such as a protection plug-in, has cancelled the break before this one hears of it
			broken.setCancelled(words.length > 4 && words[4].equals("cancelled"));
			server.getPluginManager().callEvent(broken);
			if (broken.isCancelled()) {
				out.println("the break was cancelled");
			} else {
				broken.getBlock().setTypeId(0);
			}
			break;
		case "tick":
			for (int i = Integer.parseInt(words[1]); i > 0; i--) {
				// Runs the given ticks back to back at once, where a Minecraft server spaces its
				// ticks about twenty to a second.
				server.getScheduler().tick(this::log);
			}
			break;
		case "blocks":
			int[] box = new int[6];
			for (int i = 0; i < 6; i++) {
				box[i] = Integer.parseInt(words[i + 1]);
			}
			for (int x = Math.min(box[0], box[3]); x <= Math.max(box[0], box[3]); x++) {
				for (int y = Math.min(box[1], box[4]); y <= Math.max(box[1], box[4]); y++) {
					for (int z = Math.min(box[2], box[5]); z <= Math.max(box[2], box[5]); z++) {
						Block block = world.getBlockAt(x, y, z);
						out.println(x + " " + y + " " + z + " " + block.getType() + ":" + block.getData());
					}
				}
			}
			break;
		case "inv":
			out.println("in hand: " + player.getItemInHand());
			for (ItemStack item : Arrays.copyOfRange(player.getInventory().getContents(), 1, 36)) {
				if (item != null) {
					out.println("inventory: " + item);
				}
			}
			break;
		default:
			command(words);
		}
	}

	private void command(String[] words) {
		String label = words[0].substring(1);
		// Only command names are found here; Bukkit also finds a command by the aliases plugin.yml
		// lists for it.
		Map<String, Object> settings = description.getCommands().get(label.toLowerCase());
		if (!words[0].startsWith("/") || settings == null) {
			out.println("Unknown command. Type \"/help\" for help.");
			return;
		}
		Command command = new Command(label.toLowerCase(), String.valueOf(settings.get("usage")));
		if (!plugin.onCommand(player, command, label, Arrays.copyOfRange(words, 1, words.length))) {
			// The usage goes out as one unchanged message; Bukkit first puts the label in place of
			// <command> and sends each of its lines separately.
			player.sendMessage(command.getUsage());
		}
	}
}
