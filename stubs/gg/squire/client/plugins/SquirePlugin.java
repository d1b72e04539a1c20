// Stand-in for the script framework's plug-in base (gg.squire.client.plugins.SquirePlugin): when started it makes
// the plug-in's tasks with its injector; on each game tick while started its task manager runs them.
package gg.squire.client.plugins;

import com.google.inject.Injector;

import gg.squire.client.plugins.fw.Task;
import gg.squire.client.plugins.fw.TaskManager;

import java.util.Arrays;
import java.util.stream.Collectors;

import javax.inject.Inject;

import lombok.Getter;
import lombok.Setter;

import net.runelite.api.events.GameTick;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.plugins.Plugin;

public abstract class SquirePlugin extends Plugin
{
	@Getter
	private final TaskManager manager = new TaskManager();
	@Getter @Setter
	private boolean paintDisabled;
	@Inject
	private Injector injector;
	private boolean running;

	protected abstract void onStart();

	protected abstract void onStop();

	protected abstract Class<?>[] tasks();

	@Override
	protected void startUp()
	{
		manager.setTasks(Arrays.stream(tasks()).map(type -> (Task) injector.getInstance(type)).collect(Collectors.toList()));
		running = true;
		onStart();
	}

	@Override
	protected void shutDown()
	{
		if (running)
		{
			running = false;
			onStop();
		}
	}

	public void forceStop()
	{
		shutDown();
	}

	@Subscribe
	public void onGameTick(GameTick tick)
	{
		if (running)
		{
			manager.runTasks();
		}
	}
}
