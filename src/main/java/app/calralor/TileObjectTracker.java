/*
 * Tracks tile objects and a varbit-driven progress state while the map shows one of a few regions.
 * Spawn and despawn events go through updateObject, which files each object by world location into
 * at most one of four maps, checked in a fixed order. Game ticks and varbit changes call
 * updateState, which matches varbit values against each RegionState's TrailToSpot entries to set
 * the current state and group, the matched states and the hidden tile ids, and derives stage and
 * active from them. A first-option click on certain object names while inactive records
 * clickedPoint, which is turned into region when active switches on. Map loading clears the object
 * maps and rechecks loaded; hopping or logging in resets only the state.
 */
package app.calralor;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Lists;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;
import javax.inject.Singleton;

import net.runelite.api.Client;
import net.runelite.api.GameState;
import net.runelite.api.MenuAction;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.GameObjectDespawned;
import net.runelite.api.events.GameObjectSpawned;
import net.runelite.api.events.GameStateChanged;
import net.runelite.api.events.GameTick;
import net.runelite.api.events.GroundObjectDespawned;
import net.runelite.api.events.GroundObjectSpawned;
import net.runelite.api.events.MenuOptionClicked;
import net.runelite.api.events.VarbitChanged;
import net.runelite.client.callback.ClientThread;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.ui.overlay.OverlayManager;
import net.runelite.client.util.Text;
import net.unethicalite.api.entities.TileObjects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Singleton
public class TileObjectTracker {
    /**
     * objects standing on these points are collected into regionObjects
     */
    private static final List<WorldPoint> watchedPoints = ImmutableList.<WorldPoint>builder()
            .add(new WorldPoint(3693, 3798, 0))
            .add(new WorldPoint(3702, 3808, 0))

            .add(new WorldPoint(3703, 3826, 0))
            .add(new WorldPoint(3710, 3881, 0))

            .add(new WorldPoint(3700, 3877, 0))
            .add(new WorldPoint(3715, 3840, 0))

            .add(new WorldPoint(3751, 3849, 0))
            .add(new WorldPoint(3685, 3869, 0))

            .add(new WorldPoint(3681, 3863, 0))
            .build();

    /**
     * Object ids filed into trackedObjects; this check comes before every other filing rule in
     * updateObject.
     */
    private static final Set<Integer> trackedIds = ImmutableSet.of(30519, 30520, 30521, 30522, 30523);

    /**
     * Map region ids; loaded becomes true when any one of them appears among the client's loaded
     * map regions.
     */
    private static final List<Integer> regionIds = ImmutableList.of(14652, 14651, 14908, 14907);

    /**
     * true while the loaded map contains one of regionIds
     */
    private boolean loaded;


    /**
     * scene point of the last matching game object menu click
     */
    private WorldPoint clickedPoint;

    /**
     * Resolved from clickedPoint in updateState on the tick where active switches from false to
     * true; null after any reset.
     */
    private RegionResolver region;

    /**
     * last state whose varbit holds its value
     */
    private TrailToSpot currentState;

    /**
     * RegionState values that have matched at least once since the last reset, in order of first
     * match and without duplicates.
     */
    private final List<RegionState> matchedStates;


    /**
     * Objects whose id is in trackedIds, keyed by world location, so a later object on the same
     * tile replaces an earlier one.
     */
    private final Map<WorldPoint, TileObject> trackedObjects = new HashMap<>();
    /**
     * Objects whose id RegionState.hasObjectId accepts and that were not already taken by
     * trackedIds.
     */
    private final Map<WorldPoint, TileObject> idObjects = new HashMap<>();
    /**
     * Objects on a location RegionState.hasLocation accepts and not taken by either id rule.
     */
    private final Map<WorldPoint, TileObject> locationObjects;
    /**
     * Filled only when no earlier rule in updateObject has claimed the object.
     */
    private final Map<WorldPoint, TileObject> regionObjects;
    /**
     * Tile ids from every state whose varbit is above zero but not at its own value; grows across
     * ticks until resetState clears it.
     */
    private final Set<Integer> hiddenIds;


    /**
     * group of currentState -- set along with currentState
     */
    private SpotRegion currentGroup;
    /**
     * Raw value of varbit 5766, read on each updateState pass while loaded.
     */
    private int stage;
    /**
     * True when varbit 5767 is above zero or any group has been matched since the last reset.
     */
    private boolean active;

    private static final Logger log = LoggerFactory.getLogger(TileObjectTracker.class);


    @Inject
    private OverlayManager overlayManager;

    @Inject
    private Client client;

    @Inject
    private ClientThread clientThread;

    /**
     * Filled once at class load; entries 0 to 2 are the menu targets compared in
     * onMenuOptionClicked and entry 3 is the debug message written by resetState.
     */
    private static final String[] STRINGS = new String[4];

    static {
        // decrypt returns null on failure, so this entry can be null and the equals check against
        // it then never matches.
        STRINGS[0] = decrypt("", "");
        STRINGS[1] = decodeXor("", "");
        STRINGS[2] = decodeXor("", "");
        STRINGS[3] = decodeXor("", "");
    }

