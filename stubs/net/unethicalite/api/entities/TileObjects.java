// Stand-in for the scripting API's scene object queries (net.unethicalite.api.entities.TileObjects),
// read off the one client.
package net.unethicalite.api.entities;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

import net.runelite.api.Client;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;

public class TileObjects
{
	public static List<TileObject> getAll()
	{
		return new ArrayList<>(Client.current().getObjects());
	}

	/** The matching object nearest to the local player, or null. */
	public static TileObject getNearest(Predicate<TileObject> filter)
	{
		return getNearest(Players.getLocal().getWorldLocation(), filter);
	}

	/** The matching object nearest to the given point, or null. */
	public static TileObject getNearest(WorldPoint point, Predicate<TileObject> filter)
	{
		return Client.current().getObjects().stream().filter(filter)
			.min(Comparator.comparingInt(object -> object.getWorldLocation().distanceTo(point)))
			.orElse(null);
	}

	/** The first matching object standing on the given point, or null. */
	public static TileObject getFirstAt(WorldPoint point, Predicate<TileObject> filter)
	{
		return Client.current().getObjects().stream()
			.filter(object -> object.getWorldLocation().equals(point))
			.filter(filter)
			.findFirst().orElse(null);
	}
}
