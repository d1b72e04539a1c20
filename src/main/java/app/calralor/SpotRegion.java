package app.calralor;

/**
 * groups of search spots
 */
public enum SpotRegion {
    WEST_REGION,
    EAST_REGION,
    SHORTCUT_REGION
}
