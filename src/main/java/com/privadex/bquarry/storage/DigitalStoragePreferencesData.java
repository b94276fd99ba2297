/*
 * Keeps each player's sort mode, limited to 0 through 2, in one saved data object. get always
 * loads or creates it from the storage of the server's method_30002 level, so every level passed
 * in shares the same instance. Modes are saved as a "Players" list of compounds, each with an Id
 * and a Sort value.
 */
package com.privadex.bquarry.storage;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_18;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_3218;

public final class DigitalStoragePreferencesData extends class_18 {
    private static final String DATA_NAME = "bquarry_digital_storage_preferences";
    private static final int MIN_SORT_MODE = 0;
    private static final int MAX_SORT_MODE = 2;

    private final Map<UUID, Integer> sortModes = new HashMap<>();

    public static DigitalStoragePreferencesData get(class_3218 level) {
        return level.method_8503().method_30002().method_17983().method_17924(
                DigitalStoragePreferencesData::load,
                DigitalStoragePreferencesData::new,
                DATA_NAME
        );
    }

    public static DigitalStoragePreferencesData load(class_2487 root) {
        DigitalStoragePreferencesData data = new DigitalStoragePreferencesData();
        // Type 10 asks for a list of compound tags. Entries without an Id are skipped, and saved
        // Sort values are clamped back into range.
        class_2499 players = root.method_10554("Players", 10);
        for (int index = 0; index < players.size(); index++) {
            class_2487 player = players.method_10602(index);
            if (player.method_25928("Id")) {
                data.sortModes.put(player.method_25926("Id"), clamp(player.method_10550("Sort")));
            }
        }
        return data;
    }

    @Override
    public class_2487 method_75(class_2487 root) {
        class_2499 players = new class_2499();
        for (Map.Entry<UUID, Integer> entry : sortModes.entrySet()) {
            class_2487 player = new class_2487();
            player.method_25927("Id", entry.getKey());
            player.method_10569("Sort", entry.getValue());
            players.add(player);
        }
        root.method_10566("Players", players);
        return root;
    }

    public int getSortMode(UUID playerId) {
        // Players with no stored mode get 0.
        return sortModes.getOrDefault(playerId, MIN_SORT_MODE);
    }

    /**
     * Stores the clamped mode and marks the data changed only when the value differs. For example,
     * setting 5 stores 2, and setting 2 again marks nothing.
     */
    public void setSortMode(UUID playerId, int sortMode) {
        int clamped = clamp(sortMode);
        Integer previous = sortModes.put(playerId, clamped);
        if (previous == null || previous != clamped) {
            this.method_80();
        }
    }

    private static int clamp(int value) {
        return Math.max(MIN_SORT_MODE, Math.min(MAX_SORT_MODE, value));
    }
}
