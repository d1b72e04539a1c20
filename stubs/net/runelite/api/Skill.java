// Stand-in for the game's skills (net.runelite.api.Skill).
package net.runelite.api;

public enum Skill
{
	AGILITY
}
