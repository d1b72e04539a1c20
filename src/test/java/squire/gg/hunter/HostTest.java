/*
 * Base for the plug-in tests: before each test it loads region 14652, puts the player at 3700,3830
 * and starts the plug-in through PluginManager, keeping the injector and the plug-in; after each
 * test it stops it. The helpers post the events the game would send: one GameTick per tick, one
 * VarbitChanged after all pairs are set, and GameObjectSpawned after the object joins the client's
 * list.
 */
package squire.gg.hunter;

import app.calralor.TileObjectTracker;
import app.calralor.TrapTracker;

import com.google.inject.Injector;

import net.runelite.api.Client;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.GameObjectSpawned;
import net.runelite.api.events.GameTick;
import net.runelite.api.events.VarbitChanged;
import net.runelite.client.plugins.PluginManager;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

/**
 * Loads the plug-in into the stand-in client as the client does, in the hunting area, and plays the game's side.
 */
public abstract class HostTest
{
	/**
	 * The tile that the banking tests expect the plug-in to walk to.
	 */
	protected static final WorldPoint BANK = new WorldPoint(3740, 3804, 0);
	/**
	 * JUnit makes a new instance per test, so each test gets a fresh client, and its constructor
	 * makes it the client that Client.current() returns.
	 */
	protected final Client client = new Client();
	protected final PluginManager manager = new PluginManager(client);
	protected Injector injector;
	protected SquireHerbiboarPlugin plugin;

	@BeforeEach
	void load() throws ReflectiveOperationException
	{
		client.setMapRegions(new int[]{14652});
		client.getLocalPlayer().setWorldLocation(new WorldPoint(3700, 3830, 0));
		injector = manager.startPlugin(SquireHerbiboarPlugin.class);
		plugin = injector.getInstance(SquireHerbiboarPlugin.class);
	}

	@AfterEach
	void unload()
	{
		manager.stopPlugin(plugin);
	}

	protected void tick()
	{
		manager.getEventBus().post(new GameTick());
	}

	protected void varbits(int... varbitsAndValues)
	{
		// Arguments come as varbit, value pairs; an odd count throws
		// ArrayIndexOutOfBoundsException at i + 1.
		for (int i = 0; i < varbitsAndValues.length; i += 2)
		{
			client.setVarbitValue(varbitsAndValues[i], varbitsAndValues[i + 1]);
		}
		manager.getEventBus().post(new VarbitChanged());
	}

	protected void setting(String key, Object value)
	{
		manager.getConfigManager().setConfiguration("squireherbiboar", key, value);
	}

	protected TileObject spawn(int id, String name, WorldPoint location, String... actions)
	{
		final TileObject object = new TileObject(id, name, location, actions);
		// The object joins the client's list before the event, so code that scans the client's
		// objects while handling the event also finds it.
		client.getObjects().add(object);
		manager.getEventBus().post(new GameObjectSpawned(object));
		return object;
	}

	protected void moveTo(WorldPoint location)
	{
		// Posts no event; the new position is seen only when the code next reads it.
		client.getLocalPlayer().setWorldLocation(location);
	}

	protected TileObjectTracker tracker()
	{
		return injector.getInstance(TileObjectTracker.class);
	}

	protected TrapTracker trapTracker()
	{
		return injector.getInstance(TrapTracker.class);
	}
}
