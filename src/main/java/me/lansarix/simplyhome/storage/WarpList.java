/*
 * Keeps named warp locations in a HashMap and mirrors them to a YAML file under warps, then name,
 * then location. Names are case-sensitive keys, and adding an existing name replaces its location.
 * load merges the file's entries into the map without clearing it, and creates the file or section
 * when it is missing. save rebuilds the file from the map alone, and is skipped once a load has
 * failed.
 */
package me.lansarix.simplyhome.storage;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import me.lansarix.simplyhome.SimplyHome;

import org.bukkit.Location;
import org.bukkit.configuration.file.YamlConfiguration;

public class WarpList
{
	private HashMap<String, Location> nodeList = new HashMap<String, Location>();
	// set when the data file could not be read, so that save does not overwrite it
	private boolean loadFailed = false;
	
	SimplyHome plugin;
	
	public WarpList( SimplyHome plugin ) {
		this.plugin = plugin;
	}
	
	public void addWarp(String name, Location location)
	{
		nodeList.put(name, location);
	}
	
	public boolean delWarp(String name)
	{
		// A warp stored with a null location is removed but still reports false, since remove
		// returns the old value.
		if (nodeList.remove(name) != null)
		{
			return true;
		}
		return false;
	}
	
	public String[] getNames()
	{
		// The array follows HashMap iteration order, which is unspecified and can change as warps
		// are added.
		Set<String> names = nodeList.keySet();
		String[] array = new String[names.size()];
		Iterator<String> it = names.iterator();
		
		for (int i = 0; i < array.length; i++)
		{
			array[i] = it.next();
		}
		
		return array;
	}
	
	public boolean contains(String name)
	{
		// A name mapped to a null location counts as absent here.
		if (nodeList.get(name) != null)
		{
			return true;
		}
		return false;
	}
	
	public Location getWarp(String name)
	{
		return nodeList.get(name);
	}
	
	@SuppressWarnings("deprecation")
	public void load()
	{
		YamlConfiguration yaml = new YamlConfiguration();
		
		try
		{
			yaml.load("plugins/SimplyHome/warpData.yml");
			// A readable file without a warps section gets an empty one saved back, and the loop
			// below then reads nothing.
			if (yaml.getConfigurationSection("warps") == null)
			{
				yaml.createSection("warps");
				yaml.save("plugins/SimplyHome/warpData.yml");
			}
		} 
		catch (FileNotFoundException e)
		{
			try
			{
				yaml.createSection("warps");
				yaml.save("plugins/SimplyHome/warpData.yml");
			}
			catch (IOException e1)
			{
				e1.printStackTrace();
			}
			return;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			loadFailed = true;
			return;
		}
		
		Set<String> names = yaml.getConfigurationSection("warps").getKeys(false);
		Iterator<String> it = names.iterator();
		
		while (it.hasNext())
		{
			String name = it.next();
			// put merges into the current map, so warps that are not in the file stay loaded, and
			// a missing location key stores null.
			nodeList.put(name, (Location) yaml.get("warps." + name + ".location"));
		}
	}
	
	public void save()
	{
		if (loadFailed)
		{
			return;
		}
		
		// Starting from an empty configuration means deleted warps disappear from the file on the
		// next save.
		YamlConfiguration yaml = new YamlConfiguration();
		yaml.createSection("warps");
		
		Set<String> current = nodeList.keySet();
		Iterator<String> it = current.iterator();
		
		while (it.hasNext())
		{
			String name = it.next();
			yaml.createSection("warps." + name);
			yaml.createSection("warps." + name + ".location");
			yaml.set("warps." + name + ".location", nodeList.get(name));
		}
		
		try
		{
			yaml.save("plugins/SimplyHome/warpData.yml");
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}
}
