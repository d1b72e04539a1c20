package app.calralor;

import lombok.Getter;

@Getter
public enum EnergyRestoration {

    NONE,
    ENERGY_POTION(3008, 3010, 3012, 3014),
    SUPER_ENERGY_POTION(3016, 3018, 3020, 3022),
    STAMINA_POTION(12625, 12627, 12629, 12631);

    /**
     * item ids of the doses, four doses first
     */
    private final int[] itemIds;

    EnergyRestoration(int... itemIds) {
        this.itemIds = itemIds;
    }
}
