// Stand-in for the client's event GameTick (net.runelite.api.events).
package net.runelite.api.events;

import lombok.Value;

@Value
public class GameTick
{
}
