/*
 * Posts varbit, object and game-state events through HostTest and reads TileObjectTracker and
 * TrapTracker right away, with no game tick. The tests check that trail varbits set the current
 * trail, the spot group, the matched spots and the hidden ids, and that spawned objects are sorted
 * into four maps by kind. They also check that hopping or loading clears this state and that the
 * phase follows the hunt from start to tunnel.
 */
package app.calralor;

import java.util.List;
import java.util.Set;

import net.runelite.api.GameState;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.GameObjectDespawned;
import net.runelite.api.events.GameStateChanged;
import net.runelite.api.events.GroundObjectDespawned;
import net.runelite.api.events.GroundObjectSpawned;

import org.junit.jupiter.api.Test;

import squire.gg.hunter.HostTest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class TrackingTest extends HostTest
{
	@Test
	void trailVarbitSetsSpotGroupAndHiddenIds()
	{
		varbits(5737, 1);
		final TileObjectTracker tracker = tracker();
		// WEST_SPOT lists TrailToSpot(5737, 1, 30900), so varbit 5737 at 1 matches it.
		assertEquals(new TrailToSpot(5737, 1, 30900), tracker.getCurrentState());
		assertEquals(SpotRegion.WEST_REGION, tracker.getCurrentGroup());
		assertEquals(List.of(RegionState.WEST_SPOT), tracker.getMatchedStates());
		assertEquals(Set.of(30902, 30903), tracker.getHiddenIds());
		assertTrue(tracker.isActive());

		varbits(5737, 0, 5738, 1);
		// The matched spots pile up in order across trails while the group follows the latest
		// trail.
		assertEquals(List.of(RegionState.WEST_SPOT, RegionState.SHORTCUT_SPOT), tracker.getMatchedStates());
		assertEquals(SpotRegion.SHORTCUT_REGION, tracker.getCurrentGroup());
	}

	@Test
	void stateIsResetWhenNoneIsLeftHiddenOrOnHopping()
	{
		varbits(5737, 1);
		// Clearing the only set trail resets the group, the matched spots and the active flag.
		varbits(5737, 0);
		assertNull(tracker().getCurrentGroup());
		assertTrue(tracker().getMatchedStates().isEmpty());
		assertFalse(tracker().isActive());

		varbits(5737, 1);
		// A hop resets the current trail and the hidden ids even though varbit 5737 is still 1.
		manager.getEventBus().post(new GameStateChanged(GameState.HOPPING));
		assertNull(tracker().getCurrentState());
		assertTrue(tracker().getHiddenIds().isEmpty());
	}

	@Test
	void objectsLandInTheirMapsAndLoadingClearsThem()
	{
		final TileObject start = spawn(30519, "start", new WorldPoint(3680, 3810, 0));
		final TileObject spot = spawn(31000, "spot", RegionState.WEST_SPOT.getLocation());
		final TileObject tunnel = spawn(31100, "tunnel", TrapTracker.trapPoints.get(0));
		final TileObject footprint = new TileObject(30901, "footprint", new WorldPoint(3695, 3840, 0));
		manager.getEventBus().post(new GroundObjectSpawned(footprint));
		// Object id 1 fits none of the four maps, so the total below is 4 for the four hunt
		// objects.
		spawn(1, "other", new WorldPoint(3701, 3831, 0));

		final TileObjectTracker tracker = tracker();
		assertEquals(start, tracker.getTrackedObjects().get(start.getWorldLocation()));
		assertEquals(footprint, tracker.getIdObjects().get(footprint.getWorldLocation()));
		assertEquals(spot, tracker.getLocationObjects().get(spot.getWorldLocation()));
		assertEquals(tunnel, tracker.getRegionObjects().get(tunnel.getWorldLocation()));
		assertEquals(4, tracker.getTrackedObjects().size() + tracker.getIdObjects().size()
			+ tracker.getLocationObjects().size() + tracker.getRegionObjects().size());

		manager.getEventBus().post(new GroundObjectDespawned(footprint));
		manager.getEventBus().post(new GameObjectDespawned(spot));
		assertTrue(tracker.getIdObjects().isEmpty());
		assertTrue(tracker.getLocationObjects().isEmpty());

		// After loading with region 1 only, the start and tunnel maps are emptied and trail
		// varbits no longer set a group.
		client.setMapRegions(new int[]{1});
		manager.getEventBus().post(new GameStateChanged(GameState.LOADING));
		assertTrue(tracker.getTrackedObjects().isEmpty());
		assertTrue(tracker.getRegionObjects().isEmpty());
		varbits(5737, 1);
		assertNull(tracker.getCurrentGroup());
	}

	@Test
	void phaseFollowsTheHunt()
	{
		final TrapTracker trapTracker = trapTracker();
		assertEquals(HerbiboarStage.STARTING, trapTracker.getPhase());
		varbits(5737, 1);
		assertEquals(HerbiboarStage.PATHING, trapTracker.getPhase());
		// This point is 3 tiles east and 7 tiles south of WEST_SPOT at 3690,3850.
		moveTo(new WorldPoint(3693, 3843, 0));
		assertEquals(HerbiboarStage.INSPECTING, trapTracker.getPhase());
		varbits(5766, 3);
		assertEquals(HerbiboarStage.FINISHING, trapTracker.getPhase());
		assertNull(trapTracker.findTrapObject(null));
	}

	@Test
	void activeTrapSiteIsTheFirstTrailAtOneOrTwo()
	{
		// Value 3 is neither 1 nor 2, so WEST_SOUTH is passed over and stores -1, and
		// SHORTCUT_WEST at 2 is found. TrapSite values live on the enum constants and so persist
		// across tests in the same JVM.
		client.setVarbitValue(5737, 3);
		client.setVarbitValue(5738, 2);
		assertEquals(TrapSite.SHORTCUT_WEST, trapTracker().findActiveTrapSite());
		assertEquals(-1, TrapSite.WEST_SOUTH.getVarbitValue());
		assertEquals(2, TrapSite.SHORTCUT_WEST.getVarbitValue());

		client.setVarbitValue(5738, 0);
		assertNull(trapTracker().findActiveTrapSite());
	}
}
