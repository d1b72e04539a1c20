// Stand-in for the client's panel overlay (net.runelite.client.ui.overlay.OverlayPanel): draws the panel's lines
// as plain text, keeps them as the last drawn lines, and clears the panel for the next frame.
package net.runelite.client.ui.overlay;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

import net.runelite.client.ui.overlay.components.LayoutableRenderableEntity;
import net.runelite.client.ui.overlay.components.PanelComponent;

public abstract class OverlayPanel
{
	protected final PanelComponent panelComponent = new PanelComponent();
	@Getter @Setter
	private OverlayPosition position;
	@Getter
	private final List<String> lines = new ArrayList<>();

	public Dimension render(Graphics2D graphics)
	{
		lines.clear();
		final int lineHeight = graphics.getFontMetrics().getHeight();
		for (LayoutableRenderableEntity child : panelComponent.getChildren())
		{
			lines.add(child.getLine());
			graphics.drawString(child.getLine(), 4, lineHeight * lines.size());
		}
		panelComponent.getChildren().clear();
		return new Dimension(panelComponent.getPreferredSize().width, lineHeight * lines.size() + 4);
	}
}
