// Stand-in for the client's config marker (net.runelite.client.config.Config).
package net.runelite.client.config;

public interface Config
{
}
