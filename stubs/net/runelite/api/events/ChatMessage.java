// Stand-in for the client's event ChatMessage (net.runelite.api.events).
package net.runelite.api.events;

import lombok.Value;

@Value
public class ChatMessage
{
	String message;
}
