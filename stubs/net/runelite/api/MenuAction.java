// Stand-in for the client's menu actions (net.runelite.api.MenuAction).
package net.runelite.api;

public enum MenuAction
{
	GAME_OBJECT_FIRST_OPTION
}
