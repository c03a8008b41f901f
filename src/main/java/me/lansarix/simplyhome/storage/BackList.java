/*
 * Maps each player key string to one stored Location; add replaces any earlier entry for that key.
 */
package me.lansarix.simplyhome.storage;

import java.util.HashMap;

import org.bukkit.Location;

public class BackList
{
	// <player's uuid in string, location>
	HashMap<String, Location> backlist = new HashMap<String, Location>();

	public void add(String uuid, Location location)
	{
		backlist.put(uuid, location);
	}
	
	public Location get(String uuid)
	{
		// HashMap returns null for an unknown key.
		return backlist.get(uuid);
	}
	
	public boolean contains(String uuid)
	{
		return backlist.containsKey(uuid);
	}
}
