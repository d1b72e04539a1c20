/*
 * Works out the current stage of the hunt from a nearby NPC, a tile-object tracker, game varbits
 * and the local player's position. getPhase checks in a fixed order: an NPC with a given name
 * whose animation differs from ints[4], then an empty object-tracker state, then a finishing
 * varbit, then the first trap site whose varbit holds one or two, and finally the player's
 * distance to that site. findActiveTrapSite writes varbit values back onto the TrapSite constants,
 * so it changes shared enum state. findTrapObject looks for an object at a point that offers
 * either of two decoded actions. Static item-id and point lists and the decoded names are built
 * once from constant tables.
 */
package app.calralor;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import net.runelite.api.NPC;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Vars;

public class TrapTracker {
    /**
     * Fixed-size list from Arrays.asList: set works, but add and remove throw
     * UnsupportedOperationException.
     */
    public static final List<WorldPoint> trapPoints;
    private static int[] ints;
    /**
     * Taken from strings[ints[7]], the length of three spaces (three). It is null if that entry
     * failed to decrypt.
     */
    public static final String trapName;
    public static final List<Integer> trapItemIds;
    private static String[] strings;
    /**
     * getPhase dereferences this field, so instances must come from the injector rather than plain
     * construction.
     */
    @Inject
    private TileObjectTracker objectTracker;

    static {
        // The string table must be decoded before trapName reads from it, and both depend on the
        // int table.
        TrapTracker.initIntTable();
        TrapTracker.initStrings();
        trapName = TrapTracker.strings[TrapTracker.ints[7]];
        // A boxed Integer array makes Arrays.asList return a List<Integer>. A primitive int[]
        // would give a list holding one array.
        Integer[] itemIds = new Integer[TrapTracker.ints[8]];
        itemIds[TrapTracker.ints[0]] = TrapTracker.ints[9];
        itemIds[TrapTracker.ints[1]] = TrapTracker.ints[10];
        itemIds[TrapTracker.ints[2]] = TrapTracker.ints[11];
        itemIds[TrapTracker.ints[7]] = TrapTracker.ints[12];
        itemIds[TrapTracker.ints[13]] = TrapTracker.ints[14];
        trapItemIds = Arrays.asList(itemIds);
        // Every point uses ints[0] as its plane, so all the points lie on the same level.
        WorldPoint[] points = new WorldPoint[TrapTracker.ints[15]];
        points[TrapTracker.ints[0]] = new WorldPoint(TrapTracker.ints[16], TrapTracker.ints[17], TrapTracker.ints[0]);
        points[TrapTracker.ints[1]] = new WorldPoint(TrapTracker.ints[18], TrapTracker.ints[19], TrapTracker.ints[0]);
        points[TrapTracker.ints[2]] = new WorldPoint(TrapTracker.ints[20], TrapTracker.ints[21], TrapTracker.ints[0]);
        points[TrapTracker.ints[7]] = new WorldPoint(TrapTracker.ints[22], TrapTracker.ints[23], TrapTracker.ints[0]);
        points[TrapTracker.ints[13]] = new WorldPoint(TrapTracker.ints[24], TrapTracker.ints[25], TrapTracker.ints[0]);
        points[TrapTracker.ints[8]] = new WorldPoint(TrapTracker.ints[26], TrapTracker.ints[27], TrapTracker.ints[0]);
        points[TrapTracker.ints[28]] = new WorldPoint(TrapTracker.ints[29], TrapTracker.ints[30], TrapTracker.ints[0]);
        points[TrapTracker.ints[6]] = new WorldPoint(TrapTracker.ints[31], TrapTracker.ints[32], TrapTracker.ints[0]);
        points[TrapTracker.ints[33]] = new WorldPoint(TrapTracker.ints[34], TrapTracker.ints[35], TrapTracker.ints[0]);
        trapPoints = Arrays.asList(points);
    }

    private static boolean notEquals(int left, int right) {
        return left != right;
    }

