package app.calralor;

/**
 * groups of search spots
 */
public enum GameState2 {
    WEST_REGION,
    EAST_REGION,
    SHORTCUT_REGION
}
