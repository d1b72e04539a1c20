// Stand-in for an item (net.runelite.api.Item); every item here is a single, unstacked one.
package net.runelite.api;

import java.util.Arrays;

import lombok.Getter;

@Getter
public class Item
{
	private final int id;
	private final String name;
	private final String[] actions;

	public Item(int id, String name, String... actions)
	{
		this.id = id;
		this.name = name;
		this.actions = actions;
	}

	public boolean hasAction(String action)
	{
		return Arrays.asList(actions).contains(action);
	}

	public void interact(String action)
	{
		Client.current().interacted(action, name);
	}
}
