package app.calralor;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.Task;
import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.client.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.function.Predicate;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import lombok.extern.slf4j.Slf4j;

import net.runelite.api.Item;
import net.runelite.api.Player;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.items.Bank;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;

import squire.gg.hunter.SquireHerbiboarConfig;
import squire.gg.hunter.SquireHerbiboarPlugin;

@TaskDesc(name = "Banking", priority = 2)
@Slf4j
public class BankingTask extends Task {

    // encoded string table, decoded once when the class loads
    private static final String[] strings = new String[8];

    static {
        strings[0] = xorDecode("", "");
        strings[1] = xorDecode("", "");
        strings[2] = digestKeyDecrypt("", "");
        strings[3] = xorDecode("", "");
        strings[4] = digestKeyDecrypt("", "");
        strings[5] = desDecrypt("", "");
        strings[6] = desDecrypt("", "");
        strings[7] = desDecrypt("", "");
    }

    private static final WorldPoint bankLocation = new WorldPoint(3740, 3804, 0);
    private final SquireHerbiboarConfig config;
    private final SquireHerbiboarPlugin plugin;
    private final TrapTracker trapTracker;

    Predicate<Item> herbItemFilter = item -> item.getName().toLowerCase().contains(strings[5]) || item.getName().toLowerCase().contains(strings[6]) || item.getName().toLowerCase().contains(strings[7]);
    Predicate<Item> sackItemFilter = item -> item.getName().toLowerCase().contains(strings[4]);

    @Inject
    public BankingTask(SquireHerbiboarConfig config, SquireHerbiboarPlugin plugin, TrapTracker trapTracker) {
        this.config = config;
        this.plugin = plugin;
        this.trapTracker = trapTracker;
    }

    public static boolean depositMatching(Predicate<Item> predicate) {
        int times = 8;
        for (Item item : Inventory.getAll(predicate)) {
            Bank.depositAll(item.getId());
            if (--times <= 0) return true;
        }
        return times < 8;
    }

    @Override
    public boolean run() {
        if (!plugin.isBusy()) return false;
        if (!Movement.shouldWalk()) {
            return false;
        }
        Player player = Players.getLocal();
        if (!Bank.isOpen()) {
            if (player.distanceTo(bankLocation) > 5) {
                Movement.walkTo(bankLocation);
                return true;
            } else {
                return Bank.open();
            }
        }
        if(config.useHerbSack() && Inventory.contains(item -> item.getName().toLowerCase().contains(strings[3]))){
            plugin.setActive(false);
        }
        if (Inventory.contains(herbItemFilter)) {
            BankingTask.depositMatching(herbItemFilter);
            return true;
        }
        if(config.useHerbSack() && !Inventory.contains(sackItemFilter)) {
            Bank.withdraw(sackItemFilter, 1, Bank.WithdrawMode.ITEM);
        }
        if(config.useHerbSack() && !plugin.isActive() && Inventory.contains(item -> item.getName().toLowerCase().contains(strings[2]))){
            Item item = Bank.Inventory.getFirst(v -> v.getName().toLowerCase().contains(strings[1]));
            item.interact(strings[0]);
            return true;
        }
        EnergyRestoration energyRestoration = config.useEnergyRestoration();
        if (energyRestoration != EnergyRestoration.NONE) {
            int energyRestorationCount = config.quantity();
            for (int id : energyRestoration.getItemIds()) {
                if (Bank.contains(id)) {
                    int remaining = energyRestorationCount;
                    energyRestorationCount -= Bank.getCount(true, id);
                    Bank.withdraw(id, remaining, Bank.WithdrawMode.ITEM);
                    if (energyRestorationCount <= 0) {
                        break;
                    }
                }
            }
            if (energyRestorationCount > 0) {
                Log.debug("" + config.useEnergyRestoration() + "");
                plugin.forceStop();
                return true;
            }
        }
        plugin.setBusy(false);
        Bank.close();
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

    // Base64 DES ciphertext, key taken from the first 8 bytes of a digest of the key text
    private static String desDecrypt(String encrypted, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    // Base64 ciphertext, key is the full digest of the key text
    private static String digestKeyDecrypt(String encrypted, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
}
