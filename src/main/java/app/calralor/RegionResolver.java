/*
 * Fixed start points of a hunt; fromPoint maps an exact world location back to its start and gives
 * null when no start sits there.
 */
package app.calralor;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

import net.runelite.api.coords.WorldPoint;

/**
 * start points of a hunt
 */
@Getter
@RequiredArgsConstructor
public enum RegionResolver {

    WEST_START(new WorldPoint(3680, 3810, 0)),
    EAST_START(new WorldPoint(3745, 3870, 0));

    private final WorldPoint location;

    public static RegionResolver fromPoint(WorldPoint point) {
        for (RegionResolver start : values()) {
            if (start.location.equals(point)) {
                return start;
            }
        }
        return null;
    }
}
