// Stand-in for a tile of the game world (net.runelite.api.coords.WorldPoint).
package net.runelite.api.coords;

import lombok.Value;

import net.runelite.api.Client;
import net.runelite.api.Player;

@Value
public class WorldPoint
{
	int x;
	int y;
	int plane;

	/** Tiles between the two points, the larger of both axes; unreachable on another plane. */
	public int distanceTo(WorldPoint other)
	{
		if (other.plane != plane)
		{
			return Integer.MAX_VALUE;
		}
		return Math.max(Math.abs(other.x - x), Math.abs(other.y - y));
	}

	public int distanceTo(Player player)
	{
		return distanceTo(player.getWorldLocation());
	}

	public static WorldPoint fromScene(Client client, int x, int y, int plane)
	{
		return new WorldPoint(client.getBaseX() + x, client.getBaseY() + y, plane);
	}
}
