/*
 * Lists the six modes a machine face can take, each fixing whether items may enter, items may
 * leave and energy may enter, plus a translation key suffix. Ids are plain ordinals, so saved
 * configurations depend on declaration order, and next and byId both read the cached VALUES array.
 */
package com.privadex.bquarry.machine;

public enum MachineSideMode {
    DISABLED(false, false, false, "disabled"),
    ITEM_INPUT(true, false, false, "item_input"),
    ITEM_OUTPUT(false, true, false, "item_output"),
    ENERGY_INPUT(false, false, true, "energy_input"),
    ITEM_INPUT_ENERGY(true, false, true, "item_input_energy"),
    ITEM_OUTPUT_ENERGY(false, true, true, "item_output_energy");

    private static final MachineSideMode[] VALUES = values();

    private final boolean itemInput;
    private final boolean itemOutput;
    private final boolean energyInput;
    private final String translationSuffix;

    MachineSideMode(boolean itemInput, boolean itemOutput, boolean energyInput, String translationSuffix) {
        this.itemInput = itemInput;
        this.itemOutput = itemOutput;
        this.energyInput = energyInput;
        this.translationSuffix = translationSuffix;
    }

    public boolean allowsItemInput() {
        return this.itemInput;
    }

    public boolean allowsItemOutput() {
        return this.itemOutput;
    }

    public boolean allowsEnergyInput() {
        return this.energyInput;
    }

    public int id() {
        return this.ordinal();
    }

    public String translationKey() {
        return "gui.bquarry.machine_side.mode." + this.translationSuffix;
    }

    /**
     * Wraps past the last constant: ITEM_OUTPUT_ENERGY (ordinal 5) gives (5 + 1) % 6 = 0, which is
     * DISABLED.
     */
    public MachineSideMode next() {
        return VALUES[(this.ordinal() + 1) % VALUES.length];
    }

    /**
     * Negative or too-large ids fall back to DISABLED instead of throwing.
     */
    public static MachineSideMode byId(int id) {
        return id >= 0 && id < VALUES.length ? VALUES[id] : DISABLED;
    }
}
