// Stand-in for the client's overlay places (net.runelite.client.ui.overlay.OverlayPosition).
package net.runelite.client.ui.overlay;

public enum OverlayPosition
{
	BOTTOM_LEFT
}
