/*
 * Lists the four transfer modes, each a fixed pair of import and export flags plus a translation
 * key suffix. cycle steps through the modes in declaration order and wraps around at either end.
 */
package com.privadex.bquarry.storage;

public enum DigitalStorageInterfaceMode {
    DISABLED(false, false, "disabled"),
    IMPORT(true, false, "import"),
    EXPORT(false, true, "export"),
    BOTH(true, true, "both");

    private final boolean imports;
    private final boolean exports;
    private final String translationKey;

    DigitalStorageInterfaceMode(boolean imports, boolean exports, String translationKey) {
        this.imports = imports;
        this.exports = exports;
        this.translationKey = translationKey;
    }

    public boolean imports() {
        return this.imports;
    }

    public boolean exports() {
        return this.exports;
    }

    public String translationKey() {
        return this.translationKey;
    }

    public DigitalStorageInterfaceMode cycle(boolean reverse) {
        DigitalStorageInterfaceMode[] values = values();
        int direction = reverse ? -1 : 1;
        // floorMod keeps the index in range in both directions. Reversing from DISABLED gives (0 -
        // 1) mod 4 = 3, which is BOTH, and stepping forward from BOTH gives 0, which is DISABLED.
        return values[Math.floorMod(this.ordinal() + direction, values.length)];
    }
}
