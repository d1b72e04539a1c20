// Stand-in for the scripting API's movement (net.unethicalite.api.movement.Movement): records where the player
// is sent on the one client; the host moves the player.
package net.unethicalite.api.movement;

import net.runelite.api.Client;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.Players;

public class Movement
{
	public static void walkTo(WorldPoint destination)
	{
		setDestination(destination);
	}

	public static void setDestination(WorldPoint destination)
	{
		Client.current().setDestination(destination);
	}

	/** True while the player is not yet at the destination. */
	public static boolean isWalking()
	{
		final WorldPoint destination = Client.current().getDestination();
		return destination != null && !destination.equals(Players.getLocal().getWorldLocation());
	}

	public static boolean shouldWalk()
	{
		return !isWalking();
	}

	public static int getRunEnergy()
	{
		return Client.current().getRunEnergy();
	}

	public static boolean isStaminaBoosted()
	{
		return Client.current().isStaminaBoosted();
	}
}
