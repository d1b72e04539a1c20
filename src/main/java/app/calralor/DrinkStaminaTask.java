package app.calralor;

import gg.squire.client.plugins.fw.Task;
import gg.squire.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.inject.Inject;

import net.runelite.api.Item;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;

import squire.gg.hunter.SquireHerbiboarConfig;

@TaskDesc(name = "Drinking stamina potion", priority = 1)
public class DrinkStaminaTask extends Task {

    // encoded string table, decoded once when the class loads
    private static final String[] strings = new String[1];

    static {
        strings[0] = xorDecode("", "");
    }

    @Inject
    private SquireHerbiboarConfig config;
    @Override
    public boolean run() {
        if (config.useEnergyRestoration() == EnergyRestoration.NONE) return false;
        Item item = Inventory.getFirst(config.useEnergyRestoration().getItemIds());
        if (item == null) return false;
        if (!Movement.isWalking()) return false;
        if (Movement.getRunEnergy() < 50 && !Movement.isStaminaBoosted()) {
            item.interact(strings[0]);
            sleep(2);
            return true;
        }
        return false;
    }

    // Base64 text XOR-ed with a repeating key
    private static String xorDecode(String encoded, String key) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder decoded = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = 0;
        for (char c : encoded.toCharArray()) {
            decoded.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }
        return String.valueOf(decoded);
    }
}
