// Stand-in for the client's event VarbitChanged (net.runelite.api.events).
package net.runelite.api.events;

import lombok.Value;

@Value
public class VarbitChanged
{
}
