// Stand-in for the client's settings (net.runelite.client.config.ConfigManager): a config interface answers
// the setting stored under its group and key, else the interface's default.
package net.runelite.client.config;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

public class ConfigManager
{
	private final Map<String, Object> settings = new HashMap<>();

	public void setConfiguration(String group, String key, Object value)
	{
		settings.put(group + "." + key, value);
	}

	@SuppressWarnings("unchecked")
	public <T extends Config> T getConfig(Class<T> type)
	{
		final String group = type.getAnnotation(ConfigGroup.class).value();
		return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) ->
		{
			final ConfigItem item = method.getAnnotation(ConfigItem.class);
			if (item == null)
			{
				return method.invoke(settings, args);
			}
			final String key = group + "." + item.keyName();
			return settings.containsKey(key) ? settings.get(key) : InvocationHandler.invokeDefault(proxy, method, args);
		});
	}
}
