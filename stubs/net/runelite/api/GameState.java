// Stand-in for the client's game states (net.runelite.api.GameState).
package net.runelite.api;

public enum GameState
{
	LOGGING_IN,
	LOADING,
	LOGGED_IN,
	HOPPING
}
