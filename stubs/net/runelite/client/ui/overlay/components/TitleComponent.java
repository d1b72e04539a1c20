// Stand-in for the client's overlay title (net.runelite.client.ui.overlay.components.TitleComponent).
package net.runelite.client.ui.overlay.components;

import java.awt.Color;
import java.util.Objects;

import lombok.Builder;

@Builder
public class TitleComponent implements LayoutableRenderableEntity
{
	/**
	 * Unset gives null here, while RuneLite's defaults to white.
	 */
	private final Color color;
	private final String text;

	@Override
	public String getLine()
	{
		return Objects.toString(text, "");
	}
}
