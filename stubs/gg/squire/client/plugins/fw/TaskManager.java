// Stand-in for the script framework's task loop (gg.squire.client.plugins.fw.TaskManager): runs the tasks by
// priority, highest first, until one acts, and keeps that one's name as the current task (null
// when none acts).
package gg.squire.client.plugins.fw;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import lombok.Getter;

public class TaskManager
{
	private final List<Task> tasks = new ArrayList<>();
	@Getter
	private String currentTask;

	public void setTasks(List<Task> tasks)
	{
		this.tasks.clear();
		this.tasks.addAll(tasks);
		this.tasks.sort(Comparator.comparingInt((Task task) -> describe(task).priority()).reversed());
	}

	public void runTasks()
	{
		currentTask = null;
		for (Task task : tasks)
		{
			if (task.run())
			{
				currentTask = describe(task).name();
				return;
			}
		}
	}

	private static TaskDesc describe(Task task)
	{
		return task.getClass().getAnnotation(TaskDesc.class);
	}
}