    private static void initIntTable() {
        TrapTracker.ints = new int[36];
        TrapTracker.ints[0] = (0xB6 ^ 0xA6 ^ "  ".length()) & (0x9D ^ 0xB5 ^ (0xF ^ 0x35) ^ -" ".length());
        TrapTracker.ints[1] = " ".length();
        TrapTracker.ints[2] = "  ".length();
        // Minus one, written onto trap sites whose varbit is not active.
        TrapTracker.ints[3] = -" ".length();
        TrapTracker.ints[4] = ~0x40B5 & 0x5EBF;
        TrapTracker.ints[5] = ~0x6841 & 0x7EC7;
        TrapTracker.ints[6] = 0x92 ^ 0x95;
        TrapTracker.ints[7] = "   ".length();
        TrapTracker.ints[8] = 140 + 36 - 46 + 22 ^ 73 + 113 - 159 + 130;
        TrapTracker.ints[9] = ~0x848 & 0x7F7F;
        TrapTracker.ints[10] = ~0x807 & 0x7F3F;
        TrapTracker.ints[11] = ~0x80 & 0x77B9;
        TrapTracker.ints[12] = ~0x8C4 & 0x7FFE;
        TrapTracker.ints[13] = 0x1C ^ 0x18;
        TrapTracker.ints[14] = ~0x44 & 0x777F;
        TrapTracker.ints[15] = 0x7E ^ 0x77;
        TrapTracker.ints[16] = -(~0x688 & 0x469B) & (~0x1000 & 0x5E7F);
        TrapTracker.ints[17] = -(~0x572 & 0x5573) & (~0x128 & 0x5FFE);
        TrapTracker.ints[18] = ~0x6080 & 0x6EF6;
        TrapTracker.ints[19] = -(~0x1780 & 0x379D) & (~0x4003 & 0x6EFF);
        TrapTracker.ints[20] = -(~0x652 & 0x77DB) & (~0 & 0x7FFF);
        TrapTracker.ints[21] = ~0x3001 & 0x3EF3;
        TrapTracker.ints[22] = -(~0xA68 & 0x7BEA) & (~0 & 0x7FFF);
        TrapTracker.ints[23] = -(~0x708 & 0x271F) & (~0x40 & 0x2F7F);
        TrapTracker.ints[24] = -(~0x6161 & 0x71EB) & (~0x102 & 0x1FFF);
        TrapTracker.ints[25] = ~0x1090 & 0x1FB5;
        TrapTracker.ints[26] = -(~0x2482 & 0x65DF) & (~0 & 0x4FDF);
        TrapTracker.ints[27] = -(~0x1F0B & 0x7FCB) & (~0 & 0x6FBF);
        TrapTracker.ints[28] = 0x5E ^ 0x58;
        TrapTracker.ints[29] = -(~0x3A0A & 0x7A4B) & (~0x1118 & 0x5FFF);
        TrapTracker.ints[30] = ~0x10C0 & 0x1FC9;
        TrapTracker.ints[31] = ~0x1092 & 0x1EF7;
        TrapTracker.ints[32] = ~0x7082 & 0x7F9F;
        TrapTracker.ints[33] = 85 + 114 - 153 + 81 ^ 0xB7 ^ 0xC0;
        TrapTracker.ints[34] = -(~0x2D00 & 0x3D9D) & (~0x4102 & 0x5FFF);
        TrapTracker.ints[35] = -(~0xD10 & 0x6D31) & (~0x1088 & 0x7FBF);
    }

