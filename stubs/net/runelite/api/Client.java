// Stand-in for the game client (net.runelite.api.Client): holds the game state that the host sets and the code reads.
// It does not play the game: interactions are only recorded, the game's server is not rebuilt.
package net.runelite.api;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;
import lombok.Value;

import net.runelite.api.coords.WorldPoint;

@Getter
@Setter
public class Client
{
	private static Client current;

	private GameState gameState = GameState.LOGGED_IN;
	private int[] mapRegions = new int[0];
	private int plane;
	private int baseX;
	private int baseY;
	private Player localPlayer = new Player(new WorldPoint(0, 0, 0));
	private WorldPoint destination;
	private int runEnergy = 100;
	private boolean staminaBoosted;
	private boolean bankOpen;
	private final Map<Integer, Integer> varbits = new HashMap<>();
	private final Map<Skill, Integer> boostedLevels = new EnumMap<>(Skill.class);
	private final List<TileObject> objects = new ArrayList<>();
	private final List<NPC> npcs = new ArrayList<>();
	private final List<Item> inventory = new ArrayList<>();
	private final List<Item> bank = new ArrayList<>();
	private final List<Interaction> interactions = new ArrayList<>();

	/** The client that the host runs last is the one the scripting API reads. */
	public Client()
	{
		current = this;
	}

	public static Client current()
	{
		return current;
	}

	public int getVarbitValue(int varbit)
	{
		return varbits.getOrDefault(varbit, 0);
	}

	public void setVarbitValue(int varbit, int value)
	{
		varbits.put(varbit, value);
	}

	void interacted(String action, String target)
	{
		interactions.add(new Interaction(action, target));
	}

	@Value
	public static class Interaction
	{
		String action;
		String target;
	}
}
