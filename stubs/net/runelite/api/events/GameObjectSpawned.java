// Stand-in for the client's event GameObjectSpawned (net.runelite.api.events).
package net.runelite.api.events;

import lombok.Value;

import net.runelite.api.TileObject;

@Value
public class GameObjectSpawned
{
	TileObject gameObject;
}
