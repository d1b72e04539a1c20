// Stand-in for a part of an overlay panel (net.runelite.client.ui.overlay.components): one line of text.
package net.runelite.client.ui.overlay.components;

public interface LayoutableRenderableEntity
{
	String getLine();
}
