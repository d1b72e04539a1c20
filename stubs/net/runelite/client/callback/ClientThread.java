// Stand-in for the client's game thread (net.runelite.client.callback.ClientThread).
// The host drives everything from one thread, so a task given here runs at once.
package net.runelite.client.callback;

public class ClientThread
{
	public void invokeLater(Runnable runnable)
	{
		runnable.run();
	}
}
