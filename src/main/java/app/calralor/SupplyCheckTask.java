/*
 * Runs as a task that, only while the trap tracker reports the starting phase, checks inventory
 * supplies and flags the plugin busy when they run short. run asks the injected TrapTracker for
 * the phase, then reads the configured energy restoration option and the inventory counts. Log
 * messages and numeric constants come from static tables filled once when the class loads. run
 * returns the same ints[0]-based value on every path, so its effect shows only through Log.info
 * and setBusy.
 */
package app.calralor;

import gg.squire.client.plugins.fw.Task;
import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.client.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import net.unethicalite.api.items.Inventory;

import squire.gg.hunter.SquireHerbiboarConfig;
import squire.gg.hunter.SquireHerbiboarPlugin;

@TaskDesc(name="Checking Supplies", priority=1337)
public class SupplyCheckTask extends Task
{
    /**
     * Constant table shared by every method. ints[1] is the length of one space (one) and ints[3]
     * the length of two spaces (two), so the strings table gets two slots.
     */
    private static int[] ints;
    /**
     * Log messages, indexed by ints[0] and ints[1]. An entry is null if its decoding threw.
     */
    private static String[] strings;
    private final SquireHerbiboarPlugin plugin;
    private final TrapTracker trapTracker;
    private final SquireHerbiboarConfig config;

    static {
        // Order matters: initStrings sizes its array and picks indices and cipher settings from
        // ints, so the int table must be filled first.
        SupplyCheckTask.initIntTable();
        SupplyCheckTask.initStrings();
    }

    private static void initIntTable() {
        ints = new int[5];
        SupplyCheckTask.ints[0] = (0x8E ^ 0xB7 ^ 113 + 83 - 85 + 16) & (132 + 31 - 152 + 228 ^ 129 + 41 - 149 + 148 ^ -" ".length());
        SupplyCheckTask.ints[1] = " ".length();
        SupplyCheckTask.ints[2] = 0x2F ^ 0x2A;
        SupplyCheckTask.ints[3] = "  ".length();
        SupplyCheckTask.ints[4] = 0x91 ^ 0x99;
    }

    private static boolean isAtMost(int left, int right) {
        return left <= right;
    }

    private static boolean isZero(int value) {
        return value == 0;
    }

    @Override
    public boolean run() {
        // Supplies are checked only in the STARTING phase. Any other phase returns at once, with
        // no log and no change to the busy flag.
        if (SupplyCheckTask.isNotSame(this.trapTracker.getPhase(), HerbiboarStage.STARTING)) {
            return (SupplyCheckTask.ints[0] != 0);
        }
        EnergyRestoration energyRestoration = this.config.useEnergyRestoration();
        // The item check is skipped when the option is NONE. When an option is chosen but none of
        // its item ids are in the inventory, the first message is logged and the free-slot check
        // is never reached.
        if (SupplyCheckTask.isNotSame(energyRestoration, EnergyRestoration.NONE) && SupplyCheckTask.isZero(Inventory.getCount(energyRestoration.getItemIds()))) {
            Log.info(SupplyCheckTask.strings[SupplyCheckTask.ints[0]]);
            // ints[1] is one, so this passes true.
            this.plugin.setBusy(SupplyCheckTask.ints[1] != 0);
            return SupplyCheckTask.ints[0] != 0;
        }
        // isAtMost makes the bound inclusive: having exactly ints[2] free slots still logs the
        // second message and sets the plugin busy.
        if (SupplyCheckTask.isAtMost(Inventory.getFreeSlots(), SupplyCheckTask.ints[2])) {
            Log.info(SupplyCheckTask.strings[SupplyCheckTask.ints[1]]);
            this.plugin.setBusy(SupplyCheckTask.ints[1] != 0);
        }
        return SupplyCheckTask.ints[0] != 0;
    }

    // Decrypts a Base64 string with DES, keyed by the first bytes of the key text's digest.
    private static String decryptString(String encoded, String key) {
        try {
            // Only the first ints[4] bytes of the digest are kept, because a DES key is eight
            // bytes long.
            SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), ints[4]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            // ints[3] is two, which is the value of Cipher.DECRYPT_MODE.
            cipher.init(ints[3], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    private static void initStrings() {
        SupplyCheckTask.strings = new String[SupplyCheckTask.ints[3]];
        SupplyCheckTask.strings[SupplyCheckTask.ints[0]] = SupplyCheckTask.decodeXorString("", "");
        SupplyCheckTask.strings[SupplyCheckTask.ints[1]] = SupplyCheckTask.decryptString("", "");
    }

    // Base64-decodes the input, then XORs it with the repeating key.
    private static String decodeXorString(String encoded, String key) {
        // The decoded bytes are read back as UTF-8 text before the XOR, so the key is applied per
        // char, not per byte.
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder stringBuilder = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = SupplyCheckTask.ints[0];
        char[] chars = encoded.toCharArray();
        int length = chars.length;
        int i = SupplyCheckTask.ints[0];
        while (SupplyCheckTask.isLessThan(i, length)) {
            char ch = chars[i];
            stringBuilder.append((char)(ch ^ keyChars[keyIndex % keyChars.length]));
            ++keyIndex;
            ++i;
        }
        return String.valueOf(stringBuilder);
    }

    @Inject
    public SupplyCheckTask(SquireHerbiboarPlugin plugin, SquireHerbiboarConfig config, TrapTracker tracker) {
        this.plugin = plugin;
        this.config = config;
        this.trapTracker = tracker;
    }

    /**
     * Reference comparison, which is correct for enum constants such as HerbiboarStage and
     * EnergyRestoration.
     */
    private static boolean isNotSame(Object object, Object other) {
        return object != other;
    }

    private static boolean isLessThan(int left, int right) {
        return left < right;
    }
}
