/*
 * Settings in the group squireherbiboar, which the tests and the example write through
 * setConfiguration under these same key names. Until a key is set the default applies: no herb
 * sack, no potion (NONE), five potions taken from the bank.
 */
package squire.gg.hunter;

import app.calralor.EnergyRestoration;

import net.runelite.client.config.Config;
import net.runelite.client.config.ConfigGroup;
import net.runelite.client.config.ConfigItem;

@ConfigGroup("squireherbiboar")
public interface SquireHerbiboarConfig extends Config
{
	@ConfigItem(keyName = "useHerbSack", name = "Use herb sack", description = "Keep herbs in a herb sack")
	default boolean useHerbSack()
	{
		return false;
	}

	@ConfigItem(keyName = "useEnergyRestoration", name = "Energy restoration", description = "Potion drunk while running")
	default EnergyRestoration useEnergyRestoration()
	{
		return EnergyRestoration.NONE;
	}

	@ConfigItem(keyName = "quantity", name = "Quantity", description = "Potions taken from the bank")
	default int quantity()
	{
		return 5;
	}
}
