// Stand-in for Architectury API (dev.architectury.registry.menu.MenuRegistry).
package dev.architectury.registry.menu;

import io.netty.buffer.Unpooled;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_2540;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_3908;
import net.minecraft.class_3917;
import net.minecraft.class_437;
import net.minecraft.class_746;

public final class MenuRegistry {
    @FunctionalInterface
    public interface ExtendedMenuTypeFactory<T extends class_1703> {
        T create(int id, class_1661 inventory, class_2540 buf);
    }

    @FunctionalInterface
    public interface ScreenFactory<H extends class_1703, S extends class_437> {
        S create(H handler, class_1661 inventory, class_2561 title);
    }

    private static final Map<class_3917<?>, ScreenFactory<?, ?>> SCREEN_FACTORIES = new HashMap<>();

    private static int nextSyncId;

    private MenuRegistry() {
    }

    public static <T extends class_1703> class_3917<T> ofExtended(ExtendedMenuTypeFactory<T> factory) {
        return new class_3917<>(factory::create);
    }

    public static <H extends class_1703, S extends class_437> void registerScreenFactory(class_3917<? extends H> type, ScreenFactory<H, S> factory) {
        SCREEN_FACTORIES.put(type, factory);
    }

    public static boolean hasScreenFactory(class_3917<?> type) {
        return SCREEN_FACTORIES.containsKey(type);
    }

    @SuppressWarnings("unchecked")
    public static <H extends class_1703> class_437 createScreen(class_3917<?> type, H handler, class_1661 inventory, class_2561 title) {
        ScreenFactory<H, ?> factory = (ScreenFactory<H, ?>) SCREEN_FACTORIES.get(type);
        if (factory == null) {
            // A menu type with no screen registered throws here, where the game's own screen
            // lookup logs a warning and opens nothing.
            throw new IllegalStateException("No screen registered for menu type " + type);
        }
        return factory.create(handler, inventory, title);
    }

    /**
     * Server side: closes the open menu, builds the new one and writes the extra data. Client side (when the
     * player is the local client's): builds the client menu from a copy of that data through the menu's type,
     * syncs it and opens the screen registered for the type.
     */
    public static void openExtendedMenu(class_3222 player, class_3908 provider, Consumer<class_2540> bufWriter) {
        if (player.field_7512 != null) {
            player.method_7346();
        }
        // One counter is shared by all players; the game keeps this 1 to 100 counter separately
        // for each player.
        nextSyncId = nextSyncId % 100 + 1;
        class_1703 menu = provider.createMenu(nextSyncId, player.method_31548(), player);
        if (menu == null) {
            return;
        }
        class_2540 buf = new class_2540(Unpooled.buffer());
        bufWriter.accept(buf);
        player.field_7512 = menu;
        class_310 client = class_310.method_1551();
        class_746 clientPlayer = client.field_1724;
        if (clientPlayer == null || !clientPlayer.method_5667().equals(player.method_5667())) {
            return;
        }
        // The client menu is built in the same process from a copy of the buffer, where
        // Architectury sends that data to the client in an open-screen packet.
        class_1703 clientMenu = menu.getType().create(menu.field_7763, clientPlayer.method_31548(), new class_2540(buf.copy()));
        clientPlayer.field_7512 = clientMenu;
        menu.syncTo(clientMenu);
        client.setScreen(createScreen(menu.getType(), clientMenu, clientPlayer.method_31548(), provider.method_5476()));
    }
}
