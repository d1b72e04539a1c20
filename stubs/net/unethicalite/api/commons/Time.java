// Stand-in for the scripting API's time helpers (net.unethicalite.api.commons.Time).
package net.unethicalite.api.commons;

import java.time.Duration;

public class Time
{
	/** h:mm:ss */
	public static String format(Duration duration)
	{
		final long seconds = duration.getSeconds();
		return String.format("%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
	}
}
