// Example host: plays the game's side on the stand-in client (stubs/) while the plug-in hunts, and prints what
// the plug-in does each tick. It does not play the game: it moves the player and sets varbits as a hunt goes on.
package example;

import app.calralor.EnergyRestoration;
import app.calralor.RegionResolver;
import app.calralor.RegionState;
import app.calralor.TrapTracker;

import com.google.inject.Injector;

import java.awt.image.BufferedImage;
import java.util.List;
import java.util.function.BooleanSupplier;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.runelite.api.Skill;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.GameTick;
import net.runelite.api.events.VarbitChanged;
import net.runelite.client.plugins.PluginManager;
import net.runelite.client.ui.overlay.OverlayPanel;
import net.unethicalite.api.items.Inventory;

import squire.gg.hunter.SquireHerbiboarPlugin;

/**
 * Static state is shared by every ticks call: tick numbers the status lines across the whole run,
 * and printed counts the interactions already shown.
 */
public class HerbiboarExample
{
	// the plug-in's action names are hidden strings that come out as null or "" here, so the objects carry those
	private static final String[] HIDDEN_ACTIONS = {null, ""};
	/**
	 * The first id is the four-dose potion, 12625, and it is both banked and counted in the
	 * inventory.
	 */
	private static final int STAMINA_POTION = EnergyRestoration.STAMINA_POTION.getItemIds()[0];

	/**
	 * Made before the manager; the Client constructor makes this the client that Client.current()
	 * returns, where item and object clicks get recorded.
	 */
	private static final Client client = new Client();
	private static final PluginManager manager = new PluginManager(client);
	private static Injector injector;
	private static int tick;
	private static int printed;

	public static void main(String[] args) throws Exception
	{
		// TrackingTest shows that after loading with other regions the tracker ignores trail
		// varbits, so these regions are what let the hunt be tracked.
		client.setMapRegions(new int[]{14651, 14652, 14907, 14908});
		client.getLocalPlayer().setWorldLocation(new WorldPoint(3700, 3830, 0));
		// Energy 40 is under 50, so the plug-in drinks a stamina potion while walking.
		client.setRunEnergy(40);
		// Agility 80 is above the level of 70 that TasksTest needs for the shortcut.
		client.getBoostedLevels().put(Skill.AGILITY, 80);
		final List<TileObject> scene = client.getObjects();
		for (RegionResolver start : RegionResolver.values())
		{
			// Ids start at 30519, so WEST_START is 30519 and EAST_START is 30520; the name "start
			// WEST_START" is what clicked matches.
			scene.add(new TileObject(30519 + start.ordinal(), "start " + start, start.getLocation(), HIDDEN_ACTIONS));
		}
		for (RegionState spot : RegionState.values())
		{
			// Named by the bare enum name so that clicked(spot.name()) finds its click.
			scene.add(new TileObject(31000 + spot.ordinal(), spot.name(), spot.getLocation(), HIDDEN_ACTIONS));
		}
		for (int i = 0; i < TrapTracker.trapPoints.size(); i++)
		{
			// Named from 1, so "tunnel 3" is trapPoints index 2, the tunnel that varbit 5766 at 3
			// names.
			scene.add(new TileObject(31100 + i, "tunnel " + (i + 1), TrapTracker.trapPoints.get(i), HIDDEN_ACTIONS));
		}
		// The inventory starts without potions, so the first ticks go to the bank for them.
		for (int i = 0; i < 10; i++)
		{
			client.getBank().add(new Item(STAMINA_POTION, "Stamina potion(4)", HIDDEN_ACTIONS));
		}
		manager.getConfigManager().setConfiguration("squireherbiboar", "useEnergyRestoration", EnergyRestoration.STAMINA_POTION);
		manager.getConfigManager().setConfiguration("squireherbiboar", "quantity", 4);

		injector = manager.startPlugin(SquireHerbiboarPlugin.class);
		final SquireHerbiboarPlugin plugin = injector.getInstance(SquireHerbiboarPlugin.class);

		System.out.println("== no potions: the supply check sends the plug-in to the bank");
		// Waits until the bank trip is over: potions are in the inventory and the busy flag has
		// dropped.
		ticks(() -> Inventory.getCount(STAMINA_POTION) > 0 && !plugin.isBusy());
		System.out.println("== the plug-in walks to a start point and clicks it");
		ticks(() -> clicked("start " + RegionResolver.WEST_START));
		System.out.println("== the game shows the trail to " + RegionState.WEST_SPOT);
		// Varbit 5737 at 1 is the trail that RegionState lists for WEST_SPOT.
		setVarbits(5737, 1, 5767, 1);
		ticks(() -> clicked(RegionState.WEST_SPOT.name()));
		System.out.println("== the game shows the trail to " + RegionState.SHORTCUT_SPOT);
		// 5737 is cleared and 5738 at 1 is the first trail of SHORTCUT_SPOT.
		setVarbits(5737, 0, 5738, 1);
		ticks(() -> clicked(RegionState.SHORTCUT_SPOT.name()));
		System.out.println("== the game names tunnel 3 (varbit 5766)");
		setVarbits(5766, 3);
		ticks(() -> clicked("tunnel 3"));
		System.out.println("== the hunt is over: the game clears the trail");
		setVarbits(5738, 0, 5766, 0, 5767, 0);
		// A condition that is already true runs exactly one tick.
		ticks(() -> true);

		System.out.println("== the overlay");
		// Index 0 is the one overlay the plug-in registers, as PluginTest checks.
		final OverlayPanel overlay = manager.getOverlayManager().getOverlays().get(0);
		// The lines are filled by render, so they are read only after it.
		overlay.render(new BufferedImage(300, 200, BufferedImage.TYPE_INT_ARGB).createGraphics());
		overlay.getLines().forEach(line -> System.out.println("   | " + line));

		System.out.println("== the inventory fills up: the supply check sends the plug-in to the bank");
		// Adds loot until at most 5 slots are free, which brings the supply check into play
		// between hunts.
		while (Inventory.getFreeSlots() > 5)
		{
			client.getInventory().add(new Item(1, "loot"));
		}
		ticks(client::isBankOpen);
		System.out.println("== with the bank open, the deposit step reads hidden item names (null here)");
		ticks(() -> true);

		// Stopping removes the overlay, so the count printed next should be 0.
		manager.stopPlugin(plugin);
		System.out.println("== stopped; overlays left: " + manager.getOverlayManager().getOverlays().size());
	}

