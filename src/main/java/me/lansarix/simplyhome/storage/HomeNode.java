package me.lansarix.simplyhome.storage;

import org.bukkit.Location;

public class HomeNode
{
	private String uuid;
	private Location location;
	private String name;
	
	// A home named "home", the one that /home and /delhome without a name look up
	public HomeNode(String uuid, Location location)
	{
		this(uuid, location, "home");
	}
	
	public HomeNode(String uuid, Location location, String name)
	{
		this.uuid = uuid;
		this.location = location;
		this.name = name;
	}
	
	public String getUuid()
	{
		return uuid;
	}
	
	public String getName()
	{
		return name;
	}
	
	public Location getLocation()
	{
		return location;
	}
}
