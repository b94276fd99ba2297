/*
 * Fabric client entry point; on client start it only calls the shared BQuarryClient.init() setup.
 */
package com.privadex.bquarry.fabric;

import com.privadex.bquarry.client.BQuarryClient;

import net.fabricmc.api.ClientModInitializer;

public final class BQuarryFabricClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        BQuarryClient.init();
    }
}
