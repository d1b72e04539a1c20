/*
 * Search spots, each with its spot group, location and the trails that lead to it, where a
 * TrailToSpot pairs a trail varbit and value with object ids. The static lookups scan every spot:
 * hasObjectId checks the tiles of all trails for an id, and hasLocation looks for an exact spot
 * location. For example, varbit 5737 at value 1 is the first trail of WEST_SPOT, and TrackingTest
 * expects it to select the WEST_REGION group.
 */
package app.calralor;

import java.util.Arrays;

import lombok.Getter;

import net.runelite.api.coords.WorldPoint;

/**
 * search spots, each with the trails that lead to it
 */
@Getter
public enum RegionState {

    WEST_SPOT(SpotRegion.WEST_REGION, new WorldPoint(3690, 3850, 0),
            new TrailToSpot(5737, 1, 30900), new TrailToSpot(5738, 2, 30906)),
    SOUTH_SPOT(SpotRegion.EAST_REGION, new WorldPoint(3730, 3820, 0),
            new TrailToSpot(5737, 2, 30902)),
    SHORTCUT_SPOT(SpotRegion.SHORTCUT_REGION, new WorldPoint(3705, 3880, 0),
            new TrailToSpot(5738, 1, 30904), new TrailToSpot(5739, 2, 30910)),
    NORTH_SPOT(SpotRegion.EAST_REGION, new WorldPoint(3740, 3895, 0),
            new TrailToSpot(5739, 1, 30908));

    private final SpotRegion group;
    private final WorldPoint location;
    private final TrailToSpot[] states;

    RegionState(SpotRegion group, WorldPoint location, TrailToSpot... states) {
        this.group = group;
        this.location = location;
        this.states = states;
    }

    public static boolean hasObjectId(int objectId) {
        return Arrays.stream(values())
                .flatMap(regionState -> Arrays.stream(regionState.states))
                .anyMatch(state -> state.tiles().contains(objectId));
    }

    public static boolean hasLocation(WorldPoint location) {
        return Arrays.stream(values()).anyMatch(regionState -> regionState.location.equals(location));
    }
}
