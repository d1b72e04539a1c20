// Stand-in for the scripting API's skill levels (net.unethicalite.api.game.Skills), read off the one client.
package net.unethicalite.api.game;

import net.runelite.api.Client;
import net.runelite.api.Skill;

public class Skills
{
	public static int getBoostedLevel(Skill skill)
	{
		return Client.current().getBoostedLevels().getOrDefault(skill, 1);
	}
}
