package squire.gg.hunter.overlay;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskManager;

import app.calralor.TrapTracker;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Duration;
import java.time.Instant;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.client.ui.ColorScheme;
import net.runelite.client.ui.overlay.OverlayPanel;
import net.runelite.client.ui.overlay.OverlayPosition;
import net.runelite.client.ui.overlay.components.LineComponent;
import net.runelite.client.ui.overlay.components.TitleComponent;
import net.unethicalite.api.commons.Time;

import squire.gg.hunter.SquireHerbiboarPlugin;

public class HerbiboarInfoBox extends OverlayPanel
{
	// Encoded overlay texts, decoded once at class load
	private static final String[] LABELS = {
			decryptDesHashedKey("", ""),
			decryptXor("", ""),
			decryptCipher("", ""),
			decryptCipher("", ""),
			decryptXor("", ""),
			decryptCipher("", ""),
			decryptDesHashedKey("", ""),
			decryptXor("", ""),
			decryptDesHashedKey("", "")
	};

	private final SquireHerbiboarPlugin plugin;
	private final TrapTracker tracker;
	private final TaskManager taskManager;
	
	@Inject
	private HerbiboarInfoBox(SquireHerbiboarPlugin plugin, TrapTracker tracker)
	{
		this.plugin = plugin;
		this.taskManager = plugin.getManager();
		this.tracker = tracker;
		setPosition(OverlayPosition.BOTTOM_LEFT);
	}
	@Override
	public Dimension render(Graphics2D graphics)
	{
		if (plugin.isPaintDisabled()) {
			return null;
		}

		final Duration duration = Duration.between(plugin.getStarted(), Instant.now());

		panelComponent.getChildren().add(TitleComponent.builder().color(ColorScheme.BRAND_ORANGE)
									.text(LABELS[0]).build());
		panelComponent.getChildren().add(LineComponent.builder()
				.left(LABELS[1])
				.right(Time.format(duration))
				.build());
		panelComponent.getChildren().add(LineComponent.builder()
				.left(LABELS[2])
				.right(LABELS[3])
				.build());
		panelComponent.getChildren().add(LineComponent.builder()
				.left(LABELS[4])
				.right(tracker.getPhase().toString())
				.build());
		panelComponent.getChildren().add(LineComponent.builder()
				.left(LABELS[5])
				.right(plugin.isBusy() + "")
				.build());
		panelComponent.getChildren().add(LineComponent.builder()
				.left(LABELS[6])
				.right(taskManager.getCurrentTask())
				.build());
		panelComponent.getChildren().add(LineComponent.builder()
				.left(LABELS[7])
				.right(SquireHerbiboarPlugin.getHuntCount() + "")
				.build());
		panelComponent.getChildren().add(LineComponent.builder()
				.left(LABELS[8])
				.right(huntsPerHour(SquireHerbiboarPlugin.getHuntCount()) + "")
				.build());
		int width = 258;
		panelComponent.setPreferredSize(new Dimension(width + 20, 0));
		return super.render(graphics);
	}


	public long huntsPerHour(int huntCount)
	{
		final Duration duration = Duration.between(plugin.getStarted(), Instant.now());
		long timeSinceStartInMillis = duration.toMillis();

		if(duration.isZero())
			return 0;

		return (int)((huntCount * (double) Duration.ofHours(1).toMillis() / timeSinceStartInMillis));
	}



	private static String decryptXor(String encryptedText, String key) {
		encryptedText = new String(java.util.Base64.getDecoder().decode(encryptedText.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);

		StringBuilder result = new StringBuilder();
		char[] keyChars = key.toCharArray();
		int keyIndex = 0;
		for (char c : encryptedText.toCharArray()) {
			result.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
			keyIndex++;
		}

		return result.toString();
	}

	private static String decryptCipher(final String encryptedText, final String secret) {
		try {
			final SecretKeySpec secretKey =
					new SecretKeySpec(MessageDigest.getInstance("").digest(secret.getBytes(StandardCharsets.UTF_8)), "");
			final Cipher cipher = Cipher.getInstance("");

			cipher
					.init(Cipher.DECRYPT_MODE, secretKey);

			return new String(cipher.doFinal(Base64.getDecoder().decode(encryptedText.getBytes(StandardCharsets.UTF_8))),
					StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	private static String decryptDesHashedKey(final String encryptedText, final String secret) {
		try {
			final SecretKeySpec secretKey =
					new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(secret.getBytes(StandardCharsets.UTF_8)), 8), "DES");

			final Cipher cipher = Cipher.getInstance("DES");

			cipher
					.init(Cipher.DECRYPT_MODE, secretKey);

			return new String(
					cipher.doFinal(Base64.getDecoder().decode(encryptedText.getBytes(StandardCharsets.UTF_8))),
					StandardCharsets.UTF_8);
		} catch (final Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
