// Stand-in for Fabric Loader (net.fabricmc.loader.api.FabricLoader).
package net.fabricmc.loader.api;

import net.fabricmc.loader.impl.StandInLoader;

import java.util.List;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    private FabricLoader() {
    }

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    /** True for the id of every fabric.mod.json on the class path and, as in Fabric, the built-in java, minecraft, fabricloader. */
    public boolean isModLoaded(String id) {
        return StandInLoader.isModLoaded(id);
    }

    /** The instances of the classes that fabric.mod.json files name under this key (the loader's own, kept). */
    public <T> List<T> getEntrypoints(String key, Class<T> type) {
        return StandInLoader.getEntrypoints(key, type);
    }
}
