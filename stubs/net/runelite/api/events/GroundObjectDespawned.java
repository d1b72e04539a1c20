// Stand-in for the client's event GroundObjectDespawned (net.runelite.api.events).
package net.runelite.api.events;

import lombok.Value;

import net.runelite.api.TileObject;

@Value
public class GroundObjectDespawned
{
	TileObject groundObject;
}
