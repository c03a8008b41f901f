// Stand-in for a Minecraft server (stubs/): a console program that loads the plug-in whose plugin.yml is on the
// class path and does the host's part for it: players who join, move and type commands. There is no world,
// network or game; every message and teleport is printed with the name of whom it concerns.
package standin;

import java.io.BufferedReader;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class ConsoleServer implements Server {
    private final PrintStream out;
    private final Map<String, OnlinePlayer> players = new LinkedHashMap<>();
    private final CommandSender console = new CommandSender() {
        public void sendMessage(String message) {
            out.println("CONSOLE: " + message);
        }

        public boolean hasPermission(String name) {
            return true;
        }

        public String getName() {
            return "CONSOLE";
        }
    };
    private PluginDescriptionFile description;
    private JavaPlugin plugin;

    public ConsoleServer(PrintStream out) {
        this.out = out;
    }

    /** Runs in the server folder: reads lines from standard input until "stop" or the end of the input. */
    public static void main(String[] args) throws Exception {
        ConsoleServer server = new ConsoleServer(new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8));
        server.start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
            server.handle(line);
        }
        server.stop();
    }

    /** Reads plugin.yml, creates its main class and enables it. */
    public void start() throws Exception {
        try (InputStream in = ConsoleServer.class.getClassLoader().getResourceAsStream("plugin.yml")) {
            description = new PluginDescriptionFile(in);
        }
        plugin = (JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance();
        plugin.init(this, description);
        plugin.onEnable();
    }

    public void stop() {
        plugin.onDisable();
    }

    /** One console line: join NAME, move NAME X Y Z, op NAME, NAME /COMMAND ARGS, NAME tab /COMMAND ARGS, /COMMAND ARGS. */
    public void handle(String line) {
        if (line.isBlank()) {
            return;
        }
        String[] words = line.trim().split("\\s+");
        String name = words.length > 1 && List.of("join", "move", "op").contains(words[0]) ? words[1] : words[0];
        OnlinePlayer player = players.get(name);
        if (words[0].startsWith("/")) {
            command(console, words, 0, false);
        } else if (words[0].equals("join") && words.length == 2) {
            players.put(name, new OnlinePlayer(name));
        } else if (player == null) {
            out.println("No player named " + name + " is online.");
        } else if (words[0].equals("move") && words.length == 5) {
            player.location = new Location("world", Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]));
        } else if (words[0].equals("op")) {
            player.op = true;
        } else if (words.length > 1 && words[1].startsWith("/")) {
            command(player, words, 1, false);
        } else if (words.length > 2 && words[1].equals("tab") && words[2].startsWith("/")) {
            command(player, words, 2, true);
        } else {
            out.println("Unknown line: " + line);
        }
    }

    private void command(CommandSender sender, String[] words, int at, boolean tab) {
        String label = words[at].substring(1).toLowerCase();
        String[] args = Arrays.copyOfRange(words, at + 1, words.length);
        PluginCommand command = plugin.getCommand(label);
        if (command == null) {
            sender.sendMessage("Unknown command.");
        } else if (tab) {
            out.println(sender.getName() + " tab: " + command.tabComplete(sender, label, args.length == 0 ? new String[] {""} : args));
        } else {
            command.execute(sender, label, args);
        }
    }

    @Override
    public Player getPlayer(String name) {
        for (OnlinePlayer player : players.values()) {
            if (player.name.equalsIgnoreCase(name)) {
                return player;
            }
        }
        return null;
    }

    @Override
    public Collection<? extends Player> getOnlinePlayers() {
        return Collections.unmodifiableCollection(players.values());
    }

    /** A player online, with a UUID made from the name as on an offline-mode server. */
    private final class OnlinePlayer implements Player {
        private final String name;
        private final UUID uuid;
        private Location location = new Location("world", 0, 64, 0);
        private boolean op;

        OnlinePlayer(String name) {
            this.name = name;
            this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        }

        public String getName() {
            return name;
        }

        public UUID getUniqueId() {
            return uuid;
        }

        public Location getLocation() {
            return location;
        }

        public boolean teleport(Location destination) {
            location = destination;
            out.println(name + " teleported to " + destination);
            return true;
        }

        public boolean teleport(Entity destination) {
            return teleport(destination.getLocation());
        }

        public void sendMessage(String message) {
            out.println(name + ": " + message);
        }

        /** An operator has every permission; other players those whose default in plugin.yml is true. */
        public boolean hasPermission(String permission) {
            Map<String, Object> declared = description.getPermissions().get(permission);
            return op || (declared != null && Boolean.TRUE.equals(declared.get("default")));
        }
    }
}