    @Subscribe
    public void onGameTick(final GameTick tick) {
        this.updateState();
    }

    @Subscribe
    public void onMenuOptionClicked(final MenuOptionClicked clicked) {
        // Points are only recorded before the state turns active, so the click that leads into a
        // state is the one kept.
        if (this.loaded && !this.active) {
            if (clicked.getMenuAction() == MenuAction.GAME_OBJECT_FIRST_OPTION) {
                final String target = Text.removeTags(clicked.getMenuTarget());
                int n = -1;
                // The hash switch only narrows the candidate; equals decides, and n stays -1 when
                // nothing matches, so the second switch does nothing.
                switch (target.hashCode()) {
                    case 193626550: {
                        if (target.equals(STRINGS[2])) {
                            n = 2;
                            break;
                        }
                        break;
                    }
                    case 908062840: {
                        if (target.equals(STRINGS[1])) {
                            n = 1;
                            break;
                        }
                        break;
                    }
                    case 2552709: {
                        if (target.equals(STRINGS[0])) {
                            n = 0;
                            break;
                        }
                        break;
                    }
                }
                switch (n) {
                    case 0:
                    case 1:
                    case 2: {
                        // Menu params 0 and 1 hold the clicked object's scene coordinates; they
                        // are turned into a world point on the current plane.
                        this.clickedPoint = WorldPoint.fromScene(this.client, clicked.getParam0(), clicked.getParam1(), this.client.getPlane());
                        break;
                    }
                }
            }
        }
    }

    public void reload() {
        if (this.client.getGameState() == GameState.LOGGED_IN) {
            // Deferred to the client thread because it reads map regions and varbits from the
            // client.
            this.clientThread.invokeLater(() -> {
                this.loaded = this.isMapRegionLoaded();
                this.updateState();
            });
        }
        // Runs on the calling thread; the maps are not cleared first, and an object put at an
        // already filed location replaces that entry.
        TileObjects.getAll().forEach(object -> this.updateObject(null, object));
    }

    /**
     * Unlike a LOADING state change, this also forces loaded to false, so updateState does nothing
     * until reload or the next load sets it again.
     */
    public void resetAll() {
        this.resetState();
        this.clearObjects();
        this.loaded = false;
    }

    public Map<WorldPoint, TileObject> getRegionObjects() {
        return this.regionObjects;
    }

    public TrailToSpot getCurrentState() {
        return this.currentState;
    }

    private void resetState() {
        TileObjectTracker.log.debug(TileObjectTracker.STRINGS[3]);
        // The collections are cleared in place rather than replaced, so maps and lists handed out
        // by the getters stay valid.
        this.hiddenIds.clear();
        this.matchedStates.clear();
        this.currentState = null;
        this.currentGroup = null;
        this.stage = 0;
        this.active = false;
        this.clickedPoint = null;
        this.region = null;
    }

    @Subscribe
    public void onGroundObjectDespawned(final GroundObjectDespawned despawned) {
        this.updateObject(despawned.getGroundObject(), null);
    }

    public TileObjectTracker() {
        this.locationObjects = new HashMap<>();
        this.regionObjects = new HashMap<>();
        this.hiddenIds = new HashSet<>();
        this.matchedStates = Lists.newArrayList();
    }

    public Client getClient() {
        return this.client;
    }

    @Subscribe
    public void onGameStateChanged(final GameStateChanged changed) {
        final GameState gameState = changed.getGameState();
        // Hopping or logging in drops the progress state but keeps the filed objects; LOADING
        // below does the reverse and keeps the state.
        if (gameState == GameState.HOPPING || gameState == GameState.LOGGING_IN) {
            this.resetState();
        }
        else if (gameState == GameState.LOADING) {
            this.clearObjects();
            this.loaded = this.isMapRegionLoaded();
        }
    }

    public boolean isLoaded() {
        return this.loaded;
    }

    private boolean isMapRegionLoaded() {
        final int[] mapRegions = this.client.getMapRegions();
        // Returns on the first hit; for example, a map containing region 14907 anywhere counts as
        // loaded.
        for (final int regionId : TileObjectTracker.regionIds) {
            for (final int mapRegion : mapRegions) {
                if (mapRegion == regionId) {
                    return true;
                }
            }
        }
        return false;
    }

    List<WorldPoint> getWatchedPoints() {
        return TileObjectTracker.watchedPoints;
    }

    public OverlayManager getOverlayManager() {
        return this.overlayManager;
    }

