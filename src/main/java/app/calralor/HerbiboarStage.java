/*
 * Hunt phases that TrapTracker.getPhase returns, printed by the example each tick.
 */
package app.calralor;

public enum HerbiboarStage {
    STARTING,
    PATHING,
    INSPECTING,
    FINISHING,
    HARVESTING
}
