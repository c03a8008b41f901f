package me.lansarix.simplyhome.storage;

import org.bukkit.entity.Player;

public class TeleportNode
{
	private Player sender;
	private Player target;
	// seconds left before the request expires
	private int time;
	// true: the sender goes to the target (/tpa); false: the target comes to the sender (/tpahere)
	private boolean tp2Target;
	
	public TeleportNode(Player sender, Player target, int time, boolean tp2Target)
	{
		this.sender = sender;
		this.target = target;
		this.time = time;
		this.tp2Target = tp2Target;
	}
	
	public Player getSender()
	{
		return sender;
	}
	
	public Player getTarget()
	{
		return target;
	}
	
	public int getTime()
	{
		return time;
	}
	
	public void countDown()
	{
		time--;
	}
	
	public boolean isTp2Target()
	{
		return tp2Target;
	}
}
