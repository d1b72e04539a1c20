// Stand-in for the script framework's task (gg.squire.client.plugins.fw.Task): run() is true when it acted.
package gg.squire.client.plugins.fw;

public abstract class Task
{
	public abstract boolean run();

	protected void sleep(int millis)
	{
		try
		{
			Thread.sleep(millis);
		}
		catch (InterruptedException e)
		{
			Thread.currentThread().interrupt();
		}
	}
}
