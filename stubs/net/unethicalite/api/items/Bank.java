// Stand-in for the scripting API's bank (net.unethicalite.api.items.Bank): items really move between the
// one client's bank and inventory.
package net.unethicalite.api.items;

import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import net.runelite.api.Client;
import net.runelite.api.Item;

import static net.unethicalite.api.items.Inventory.getAll;
import static net.unethicalite.api.items.Inventory.getFreeSlots;
import static net.unethicalite.api.items.Inventory.withId;

public class Bank
{
	public enum WithdrawMode
	{
		ITEM
	}

	public static boolean isOpen()
	{
		return Client.current().isBankOpen();
	}

	public static boolean open()
	{
		Client.current().setBankOpen(true);
		return true;
	}

	public static void close()
	{
		Client.current().setBankOpen(false);
	}

	public static boolean contains(int id)
	{
		return getCount(true, id) > 0;
	}

	/** Every item here is a single one, stacked or not. */
	public static int getCount(boolean stacks, int id)
	{
		return (int) Client.current().getBank().stream().filter(withId(id)).count();
	}

	public static void withdraw(int id, int amount, WithdrawMode mode)
	{
		withdraw(withId(id), amount, mode);
	}

	/** Moves up to amount items of the first matching kind into the free inventory slots. */
	public static void withdraw(Predicate<Item> filter, int amount, WithdrawMode mode)
	{
		final Client client = Client.current();
		client.getBank().stream().filter(filter).findFirst().ifPresent(first ->
		{
			final List<Item> moved = client.getBank().stream().filter(withId(first.getId()))
				.limit(Math.min(amount, getFreeSlots()))
				.collect(Collectors.toList());
			client.getBank().removeAll(moved);
			client.getInventory().addAll(moved);
		});
	}

	public static void depositAll(int id)
	{
		final Client client = Client.current();
		final List<Item> moved = getAll(withId(id));
		client.getInventory().removeAll(moved);
		client.getBank().addAll(moved);
	}

	/** The inventory as the open bank shows it. */
	public static class Inventory
	{
		public static Item getFirst(Predicate<Item> filter)
		{
			return net.unethicalite.api.items.Inventory.getFirst(filter);
		}
	}
}
