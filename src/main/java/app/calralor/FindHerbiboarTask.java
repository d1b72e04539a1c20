/*
 * Takes one step of a herbiboar hunt per call. It returns false when the plugin is busy, a bank is
 * open, or movement should wait. It returns true after a herb-item interaction or after handling
 * the phase reported by TrapTracker. TileObjectTracker supplies the matched spot states that guide
 * the pathing and inspecting phases. Every action and name string comes from a static table that
 * two decoding helpers fill when the class loads.
 */
package app.calralor;

import com.google.common.collect.Iterables;

import gg.squire.client.plugins.fw.Task;
import gg.squire.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import net.runelite.api.Skill;
import net.runelite.api.TileObject;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Skills;
import net.unethicalite.api.game.Vars;
import net.unethicalite.api.items.Bank;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import squire.gg.hunter.SquireHerbiboarConfig;
import squire.gg.hunter.SquireHerbiboarPlugin;

@TaskDesc(
		name = "Finding Herbiboar"
)
public class FindHerbiboarTask extends Task {
	private static final Logger log = LoggerFactory.getLogger(FindHerbiboarTask.class);

	private static String[] strings;

	private final TrapTracker tracker;
	private final SupplyCheckTask supplyCheck;
	private final SquireHerbiboarConfig config;
	private final SquireHerbiboarPlugin plugin;

	/**
	 * Injected after the constructor runs, so it can be used from run but never from the
	 * constructor. It provides the matched states, the location-to-object map and the current
	 * region.
	 */
	@Inject
	private TileObjectTracker objectTracker;

	@Inject
	public FindHerbiboarTask(SquireHerbiboarPlugin plugin, SquireHerbiboarConfig config, TrapTracker tracker, SupplyCheckTask supplyCheck) {
		this.plugin = plugin;
		this.config = config;
		this.tracker = tracker;
		this.supplyCheck = supplyCheck;
	}

	@Override
	public boolean run() {
		// Each early false tells the caller that no step was taken on this call.
		if (plugin.isBusy()) {
			return false;
		}

		if (Bank.isOpen()) {
			return false;
		}

		// The check needs both a name match and an action on the same item, but the item then used
		// is picked by a separate name match. The call ends after that one interaction.
		if (config.useHerbSack() && Inventory.contains(item -> item.getName().toLowerCase().contains(strings[12]) && item.hasAction(strings[13]))) {
			var sack = Inventory.getFirst(item -> item.getName().toLowerCase().contains(strings[11]));

			sack.interact(strings[0]);

			// Evaluates to true: 0x91^0x96 is 7, 0xDB^0xDE is 5, and 7 & ~5 is 2, so 0 != 2.
			return "".length() != ((0x91 ^ 0x96) & ~(0xDB ^ 0xDE));
		}

		if (!Movement.shouldWalk()) {
			return false;
		}

		var stage = tracker.getPhase();
		var states = objectTracker.getMatchedStates();

		switch (stage) {
			case STARTING:
				// Picks the nearest object whose id is in trapItemIds and that has the given
				// action. Within 7 tiles it interacts, otherwise it walks there. If no such object
				// exists it does nothing, yet run still returns true.
				var trapTile = TileObjects.getNearest(obj -> TrapTracker.trapItemIds.contains(obj.getId()) && obj.hasAction(strings[10]));

				if (trapTile != null) {
					var trapPos = trapTile.getWorldLocation();
					var distance = trapPos.distanceTo(Players.getLocal());

					if (distance < 7) {
						trapTile.interact(strings[1]);
					} else {
						Movement.walkTo(trapPos);
					}
				}

				break;
			case PATHING:
				var localPlayer = Players.getLocal();
				// Guava's getLast throws on an empty collection, so this phase requires at least
				// one matched state. The newest state's location is the walking goal.
				var spotLocation = Iterables.getLast(states).getLocation();
				var target = objectTracker.getLocationObjects().get(spotLocation);
				var inShortcutRegion = objectTracker.getCurrentGroup() == SpotRegion.SHORTCUT_REGION;

				// Example: the target is 10 tiles away and a shortcut is 4 tiles from it. Since 10
				// > 5 and 4 < 10, with agility of 70 or more the shortcut is used and run returns
				// before setDestination.
				if (inShortcutRegion && target.distanceTo(localPlayer) > 5) {
					var shortcut = TileObjects.getNearest(obj -> obj.hasAction(strings[8]) && obj.getName().equals(strings[9]));
					// Use the shortcut if it is closer to the target than the player and agility is at least 70
					if (shortcut != null && Skills.getBoostedLevel(Skill.AGILITY) >= 70 && shortcut.distanceTo(target) < target.distanceTo(localPlayer)) {
						shortcut.interact(strings[2]);
						return "".length() != " ".length();
					}
				}

				Movement.setDestination(spotLocation);

				break;
			case INSPECTING:
				// Searches near the latest state's location rather than near the player.
				var spot = TileObjects.getNearest(Iterables.getLast(states).getLocation(), o -> o.hasAction(strings[7]));
				if (spot != null) {
					System.out.println(spot.getWorldLocation());
					spot.interact(strings[3]);
				}

				break;
			case FINISHING:
				// The varbit is read as one-based, so value 1 selects trapPoints index 0.
				var finalTile = TrapTracker.trapPoints.get(Vars.getBit(5766) - " ".length());
				var finalTrap = tracker.findTrapObject(finalTile);
				var finalTrapDist = finalTile.distanceTo(Players.getLocal());

				// Uses the same 7-tile threshold as the starting phase.
				if (finalTrapDist < 7) {
					interactIfPresent(finalTrap, strings[4]);
				} else {
					Movement.setDestination(finalTile);
				}

				break;
			case HARVESTING:
				var herbiboar = NPCs.getNearest(o -> o.getName().equals(strings[6]));

				if (herbiboar != null) {
					herbiboar.interact(strings[5]);
				}

				break;
		}

		// Always true here, whether or not the chosen phase found something to act on.
		return " ".length() != 0;
	}

