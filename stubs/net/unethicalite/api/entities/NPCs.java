// Stand-in for the scripting API's NPC queries (net.unethicalite.api.entities.NPCs), read off the one client.
package net.unethicalite.api.entities;

import java.util.Comparator;
import java.util.function.Predicate;

import net.runelite.api.Client;
import net.runelite.api.NPC;

public class NPCs
{
	/** The matching NPC nearest to the local player, or null. */
	public static NPC getNearest(Predicate<NPC> filter)
	{
		return Client.current().getNpcs().stream().filter(filter)
			.min(Comparator.comparingInt(npc -> npc.getWorldLocation().distanceTo(Players.getLocal())))
			.orElse(null);
	}
}
