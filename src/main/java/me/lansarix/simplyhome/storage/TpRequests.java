/*
 * Holds pending teleport requests and expires them on a single background thread that ticks once a
 * second. Each tick takes the object's lock and handles every request: one whose time is zero has
 * both players told and is dropped; any other is counted down. The adders, removers and queries
 * are synchronized on the same object, so none of them runs in the middle of a tick. Nothing
 * expires until startCounter is called.
 */
package me.lansarix.simplyhome.storage;

import java.util.ArrayList;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.bukkit.ChatColor;

public class TpRequests
{
	private ScheduledThreadPoolExecutor exec = new ScheduledThreadPoolExecutor(1);
	private ArrayList<TeleportNode> requests = new ArrayList<TeleportNode>();
	
	/*
	 * Heartbeat for the countdown
	 */
	public void startCounter()
	{
		// The initial delay is zero, so the first tick runs immediately. A request is removed only
		// on a tick that finds its time already at zero, which is later than the tick that counted
		// it down to zero.
		exec.scheduleAtFixedRate(new Runnable()
		{

			@Override
			public void run()
			{
				synchronized (TpRequests.this)
				{
					if (!requests.isEmpty())
					{
						for (int i = 0; i < requests.size(); i++)
						{
							if (requests.get(i).getTime() == 0)
							{
								requests.get(i).getSender().sendMessage(ChatColor.GOLD + "Your teleport request to " + requests.get(i).getTarget().getName() + " has expired.");
								requests.get(i).getTarget().sendMessage(ChatColor.GOLD + "The teleport request from " + requests.get(i).getSender().getName() + " has expired.");
								requests.remove(i);
								// remove shifts later entries left, so the index is stepped back;
								// without this, the entry after an expired one would be skipped on
								// this tick.
								i--;
							}
							else
							{
								requests.get(i).countDown();
							}
						}
					}
				}
			}
			
		}, 0, 1, TimeUnit.SECONDS);
	}
	
	public void stopCounter()
	{
		// After shutdown the periodic tick is cancelled and this executor accepts no new tasks, so
		// startCounter cannot start it again.
		exec.shutdown();
	}
	
	public synchronized void addRequest(TeleportNode request)
	{
		requests.add(request);
	}
	
	/*
	 * Walk it inside synchronized on this object, as the countdown changes it from its own thread
	 */
	public ArrayList<TeleportNode> getRequests()
	{
		return requests;
	}
	
	public synchronized boolean removeNode(TeleportNode node)
	{
		if (requests.contains(node))
		{
			requests.remove(node);
			return true;
		}
		
		return false;
	}
	
	public synchronized boolean removeNode(String sender, String target)
	{
		for (int i = 0; i < requests.size(); i++)
		{
			// UUID strings are compared case-insensitively, and only the first request from this
			// sender to this target is removed.
			if (requests.get(i).getSender().getUniqueId().toString().equalsIgnoreCase(sender)
					&& requests.get(i).getTarget().getUniqueId().toString().equalsIgnoreCase(target))
			{
				requests.remove(i);
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * A caller that pairs size with get should hold the lock across both calls, because the tick
	 * may remove entries in between.
	 */
	public synchronized TeleportNode get(int i)
	{
		return requests.get(i);
	}

	public synchronized int size()
	{
		return requests.size();
	}
	
	public synchronized boolean hasRequest(String uuid)
	{
		for (int i = 0; i < requests.size(); i++)
		{
			// Matches a player on either side of a request, whether they sent it or received it.
			if (requests.get(i).getSender().getUniqueId().toString().equalsIgnoreCase(uuid)
					|| requests.get(i).getTarget().getUniqueId().toString().equalsIgnoreCase(uuid))
			{
				return true;
			}
		}
		
		return false;
	}
	
	public synchronized boolean hasRequest(String senderuuid, String targetuuid)
	{
		for (int i = 0; i < requests.size(); i++)
		{
			if (requests.get(i).getSender().getUniqueId().toString().equalsIgnoreCase(senderuuid)
					&& requests.get(i).getTarget().getUniqueId().toString().equalsIgnoreCase(targetuuid))
			{
				return true;
			}
		}
		
		return false;
	}
}
