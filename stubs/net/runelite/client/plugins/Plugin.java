// Stand-in for the client's plug-in base (net.runelite.client.plugins.Plugin): a Guice module of its own
// (so its @Provides methods bind) and a PF4J extension point.
package net.runelite.client.plugins;

import com.google.inject.Binder;
import com.google.inject.Module;

import org.pf4j.ExtensionPoint;

public abstract class Plugin implements Module, ExtensionPoint
{
	@Override
	public void configure(Binder binder)
	{
	}

	protected void startUp()
	{
	}

	protected void shutDown()
	{
	}
}
