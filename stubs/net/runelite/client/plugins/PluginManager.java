// Stand-in for the client's plug-in manager: loads a plug-in as the client does. The plug-in's injector is a child
// of the client's, which holds the client, event bus, settings, overlays and client thread as single instances.
package net.runelite.client.plugins;

import com.google.inject.Guice;
import com.google.inject.Injector;

import lombok.Getter;

import net.runelite.api.Client;
import net.runelite.client.callback.ClientThread;
import net.runelite.client.config.ConfigManager;
import net.runelite.client.eventbus.EventBus;
import net.runelite.client.ui.overlay.OverlayManager;

@Getter
public class PluginManager
{
	private final EventBus eventBus = new EventBus();
	private final ConfigManager configManager = new ConfigManager();
	private final OverlayManager overlayManager = new OverlayManager();
	private final Injector injector;

	public PluginManager(Client client)
	{
		injector = Guice.createInjector(binder ->
		{
			binder.bind(Client.class).toInstance(client);
			binder.bind(EventBus.class).toInstance(eventBus);
			binder.bind(ConfigManager.class).toInstance(configManager);
			binder.bind(OverlayManager.class).toInstance(overlayManager);
			binder.bind(ClientThread.class).toInstance(new ClientThread());
		});
	}

	/** Makes, registers and starts the plug-in; gives the plug-in's injector. */
	@SuppressWarnings("unchecked")
	public Injector startPlugin(Class<? extends Plugin> type) throws ReflectiveOperationException
	{
		final Plugin plugin = type.getDeclaredConstructor().newInstance();
		final Injector pluginInjector = injector.createChildInjector(
			binder -> binder.bind((Class<Plugin>) type).toInstance(plugin), plugin);
		eventBus.register(plugin);
		plugin.startUp();
		return pluginInjector;
	}

	public void stopPlugin(Plugin plugin)
	{
		plugin.shutDown();
		eventBus.unregister(plugin);
	}
}
