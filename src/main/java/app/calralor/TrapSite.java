package app.calralor;

import lombok.Getter;
import lombok.Setter;

import net.runelite.api.coords.WorldPoint;

/**
 * trails by varbit; points are the spots that the values 1 and 2 lead to
 */
@Getter
public enum TrapSite {

    WEST_SOUTH(5737, RegionState.WEST_SPOT.getLocation(), RegionState.SOUTH_SPOT.getLocation()),
    SHORTCUT_WEST(5738, RegionState.SHORTCUT_SPOT.getLocation(), RegionState.WEST_SPOT.getLocation()),
    NORTH_SHORTCUT(5739, RegionState.NORTH_SPOT.getLocation(), RegionState.SHORTCUT_SPOT.getLocation());

    private final int varbit;
    private final WorldPoint[] points;
    /**
     * value of the varbit when last looked at, -1 while not 1 or 2
     */
    @Setter
    private int varbitValue;

    TrapSite(int varbit, WorldPoint... points) {
        this.varbit = varbit;
        this.points = points;
    }
}
