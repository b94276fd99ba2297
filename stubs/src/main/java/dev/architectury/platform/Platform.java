// Stand-in for Architectury API (dev.architectury.platform.Platform).
package dev.architectury.platform;

import net.fabricmc.loader.api.FabricLoader;

public final class Platform {
    private Platform() {
    }

    public static boolean isModLoaded(String id) {
        // This always asks Fabric Loader, whereas Architectury hands the question to whichever
        // platform's loader is running.
        return FabricLoader.getInstance().isModLoaded(id);
    }
}
