// Stand-in for the scripting API's game variables (net.unethicalite.api.game.Vars), read off the one client.
package net.unethicalite.api.game;

import net.runelite.api.Client;

public class Vars
{
	public static int getBit(int varbit)
	{
		return Client.current().getVarbitValue(varbit);
	}
}
