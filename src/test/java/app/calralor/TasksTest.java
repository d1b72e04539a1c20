/*
 * Runs game ticks one at a time through HostTest and checks what each task does: walking to start
 * objects, spots and tunnels and clicking them, taking the shortcut, waiting while the bank is
 * open, the supply check, the bank trip, withdrawing across doses and drinking on low run energy.
 * Each test places objects, varbits, settings and the player, then reads the client's destination
 * and its recorded interactions.
 */
package app.calralor;

import java.util.List;

import net.runelite.api.Client.Interaction;
import net.runelite.api.Item;
import net.runelite.api.Skill;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.items.Inventory;

import org.junit.jupiter.api.Test;

import squire.gg.hunter.HostTest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class TasksTest extends HostTest
{
	/**
	 * The four-dose and three-dose ids, the first two of EnergyRestoration.STAMINA_POTION.
	 */
	private static final int STAMINA_4 = 12625;
	private static final int STAMINA_3 = 12627;

	@Test
	void startingWalksToAStartObjectThenClicksIt()
	{
		final WorldPoint start = new WorldPoint(3680, 3810, 0);
		// The cast makes the varargs an array holding one null action; a bare null would pass a
		// null array instead.
		spawn(30519, "start", start, (String) null);
		tick();
		assertEquals(start, client.getDestination());
		assertEquals("Finding Herbiboar", plugin.getManager().getCurrentTask());

		// The first tick only sets the destination, and the click comes on a tick when the player
		// already stands on the start; its action is the object's null action.
		moveTo(start);
		tick();
		assertEquals(List.of(new Interaction(null, "start")), client.getInteractions());
	}

	@Test
	void pathingWalksToTheLastMatchedSpotThenInspectsIt()
	{
		spawn(31000, "spot", RegionState.WEST_SPOT.getLocation(), "");
		varbits(5737, 1);
		tick();
		assertEquals(RegionState.WEST_SPOT.getLocation(), client.getDestination());

		moveTo(RegionState.WEST_SPOT.getLocation());
		tick();
		assertEquals(List.of(new Interaction(null, "spot")), client.getInteractions());
	}

	@Test
	void shortcutIsTakenWithAgility70WhenNearerToTheSpot()
	{
		final WorldPoint spot = RegionState.SHORTCUT_SPOT.getLocation();
		spawn(31002, "spot", spot, "");
		// An object at 3705,3870, ten tiles south of the shortcut spot at 3705,3880, which the
		// plug-in should click only at agility 70 or more.
		spawn(31200, "", new WorldPoint(3705, 3870, 0), (String) null);
		varbits(5738, 1);
		client.getBoostedLevels().put(Skill.AGILITY, 69);
		tick();
		assertEquals(spot, client.getDestination());
		assertTrue(client.getInteractions().isEmpty());

		// The destination is cleared so that the null check below proves the agility 70 tick
		// started no walk.
		client.setDestination(null);
		client.getBoostedLevels().put(Skill.AGILITY, 70);
		tick();
		assertNull(client.getDestination());
		assertEquals(List.of(new Interaction(null, "")), client.getInteractions());
	}

	@Test
	void finishingWalksToTheTunnelThatVarbit5766Names()
	{
		final WorldPoint tunnel = TrapTracker.trapPoints.get(3);
		spawn(31100, "tunnel", tunnel, "");
		// Varbit 5766 counts tunnels from 1, so value 4 names trapPoints index 3.
		varbits(5737, 1, 5766, 4);
		tick();
		assertEquals(tunnel, client.getDestination());

		moveTo(tunnel);
		tick();
		assertEquals(List.of(new Interaction("", "tunnel")), client.getInteractions());
	}

	@Test
	void findingWaitsWhileTheBankIsOpen()
	{
		varbits(5737, 1);
		client.setBankOpen(true);
		tick();
		assertNull(client.getDestination());
		assertNull(plugin.getManager().getCurrentTask());
	}

	@Test
	void supplyCheckMarksBusyBetweenHuntsWhenPotionsOrSlotsRunOut()
	{
		// At 22 items the supply check stays quiet, and at 23 it marks the plug-in busy.
		while (client.getInventory().size() < 22)
		{
			client.getInventory().add(new Item(1, "loot"));
		}
		tick();
		assertFalse(plugin.isBusy());
		client.getInventory().add(new Item(1, "loot"));
		tick();
		assertTrue(plugin.isBusy());

		plugin.setBusy(false);
		client.getInventory().clear();
		client.getInventory().add(new Item(STAMINA_3, "potion"));
		setting("useEnergyRestoration", EnergyRestoration.STAMINA_POTION);
		tick();
		assertFalse(plugin.isBusy());
		client.getInventory().clear();
		// While trail 5737 is set the empty inventory does not make the plug-in busy; once the
		// trail is cleared it does, so the check acts only between hunts.
		varbits(5737, 1);
		tick();
		assertFalse(plugin.isBusy());
		varbits(5737, 0);
		tick();
		assertTrue(plugin.isBusy());
	}

	@Test
	void bankTripWalksOpensWithdrawsAndCloses()
	{
		setting("useEnergyRestoration", EnergyRestoration.STAMINA_POTION);
		setting("quantity", 3);
		bank(STAMINA_4, 5);
		// Three ticks: walk to BANK, open the bank once on it, then withdraw three of the five
		// potions and close the bank in one tick.
		tick();
		assertEquals(BANK, client.getDestination());

		moveTo(BANK);
		tick();
		assertTrue(client.isBankOpen());
		tick();
		assertEquals(3, Inventory.getCount(STAMINA_4));
		assertFalse(plugin.isBusy());
		assertFalse(client.isBankOpen());
	}

	@Test
	void withdrawalGoesOnAcrossDosesAndStopsThePluginWhenTooFew()
	{
		setting("useEnergyRestoration", EnergyRestoration.STAMINA_POTION);
		setting("quantity", 4);
		bank(STAMINA_4, 2);
		bank(STAMINA_3, 5);
		moveTo(BANK);
		// Two four-dose potions fall short of quantity 4, so two three-dose ones make up the rest.
		tick();
		tick();
		assertEquals(2, Inventory.getCount(STAMINA_4));
		assertEquals(2, Inventory.getCount(STAMINA_3));
		assertEquals(1, manager.getOverlayManager().getOverlays().size());

		client.getInventory().clear();
		client.setBankOpen(false);
		// With the inventory emptied and the bank closed, the test expects two more ticks to stop
		// the plug-in, which removes its only overlay.
		tick();
		tick();
		assertTrue(manager.getOverlayManager().getOverlays().isEmpty());
	}

	@Test
	void drinksWhileWalkingWithRunEnergyUnder50()
	{
		setting("useEnergyRestoration", EnergyRestoration.STAMINA_POTION);
		client.getInventory().add(new Item(STAMINA_4, "potion"));
		client.setDestination(BANK);
		client.setRunEnergy(50);
		tick();
		// Energy 50 is not below 50, so there is no drink; 49 gives one click with the item's
		// empty action.
		assertTrue(client.getInteractions().isEmpty());

		client.setRunEnergy(49);
		tick();
		assertEquals(List.of(new Interaction("", "potion")), client.getInteractions());

		setting("useEnergyRestoration", EnergyRestoration.NONE);
		tick();
		// The interaction list only grows, so a size of 1 shows that no drink came after switching
		// to NONE.
		assertEquals(1, client.getInteractions().size());
	}

	private void bank(int id, int count)
	{
		for (int i = 0; i < count; i++)
		{
			client.getBank().add(new Item(id, "potion"));
		}
	}
}
