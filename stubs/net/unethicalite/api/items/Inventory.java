// Stand-in for the scripting API's inventory (net.unethicalite.api.items.Inventory): the one client's 28 slots.
package net.unethicalite.api.items;

import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import net.runelite.api.Client;
import net.runelite.api.Item;

public class Inventory
{
	private static final int SIZE = 28;

	public static List<Item> getAll(Predicate<Item> filter)
	{
		return Client.current().getInventory().stream().filter(filter).collect(Collectors.toList());
	}

	public static boolean contains(Predicate<Item> filter)
	{
		return getFirst(filter) != null;
	}

	public static Item getFirst(Predicate<Item> filter)
	{
		return Client.current().getInventory().stream().filter(filter).findFirst().orElse(null);
	}

	public static Item getFirst(int... ids)
	{
		return getFirst(withId(ids));
	}

	public static int getCount(int... ids)
	{
		return getAll(withId(ids)).size();
	}

	public static int getFreeSlots()
	{
		return SIZE - Client.current().getInventory().size();
	}

	static Predicate<Item> withId(int... ids)
	{
		return item -> Arrays.stream(ids).anyMatch(id -> id == item.getId());
	}
}
