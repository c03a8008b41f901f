/*
 * Keeps players' saved homes in memory as a flat list of HomeNode entries and mirrors them to a
 * YAML file laid out as users, then owner UUID, then home name, then location. load rebuilds the
 * list from that file, and save rewrites the whole file from the list. The loadFailed flag links
 * them: a read error in load stops every later save. Lookups scan the list in order, so getHome
 * and remove act only on the first node that matches both UUID and name.
 */
package me.lansarix.simplyhome.storage;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

import org.bukkit.Location;
import org.bukkit.configuration.file.YamlConfiguration;

public class HomeNodeList
{
	private ArrayList<HomeNode> nodeList = new ArrayList<HomeNode>();
	// set when the data file could not be read, so that save does not overwrite it
	private boolean loadFailed = false;
	
	public ArrayList<HomeNode> getList()
	{
		return nodeList;
	}
	
	public int homeCount(String uuid)
	{
		int count = 0;
		for (int i = 0; i < nodeList.size(); i++)
		{
			if (nodeList.get(i).getUuid().equals(uuid))
			{
				count++;
			}
		}
		return count;
	}
	
	public HomeNode getHome(String uuid, String name)
	{
		for (int i = 0; i < nodeList.size(); i++)
		{
			if (nodeList.get(i).getUuid().equals(uuid) && nodeList.get(i).getName().equals(name))
			{
				return nodeList.get(i);
			}
		}
		return null;
	}
	
	public void add(HomeNode node)
	{
		nodeList.add(node);
	}
	
	public boolean remove(String uuid, String name)
	{
		// When nothing matches, getHome gives null, so this returns false unless a null entry was
		// added.
		return nodeList.remove(getHome(uuid, name));
	}
	
	public String homeList(String uuid)
	{
		String result = "";
		for (int i = 0; i < nodeList.size(); i++)
		{
			if (nodeList.get(i).getUuid().equals(uuid))
			{
				// Two homes named a and b give "[a] [b] " with a trailing space; an owner with no
				// homes gets "[]".
				result += "[" + nodeList.get(i).getName() + "] ";
			}
		}
		
		if (result.equals(""))
		{
			result = "[]";
		}
		
		return result;
	}
	
	@SuppressWarnings("deprecation")
	public void load()
	{
		YamlConfiguration yaml = new YamlConfiguration();
		ArrayList<HomeNode> newList = new ArrayList<HomeNode>();
		
		try
		{
			yaml.load("plugins/SimplyHome/homeData.yml");
			// A readable file without a users section gets an empty one written back, and the
			// method then carries on to the empty-section return below.
			if (yaml.getConfigurationSection("users") == null)
			{
				yaml.createSection("users");
				yaml.save("plugins/SimplyHome/homeData.yml");
			}
		} 
		catch (FileNotFoundException e)
		{
			try
			{
				yaml.createSection("users");
				yaml.save("plugins/SimplyHome/homeData.yml");
			}
			catch (IOException e1)
			{
				e1.printStackTrace();
			}
			// A missing file is created empty, but the in-memory list is left exactly as it was.
			return;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			loadFailed = true;
			return;
		}
		
		Set<String> keySet = yaml.getConfigurationSection("users").getKeys(false);
		String[] uuids = new String[keySet.size()];
		int in = 0;
		
		// With no owners this returns before nodeList is replaced, so any homes already in memory
		// stay.
		if (uuids.length == 0)
		{
			return;
		}

		Iterator<String> it = keySet.iterator();
		
		while (it.hasNext())
		{
			uuids[in] = it.next();
			in++;
		}
		
		for (int i = 0; i < uuids.length; i++)
		{
			keySet = yaml.getConfigurationSection("users." + uuids[i]).getKeys(false);
			String[] names = new String[keySet.size()];
			it = keySet.iterator();
			in = 0;
			
			while (it.hasNext())
			{
				names[in] = it.next();
				in++;
			}
			
			for (int j = 0; j < names.length; j++)
			{
				// yaml.get gives null when a home has no location key, so such a node is built
				// with a null location.
				newList.add(new HomeNode(uuids[i], (Location) yaml.get("users." + uuids[i] + "." + names[j] + ".location"), names[j]));
			}
		}
		
		// The list is swapped only after every owner has been read, so an exception partway
		// through leaves the old list in place.
		nodeList = newList;
	}
	
	public void save()
	{
		if (loadFailed)
		{
			return;
		}
		
		YamlConfiguration yaml = new YamlConfiguration();
		ArrayList<String> uuids = new ArrayList<String>();
		
		yaml.createSection("users");
		
		for (int i = 0; i < nodeList.size(); i++)
		{
			// The uuids list makes sure each owner's section is created only once, however many
			// homes that owner has.
			if (!uuids.contains(nodeList.get(i).getUuid()))
			{
				uuids.add(nodeList.get(i).getUuid());
				yaml.createSection("users." + nodeList.get(i).getUuid());
			}
			String temp = "users." + nodeList.get(i).getUuid() + "." + nodeList.get(i).getName();
			yaml.createSection(temp);
			yaml.createSection(temp + ".location");
			yaml.set(temp + ".location", nodeList.get(i).getLocation());
		}
		
		try
		{
			yaml.save("plugins/SimplyHome/homeData.yml");
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}
	
	
	
}
