package squire.gg.hunter;

import com.google.inject.Provides;

import gg.squire.client.plugins.SquirePlugin;

import app.calralor.SupplyCheckTask;
import app.calralor.TileObjectTracker;
import app.calralor.BankingTask;
import app.calralor.DrinkStaminaTask;
import app.calralor.FindHerbiboarTask;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Instant;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import lombok.Getter;
import lombok.Setter;

import net.runelite.api.events.ChatMessage;
import net.runelite.client.config.ConfigManager;
import net.runelite.client.eventbus.EventBus;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.plugins.PluginDescriptor;
import net.runelite.client.ui.overlay.OverlayManager;

import org.pf4j.Extension;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import squire.gg.hunter.overlay.HerbiboarInfoBox;

@PluginDescriptor(name = "Squire Herbiboar")
@Extension
public class SquireHerbiboarPlugin extends SquirePlugin
{
	// Encoded chat message fragments, decoded once at class load
	private static final String[] MESSAGES = {
			decryptCipher("", ""),
			decryptDesHashedKey("", ""),
			decryptDesHashedKey("", "")
	};

	private static final Logger log = LoggerFactory.getLogger(SquireHerbiboarPlugin.class);

	@Getter @Setter
	private boolean active;
	@Getter
	private static int huntCount;
	public static boolean paused;
	@Getter
	private Instant started;
	@Inject
	private HerbiboarInfoBox infoBox;
	@Getter @Setter
	private boolean busy;
	@Inject
	private TileObjectTracker objectTracker;

	@Inject
	private EventBus eventBus;
	@Inject
	private OverlayManager overlayManager;
	@Provides
	SquireHerbiboarConfig provideConfig(ConfigManager configManager)
	{
		return configManager.getConfig(SquireHerbiboarConfig.class);
	}

	@Override
	protected void onStart()
	{
		started = Instant.now();
		active = false;
		overlayManager.add(infoBox);
		eventBus.register(objectTracker);
		objectTracker.reload();
	}

	@Subscribe
	public void onChatMessage(ChatMessage chatMessage)
	{
		final String message = chatMessage.getMessage();
		if(message.contains(MESSAGES[0]))
			paused = !paused;
		if(message.contains(MESSAGES[1]))
		{
			huntCount++;
		}
		if (message.contains(MESSAGES[2]))
		{
			this.setActive(true);
		}

	}

	@Override
	protected void onStop()
	{
		started = null;
		active = false;
		huntCount = 0;
		objectTracker.resetAll();
		overlayManager.remove(infoBox);
		eventBus.unregister(objectTracker);
	}

	@Override
	protected Class<?>[] tasks() {
		return new Class[]{
				SupplyCheckTask.class,
				FindHerbiboarTask.class,
				BankingTask.class,
				DrinkStaminaTask.class
		};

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
