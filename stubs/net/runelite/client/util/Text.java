// Stand-in for the client's text helpers (net.runelite.client.util.Text).
package net.runelite.client.util;

public class Text
{
	public static String removeTags(String text)
	{
		return text.replaceAll("<[^>]*>", "");
	}
}
