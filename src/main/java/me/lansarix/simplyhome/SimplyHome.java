/*
 * Main plugin class: it builds the shared stores for homes, warps, teleport requests and back
 * locations, and hands itself to every command so they all read and change the same objects. On
 * enable it attaches executors and tab completers, writes the default config to disk, loads homes
 * and warps, starts the teleport-request counter and restores a saved spawn point. On disable it
 * saves homes and warps and stops the counter. The getters and setters below are how the command
 * classes reach this shared state.
 */
package me.lansarix.simplyhome;

import java.util.logging.Logger;

import me.lansarix.simplyhome.commands.Back;
import me.lansarix.simplyhome.commands.Delhome;
import me.lansarix.simplyhome.commands.Delwarp;
import me.lansarix.simplyhome.commands.Gettprequests;
import me.lansarix.simplyhome.commands.Home;
import me.lansarix.simplyhome.commands.Homes;
import me.lansarix.simplyhome.commands.SetHome;
import me.lansarix.simplyhome.commands.Setspawn;
import me.lansarix.simplyhome.commands.Setwarp;
import me.lansarix.simplyhome.commands.Spawn;
import me.lansarix.simplyhome.commands.Tpa;
import me.lansarix.simplyhome.commands.Tpaccept;
import me.lansarix.simplyhome.commands.Tpahere;
import me.lansarix.simplyhome.commands.Tpdeny;
import me.lansarix.simplyhome.commands.Warp;
import me.lansarix.simplyhome.commands.Warps;
import me.lansarix.simplyhome.storage.BackList;
import me.lansarix.simplyhome.storage.HomeNode;
import me.lansarix.simplyhome.storage.HomeNodeList;
import me.lansarix.simplyhome.storage.TpRequests;
import me.lansarix.simplyhome.storage.WarpList;

import org.bukkit.Location;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class SimplyHome extends JavaPlugin {

    /**
     * Every player's homes live in this one list; SetHome, Delhome and Home all read and change it
     * through getNodeList().
     */
    private HomeNodeList nodeList = new HomeNodeList();
    /**
     * Stays null until a spawn point is read from the config in onEnable or set through
     * setSpawnpoint.
     */
    private Location spawnpoint =null;
    /**
     * Built in a field initializer with a reference to the plugin, so it exists before onEnable
     * calls load() on it.
     */
    private WarpList warps = new WarpList(this);
    private TpRequests tpRequests = new TpRequests();
    /**
     * Holds each player's last location keyed by UUID string, so Back can return them to it.
     */
    private BackList backlist = new BackList();

    public WarpList getWarps() {
        return warps;
    }

    public void setWarps(WarpList warps) {
        this.warps = warps;
    }

    public void onEnable(){
        PluginDescriptionFile pdfFile = this.getDescription();
        Logger logger = Logger.getLogger("Minecraft");

        logger.info("Registering Commands");
        // Executors are attached before the config is touched, because the commands only read the
        // plugin when a player runs them.
        registerCommands();

        logger.info("Registering Config");
        // Runs before the spawn point lookup below, so the defaults are already merged into the
        // config that is read there.
        registerConfig();

        logger.info("Loading Home and Warp List");
        nodeList.load();
        warps.load();
        // Started after the lists load and stopped in onDisable, so the counter runs only while
        // the plugin is enabled.
        tpRequests.startCounter();

        // Takes the spawn point only when the key is present and differs from the bundled default,
        // so an unchanged default leaves the field null.
        if ((getConfig().get("spawnpoint") != null) && (!getConfig().get("spawnpoint").equals(getConfig().getDefaults().get("spawnpoint")))){
            spawnpoint = (Location) getConfig().get("spawnpoint");
        }

        logger.info(pdfFile.getName() + " has been enabled. (V." + pdfFile.getVersion() + ")");
    }

    public void onDisable(){
        PluginDescriptionFile pdfFile = this.getDescription();
        Logger logger = Logger.getLogger("Minecraft");

        logger.info("Saving Homes and Warps");
        // Homes and warps are saved here as well as after each command that changes them, so
        // nothing changed since the last save is lost at shutdown.
        nodeList.save();
        warps.save();
        tpRequests.stopCounter();

        logger.info(pdfFile.getName() + " has been disabled.");
    }

    private void registerCommands(){
        this.getCommand("home").setExecutor(new Home(this));
        this.getCommand("sethome").setExecutor(new SetHome(this));
        this.getCommand("delhome").setExecutor(new Delhome(this));
        this.getCommand("homes").setExecutor(new Homes(this));
        this.getCommand("spawn").setExecutor(new Spawn(this));
        this.getCommand("setspawn").setExecutor(new Setspawn(this));
        this.getCommand("setwarp").setExecutor(new Setwarp(this));
        this.getCommand("delwarp").setExecutor(new Delwarp(this));
        this.getCommand("warp").setExecutor(new Warp(this));
        this.getCommand("warps").setExecutor(new Warps(this));
        this.getCommand("tprequests").setExecutor(new Gettprequests(this));
        this.getCommand("tpa").setExecutor(new Tpa(this));
        this.getCommand("tpahere").setExecutor(new Tpahere(this));
        this.getCommand("tpdeny").setExecutor(new Tpdeny(this));
        this.getCommand("tpaccept").setExecutor(new Tpaccept(this));
        this.getCommand("back").setExecutor(new Back(this));

        //Register all Tab Completers
        this.getCommand("home").setTabCompleter(new Home(this));
        this.getCommand("delhome").setTabCompleter(new Delhome(this));
        this.getCommand("delwarp").setTabCompleter(new Delwarp(this));
        this.getCommand("warp").setTabCompleter(new Warp(this));
        this.getCommand("tpdeny").setTabCompleter(new Tpdeny(this));
        this.getCommand("tpaccept").setTabCompleter(new Tpaccept(this));
    }

    private void registerConfig(){
        // copyDefaults(true) merges the bundled default values into the live config, and
        // saveConfig writes the result to disk.
        getConfig().options().copyDefaults(true);
        saveConfig();
    }

    /**
     * SetHome calls this for a brand new home; it adds straight to the shared list without saving.
     */
    public void addNode (HomeNode node){
        nodeList.add(node);
    }

    public HomeNodeList getNodeList() {
        return nodeList;
    }

    public Location getSpawnpoint() {
        return spawnpoint;
    }

    public void setSpawnpoint(Location spawnpoint) {
        this.spawnpoint = spawnpoint;
    }

    public TpRequests getTpRequests() {
        return tpRequests;
    }

    public void setTpRequests(TpRequests tpRequests) {
        this.tpRequests = tpRequests;
    }

    public BackList getBacklist() {
        return backlist;
    }

    public void setBacklist(BackList backlist) {
        this.backlist = backlist;
    }
}