	/**
	 * Lets callers pass a lookup result that may be null without checking it themselves.
	 */
	private void interactIfPresent(TileObject object, String action) {
		if (object != null) {
			object.interact(action);
		}
	}

	/**
	 * Base64-decodes the input and reads the bytes as UTF-8, then XORs each char with the key char
	 * at the same position, cycling the key. With a two-char key, chars 0, 1 and 2 use key chars
	 * 0, 1 and 0.
	 */
	private static String decodeXorBase64(String base64, String key) {
		base64 = new String(Base64.getDecoder().decode(base64.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder decoded = new StringBuilder();
		int keyIndex = -1 + 1;
		char[] keyArray = key.toCharArray();

		char[] cArray = base64.toCharArray();
		for (final char c : cArray) {
			decoded.append((char) (c ^ keyArray[keyIndex % keyArray.length]));
			keyIndex += " ".length();
		}

		return String.valueOf(decoded);
	}

	static {
		// Runs at class load, so the table is filled before any call to run.
		initStrings();
	}

	private static void initStrings() {
		// Fourteen slots, indexes 0 through 13, matching the indexes read in run.
		strings = new String[14];
		strings[0] = decodeXorBase64("", "");
		strings[1] = decryptDes("", "");
		strings[2] = decryptDes("", "");
		strings[3] = decryptDes("", "");
		strings[4] = decodeXorBase64("", "");
		strings[5] = decryptBlockCipher("", "");
		strings[6] = decryptBlockCipher("", "");
		strings[7] = decodeXorBase64("", "");
		strings[8] = decryptDes("", "");
		strings[9] = decodeXorBase64("", "");
		strings[10] = decryptBlockCipher("", "");
		strings[11] = decryptBlockCipher("", "");
		strings[12] = decryptDes("", "");
		strings[13] = decryptBlockCipher("", "");
	}

	private static String decryptBlockCipher(String encryptedData, String key) {
		try {
			// Uses the whole digest of the passphrase as key bytes, unlike decryptDes, which keeps
			// only eight.
			SecretKeySpec secretKey = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
			Cipher cipher = Cipher.getInstance("");
			cipher.init(Cipher.DECRYPT_MODE, secretKey);

			byte[] decryptedBytes = cipher.doFinal(Base64.getDecoder().decode(encryptedData.getBytes(StandardCharsets.UTF_8)));
			return new String(decryptedBytes, StandardCharsets.UTF_8);
		} catch (Exception e) {
			// Any failure is printed and yields null, so a table entry can end up null.
			e.printStackTrace();
			return null;
		}
	}

	private static String decryptDes(String encryptedData, String key) {
		try {
			// Derive secret key from a digest of the passphrase
			MessageDigest md = MessageDigest.getInstance("");
			byte[] digestOfKey = md.digest(key.getBytes(StandardCharsets.UTF_8));
			byte[] keyBytes = Arrays.copyOf(digestOfKey, 8); // First 8 bytes for DES key

			SecretKeySpec secretKey = new SecretKeySpec(keyBytes, "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.DECRYPT_MODE, secretKey);

			byte[] decodedEncryptedData = Base64.getDecoder().decode(encryptedData.getBytes(StandardCharsets.UTF_8));
			// Any failure here is caught below and also yields null.
			byte[] decryptedBytes = cipher.doFinal(decodedEncryptedData);
			return new String(decryptedBytes, StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
