// Stand-in for the client's event bus (net.runelite.client.eventbus.EventBus): hands each posted event
// to every @Subscribe method, inherited ones too, that takes its type, and logs what a subscriber throws.
package net.runelite.client.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import lombok.Value;
import lombok.extern.slf4j.Slf4j;

@Slf4j
public class EventBus
{
	private final List<Subscriber> subscribers = new ArrayList<>();

	public void register(Object object)
	{
		for (Class<?> type = object.getClass(); type != null; type = type.getSuperclass())
		{
			for (Method method : type.getDeclaredMethods())
			{
				// Other @Subscribe methods are skipped silently, while RuneLite's bus rejects them
				// with an exception.
				if (method.isAnnotationPresent(Subscribe.class) && method.getParameterCount() == 1)
				{
					method.setAccessible(true);
					subscribers.add(new Subscriber(object, method));
				}
			}
		}
	}

	public void unregister(Object object)
	{
		subscribers.removeIf(subscriber -> subscriber.object == object);
	}

	public void post(Object event)
	{
		for (Subscriber subscriber : new ArrayList<>(subscribers))
		{
			// Subtypes match too, while RuneLite's bus picks subscribers by the event's exact
			// class.
			if (!subscriber.method.getParameterTypes()[0].isInstance(event))
			{
				continue;
			}
			try
			{
				subscriber.method.invoke(subscriber.object, event);
			}
			catch (InvocationTargetException e)
			{
				log.error("Uncaught exception in event subscriber", e.getCause());
			}
			catch (IllegalAccessException e)
			{
				throw new IllegalStateException(e);
			}
		}
	}

	@Value
	private static class Subscriber
	{
		Object object;
		Method method;
	}
}
