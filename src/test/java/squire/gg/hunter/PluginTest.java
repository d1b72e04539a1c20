/*
 * Checks the plug-in's life cycle, its overlay and task choice. Its one overlay and the tracker
 * work only while it is started: stopping clears the group and hunt count, and later varbits and
 * ticks do nothing. The overlay's lines show the elapsed time, phase, busy flag, current task and
 * two zero values, and render gives null when paint is disabled. Of the tasks, the one with the
 * highest priority that acts names the current task.
 */
package squire.gg.hunter;

import app.calralor.SpotRegion;

import java.awt.image.BufferedImage;
import java.util.List;

import net.runelite.api.Item;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.ui.overlay.OverlayPanel;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class PluginTest extends HostTest
{
	@Test
	void trackerAndOverlayLiveOnlyWhileStarted()
	{
		assertEquals(1, manager.getOverlayManager().getOverlays().size());
		varbits(5737, 1);
		assertEquals(SpotRegion.WEST_REGION, tracker().getCurrentGroup());

		manager.stopPlugin(plugin);
		assertTrue(manager.getOverlayManager().getOverlays().isEmpty());
		assertNull(tracker().getCurrentGroup());
		assertEquals(0, SquireHerbiboarPlugin.getHuntCount());
		varbits(5737, 0, 5738, 1);
		tick();
		assertNull(tracker().getCurrentGroup());
		assertNull(client.getDestination());
	}

	@Test
	void overlayShowsTheRunAndDrawsNothingWhenPaintIsDisabled()
	{
		spawn(30519, "start", new WorldPoint(3680, 3810, 0), (String) null);
		tick();
		final OverlayPanel overlay = manager.getOverlayManager().getOverlays().get(0);
		final BufferedImage image = new BufferedImage(300, 200, BufferedImage.TYPE_INT_ARGB);

		overlay.render(image.createGraphics());
		final List<String> lines = overlay.getLines();
		// The pattern accepts 0:00:00 to 0:00:09, so rendering must come within ten seconds of the
		// start.
		assertTrue(lines.get(1).matches(" 0:00:0\\d"), lines.get(1));
		assertEquals(List.of(" STARTING", " false", " Finding Herbiboar", " 0", " 0"), lines.subList(3, 8));

		plugin.setPaintDisabled(true);
		assertNull(overlay.render(image.createGraphics()));
	}

	@Test
	void highestPriorityTaskRunsAndNamesTheCurrentTask()
	{
		spawn(30519, "start", new WorldPoint(3680, 3810, 0), (String) null);
		// 23 items is the count at which TasksTest shows the supply check marking the plug-in
		// busy.
		while (client.getInventory().size() < 23)
		{
			client.getInventory().add(new Item(1, "loot"));
		}
		tick();
		// the supply check (1337) marks the plug-in busy before banking (2) runs; finding (0) would walk to the start
		assertEquals(BANK, client.getDestination());
		assertEquals("Banking", plugin.getManager().getCurrentTask());
	}
}
