// Stand-in for the script framework's log (gg.squire.client.util.Log).
package gg.squire.client.util;

import lombok.extern.slf4j.Slf4j;

@Slf4j
public class Log
{
	public static void debug(String message)
	{
		log.debug(message);
	}

	public static void info(String message)
	{
		log.info(message);
	}
}
