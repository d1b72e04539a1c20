// Stand-in for a scene object (net.runelite.api.TileObject): an id, a name, a place and its actions.
package net.runelite.api;

import java.util.Arrays;

import lombok.Getter;

import net.runelite.api.coords.WorldPoint;

@Getter
public class TileObject
{
	private final int id;
	private final String name;
	private final WorldPoint worldLocation;
	private final String[] actions;

	public TileObject(int id, String name, WorldPoint worldLocation, String... actions)
	{
		this.id = id;
		this.name = name;
		this.worldLocation = worldLocation;
		this.actions = actions;
	}

	/** True if the object has any of the given actions. */
	public boolean hasAction(String... names)
	{
		return Arrays.stream(names).anyMatch(Arrays.asList(actions)::contains);
	}

	public void interact(String action)
	{
		Client.current().interacted(action, name);
	}

	public int distanceTo(Player player)
	{
		return worldLocation.distanceTo(player.getWorldLocation());
	}

	public int distanceTo(TileObject other)
	{
		return worldLocation.distanceTo(other.getWorldLocation());
	}
}
