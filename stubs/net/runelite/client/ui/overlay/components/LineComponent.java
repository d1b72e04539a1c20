// Stand-in for the client's left/right text line (net.runelite.client.ui.overlay.components.LineComponent).
package net.runelite.client.ui.overlay.components;

import java.util.Objects;

import lombok.Builder;

@Builder
public class LineComponent implements LayoutableRenderableEntity
{
	private final String left;
	private final String right;

	@Override
	public String getLine()
	{
		// RuneLite aligns right text to the right edge rather than after a space.
		return Objects.toString(left, "") + " " + Objects.toString(right, "");
	}
}