    // Base64-decodes the input, then XORs it with the repeating key.
    private static String decodeXorString(String encoded, String key) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder stringBuilder = new StringBuilder();
        char[] keyChars = key.toCharArray();
        // The key index starts at ints[0] and wraps with modulo, so a key shorter than the text
        // repeats.
        int keyIndex = TrapTracker.ints[0];
        char[] chars = encoded.toCharArray();
        int length = chars.length;
        int i = TrapTracker.ints[0];
        while (TrapTracker.isLessThan(i, length)) {
            char ch = chars[i];
            stringBuilder.append((char)(ch ^ keyChars[keyIndex % keyChars.length]));
            ++keyIndex;
            ++i;
        }
        return String.valueOf(stringBuilder);
    }

    private static void initStrings() {
        TrapTracker.strings = new String[TrapTracker.ints[13]];
        TrapTracker.strings[TrapTracker.ints[0]] = TrapTracker.decryptString("", "");
        TrapTracker.strings[TrapTracker.ints[1]] = TrapTracker.decryptString("", "");
        TrapTracker.strings[TrapTracker.ints[2]] = TrapTracker.decodeXorString("", "");
        TrapTracker.strings[TrapTracker.ints[7]] = TrapTracker.decodeXorString("", "");
    }

    // Decrypts a Base64 string with a key derived from the digest of the given key text.
    private static String decryptString(String encoded, String key) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            // ints[2] is two, the value of Cipher.DECRYPT_MODE. The whole digest is used as the
            // key, so its length must suit the cipher.
            cipher.init(TrapTracker.ints[2], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    private static boolean isNotNull(Object object) {
        return object != null;
    }

    private static boolean isZero(int value) {
        return value == 0;
    }

    private static boolean isLessThan(int left, int right) {
        return left < right;
    }

    public TrapSite findActiveTrapSite() {
        // Scans sites in enum order. The first site whose varbit reads one or two is returned with
        // that value recorded, and each site passed over is set to minus one. Sites after the
        // match keep their earlier value. Example: if the first site reads 0 and the second reads
        // 2, the first becomes -1 and the second is set to 2 and returned.
        TrapSite[] sites = TrapSite.values();
        int length = sites.length;
        int i = TrapTracker.ints[0];
        while (TrapTracker.isLessThan(i, length)) {
            TrapSite trapSite = sites[i];
            int bit = Vars.getBit(trapSite.getVarbit());
            // !notEquals(bit, 1) is just bit == 1.
            if (!TrapTracker.notEquals(bit, TrapTracker.ints[1]) || TrapTracker.isEqual(bit, TrapTracker.ints[2])) {
                trapSite.setVarbitValue(bit);
                return trapSite;
            }
            trapSite.setVarbitValue(TrapTracker.ints[3]);
            ++i;
        }
        // No site active; getPhase treats this as STARTING.
        return null;
    }

    private static boolean isPositive(int value) {
        return value > 0;
    }

    public TileObject findTrapObject(WorldPoint worldPoint) {
        // A null point returns null without querying the scene.
        if (TrapTracker.isNull(worldPoint)) {
            return null;
        }
        // The filter checks the object's world location again, then requires it to have the
        // actions strings[1] or strings[2].
        return TileObjects.getFirstAt(worldPoint, tileObject -> {
            int result;
            // The boolean is turned into 1 or 0 only to pass it to isNonZero; the test is the same
            // as the boolean itself.
            if (TrapTracker.isNonZero(tileObject.getWorldLocation().equals(worldPoint) ? 1 : 0)) {
                String[] actions = new String[ints[2]];
                actions[ints[0]] = strings[ints[1]];
                actions[ints[1]] = strings[ints[2]];
                if (TrapTracker.isNonZero(tileObject.hasAction(actions) ? 1 : 0)) {
                    result = ints[1];
                    "".length();
                    if ("  ".length() < " ".length()) {
                        return ((197 + 8 - 106 + 132 ^ 50 + 117 - 2 + 25)
                                & (69 + 39 - -4 + 89 ^ 49 + 80 - 85 + 100 ^ -" ".length()) & 1) != 0;
                    }
                    // result holds ints[1], which is one, so a matching object is accepted.
                    return (result & 1) != 0;
                }
            }
            // Objects at another location, or without either action, end up here.
            result = ints[0];
            return (result & 1) != 0;
        });
    }

    private static boolean isEqual(int left, int right) {
        return left == right;
    }

    private static boolean isGreaterThan(int left, int right) {
        return left > right;
    }

    private static boolean isNull(Object object) {
        return object == null;
    }

    private static boolean isNonZero(int value) {
        return value != 0;
    }

    public HerbiboarStage getPhase() {
        // Picks the closest NPC whose name equals strings[0].
        NPC nearest = NPCs.getNearest(npc -> npc.getName().equals(strings[ints[0]]));
        // HARVESTING wins over every other stage: the NPC only has to exist and have an animation
        // other than ints[4].
        if (TrapTracker.isNotNull(nearest) && TrapTracker.notEquals(nearest.getAnimation(), TrapTracker.ints[4])) {
            return HerbiboarStage.HARVESTING;
        }
        SpotRegion currentGroup = this.objectTracker.getCurrentGroup();
        int stage = this.objectTracker.getStage();
        // Both conditions are needed. A tracked group with stage zero, or no group with a positive
        // stage, falls through to the later checks.
        if (TrapTracker.isNull(currentGroup) && TrapTracker.isZero(stage)) {
            return HerbiboarStage.STARTING;
        }
        // The ints[5] varbit is checked before the trap sites, so a positive value returns
        // FINISHING even while a site is active.
        if (TrapTracker.isPositive(Vars.getBit(TrapTracker.ints[5]))) {
            return HerbiboarStage.FINISHING;
        }
        TrapSite trapSite = this.findActiveTrapSite();
        if (TrapTracker.isNull(trapSite)) {
            return HerbiboarStage.STARTING;
        }
        // Uses the site's first point and falls back to the second when the first is null.
        WorldPoint[] points = trapSite.getPoints();
        WorldPoint worldPoint = points[TrapTracker.ints[0]];
        if (TrapTracker.isNull(worldPoint)) {
            worldPoint = points[TrapTracker.ints[1]];
        }
        // The comparison is strict: at exactly ints[6] tiles the player is already INSPECTING, and
        // only one tile further gives PATHING.
        if (TrapTracker.isGreaterThan(worldPoint.distanceTo(Players.getLocal()), TrapTracker.ints[6])) {
            return HerbiboarStage.PATHING;
        }
        return HerbiboarStage.INSPECTING;
    }
}
