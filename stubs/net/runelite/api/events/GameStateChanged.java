// Stand-in for the client's event GameStateChanged (net.runelite.api.events).
package net.runelite.api.events;

import lombok.Value;

import net.runelite.api.GameState;

@Value
public class GameStateChanged
{
	GameState gameState;
}