	private static boolean clicked(String target)
	{
		// The interaction list is never cleared, so a target clicked during an earlier wait also
		// counts here.
		return client.getInteractions().stream().anyMatch(interaction -> target.equals(interaction.getTarget()));
	}

	private static void setVarbits(int... varbitsAndValues)
	{
		for (int i = 0; i < varbitsAndValues.length; i += 2)
		{
			client.setVarbitValue(varbitsAndValues[i], varbitsAndValues[i + 1]);
		}
		// One event after all pairs are set, so the plug-in sees the varbits change together.
		manager.getEventBus().post(new VarbitChanged());
	}

	/** Game ticks until the condition holds; the player walks up to 15 tiles a tick toward the destination. */
	private static void ticks(BooleanSupplier until)
	{
		// At most 30 ticks per wait, after which the exception below ends the run.
		for (int i = 0; i < 30; i++)
		{
			manager.getEventBus().post(new GameTick());
			tick++;
			final List<Client.Interaction> interactions = client.getInteractions();
			System.out.printf("tick %2d  phase=%-10s task=%-25s destination=%s player=%s bank=%s potions=%d free=%d %s%n",
				tick, injector.getInstance(TrapTracker.class).getPhase(),
				injector.getInstance(SquireHerbiboarPlugin.class).getManager().getCurrentTask(),
				point(client.getDestination()), point(client.getLocalPlayer().getWorldLocation()),
				client.isBankOpen() ? "open" : "closed", Inventory.getCount(STAMINA_POTION), Inventory.getFreeSlots(),
				printed < interactions.size() ? "interacted: " + interactions.subList(printed, interactions.size()) : "");
			// Only interactions newer than printed are checked, so this must run before printed is
			// updated; a stamina click sets the boost the game would give.
			if (interactions.stream().skip(printed).anyMatch(interaction -> interaction.getTarget().startsWith("Stamina")))
			{
				client.setStaminaBoosted(true);
			}
			printed = interactions.size();
			// The player moves after the status line, so each line shows the position from before
			// this tick's step.
			walk();
			// The condition is checked after the step, so arriving on a tile counts on the tick
			// the player reaches it.
			if (until.getAsBoolean())
			{
				return;
			}
		}
		throw new IllegalStateException("the plug-in did not get there in 30 ticks");
	}

	private static void walk()
	{
		final WorldPoint to = client.getDestination();
		final WorldPoint at = client.getLocalPlayer().getWorldLocation();
		if (to != null)
		{
			// Each axis moves at most 15 tiles: from 3700,3830 toward 3680,3810 the first step
			// reaches 3685,3815 and the next lands on the target. The plane is taken from the
			// destination, and the destination is never cleared here.
			client.getLocalPlayer().setWorldLocation(new WorldPoint(at.getX() + step(to.getX() - at.getX()),
				at.getY() + step(to.getY() - at.getY()), to.getPlane()));
		}
	}

	private static int step(int delta)
	{
		return Math.max(-15, Math.min(15, delta));
	}

	private static String point(WorldPoint point)
	{
		// A null point prints as "-", which is how a missing destination shows.
		return point == null ? "-" : point.getX() + "," + point.getY();
	}
}
