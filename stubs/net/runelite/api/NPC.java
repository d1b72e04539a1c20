// Stand-in for a non-player character (net.runelite.api.NPC).
package net.runelite.api;

import lombok.AllArgsConstructor;
import lombok.Getter;

import net.runelite.api.coords.WorldPoint;

@Getter
@AllArgsConstructor
public class NPC
{
	private final String name;
	private final WorldPoint worldLocation;
	private final int animation;

	/**
	 * This only records the action and the name on the client made last; unethicalite's
	 * NPC.interact sends the click to the game.
	 */
	public void interact(String action)
	{
		Client.current().interacted(action, name);
	}
}
