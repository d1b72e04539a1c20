// Stand-in for the scripting API's players (net.unethicalite.api.entities.Players), read off the one client.
package net.unethicalite.api.entities;

import net.runelite.api.Client;
import net.runelite.api.Player;

public class Players
{
	public static Player getLocal()
	{
		return Client.current().getLocalPlayer();
	}
}
