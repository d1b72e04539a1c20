// Stand-in for the local player (net.runelite.api.Player): a location.
package net.runelite.api;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.Setter;

import net.runelite.api.coords.WorldPoint;

@Getter
@Setter
@AllArgsConstructor
public class Player
{
	private WorldPoint worldLocation;

	public int distanceTo(WorldPoint point)
	{
		return worldLocation.distanceTo(point);
	}
}