    private void updateState() {
        if (!this.isLoaded()) {
            return;
        }
        boolean hiddenFound = false;
        final boolean wasActive = this.active;
        // currentGroup and currentState are never cleared here, so when several states match, the
        // last one in iteration order wins, and an earlier match stays in place after its varbit
        // changes.
        for (final RegionState regionState : RegionState.values()) {
            for (final TrailToSpot state : regionState.getStates()) {
                final int value = this.client.getVarbitValue(state.getVarbitId());
                // For a state with value 3, a reading of 3 marks it current, a reading of 2 adds
                // its tiles to hiddenIds, and a reading of 0 leaves it alone.
                if (value == state.getValue()) {
                    this.currentGroup = regionState.getGroup();
                    this.currentState = state;
                    if (!this.matchedStates.contains(regionState)) {
                        this.matchedStates.add(regionState);
                    }
                }
                else if (value > 0) {
                    this.hiddenIds.addAll(state.tiles());
                    hiddenFound = true;
                }
            }
        }
        this.stage = this.client.getVarbitValue(5766);
        // For example, varbit 5767 at 0 with no group matched yet gives false; any matched group
        // keeps it true until a reset.
        this.active = this.client.getVarbitValue(5767) > 0 || this.currentGroup != null;
        // an active state without any hidden ids left is cleared again below
        final boolean shouldReset = !hiddenFound && this.active;
        // wasActive was taken before the loop, so region is resolved only on the pass where active
        // first turns on, and clickedPoint may still be null then.
        if (!wasActive && this.active) {
            this.region = RegionResolver.fromPoint(this.clickedPoint);
        }
        // resetState runs last, so everything set above, including region, is cleared on the same
        // pass when it fires.
        if (shouldReset) {
            this.resetState();
        }
    }

    @Subscribe
    public void onGroundObjectSpawned(final GroundObjectSpawned spawned) {
        this.updateObject(null, spawned.getGroundObject());
    }

    public Map<WorldPoint, TileObject> getIdObjects() {
        return this.idObjects;
    }

    private static String decodeXor(String input, final String key) {
        // The input is Base64-decoded to UTF-8 text before the XOR pass, and the result is built
        // char by char.
        input = new String(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder builder = new StringBuilder();
        final char[] keyChars = key.toCharArray();
        int keyIndex = 0;
        final char[] chars = input.toCharArray();
        for (int length = chars.length, i = 0; i < length; ++i) {
            final char c = chars[i];
            // The key repeats in a cycle: with a two-char key, input chars 0, 1 and 2 are XORed
            // with key chars 0, 1 and 0.
            builder.append((char)(c ^ keyChars[keyIndex % keyChars.length]));
            ++keyIndex;
        }
        return String.valueOf(builder);
    }

    @Subscribe
    public void onGameObjectSpawned(final GameObjectSpawned spawned) {
        this.updateObject(null, spawned.getGameObject());
    }

    public SpotRegion getCurrentGroup() {
        return this.currentGroup;
    }

    @Subscribe
    public void onGameObjectDespawned(final GameObjectDespawned despawned) {
        this.updateObject(despawned.getGameObject(), null);
    }

    private void clearObjects() {
        this.trackedObjects.clear();
        this.idObjects.clear();
        this.locationObjects.clear();
        this.regionObjects.clear();
    }

    public int getStage() {
        return this.stage;
    }

    public Map<WorldPoint, TileObject> getTrackedObjects() {
        return this.trackedObjects;
    }

    @Subscribe
    public void onVarbitChanged(final VarbitChanged changed) {
        this.updateState();
    }

    public List<RegionState> getMatchedStates() {
        return this.matchedStates;
    }

    public Map<WorldPoint, TileObject> getLocationObjects() {
        return this.locationObjects;
    }

    public Set<Integer> getHiddenIds() {
        return this.hiddenIds;
    }

    public WorldPoint getClickedPoint() {
        return this.clickedPoint;
    }

    private static String decrypt(final String input, final String key) {
        try {
            // The key bytes come from a digest of the UTF-8 key text, so the key length is the
            // digest length, not the length of the text.
            final SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            final Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            // The input is Base64-decoded before decryption, and the plaintext bytes are read back
            // as UTF-8.
            return new String(cipher.doFinal(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public boolean isActive() {
        return this.active;
    }

    public RegionResolver getRegion() {
        return this.region;
    }

    public ClientThread getClientThread() {
        return this.clientThread;
    }

    /**
     * A despawn removes the location from all four maps; a spawn files the object into the first
     * match only, for example id 30520 goes to trackedObjects even when its tile is also a watched
     * point.
     */
    private void updateObject(final TileObject removed, final TileObject added) {
        if (removed != null) {
            final WorldPoint location = removed.getWorldLocation();
            this.trackedObjects.remove(location);
            this.idObjects.remove(location);
            this.locationObjects.remove(location);
            this.regionObjects.remove(location);
        }
        if (added == null) {
            return;
        }
        if (TileObjectTracker.trackedIds.contains(added.getId())) {
            this.trackedObjects.put(added.getWorldLocation(), added);
        }
        else if (RegionState.hasObjectId(added.getId())) {
            this.idObjects.put(added.getWorldLocation(), added);
        }
        else if (RegionState.hasLocation(added.getWorldLocation())) {
            this.locationObjects.put(added.getWorldLocation(), added);
        }
        else if (TileObjectTracker.watchedPoints.contains(added.getWorldLocation())) {
            this.regionObjects.put(added.getWorldLocation(), added);
        }
    }
}
