// Stand-in for Minecraft 1.20.1 (net.minecraft.class_310, MinecraftClient).
package net.minecraft;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Path;
import java.util.List;
import javax.imageio.ImageIO;
import net.minecraft.server.MinecraftServer;
import org.jetbrains.annotations.Nullable;

/**
 * The client half of the single-player game. The stand-in game sets the world, player and integrated server;
 * screens are laid out on a 640 x 360 GUI (a 1280 x 720 window at GUI scale 2).
 */
public class class_310 {
    private static final class_310 INSTANCE = new class_310();

    @Nullable
    public class_638 field_1687;
    @Nullable
    public class_746 field_1724;
    public final class_636 field_1761 = new class_636(this);
    public final class_327 field_1772 = new class_327();
    @Nullable
    public MinecraftServer server;
    @Nullable
    public class_437 currentScreen;
    /** The client's side of the connection: applies packets from the server. */
    public final class_2602 networkHandler = new class_2602() {
        @Override
        public void onBlockEntityUpdate(class_2622 packet) {
            class_2586 blockEntity = field_1687 == null ? null : field_1687.method_8321(packet.getPos());
            if (blockEntity != null) {
                blockEntity.method_11014(packet.getNbt());
            }
        }

        @Override
        public void onScreenHandlerSlotUpdate(class_2653 packet) {
            if (field_1724 != null && field_1724.field_7512 != null && field_1724.field_7512.field_7763 == packet.getSyncId()) {
                field_1724.field_7512.setStackInSlot(packet.getSlot(), packet.getRevision(), packet.getStack());
            }
        }
    };
    public int scaledWidth = 640;
    public int scaledHeight = 360;

    public static class_310 method_1551() {
        return INSTANCE;
    }

    public void setScreen(@Nullable class_437 screen) {
        this.currentScreen = screen;
        if (screen != null) {
            screen.init(this, scaledWidth, scaledHeight);
        }
    }

    /** Closes the open screen; a menu screen also closes the menu on both sides. */
    public void closeScreen() {
        if (field_1724 != null && field_1724.field_7512 != null) {
            field_1724.method_7346();
        }
        setScreen(null);
    }

    /** The client's part of a game tick: the player's levels and abilities as the server sends them, then the open screen ticks. */
    public void tick() {
        class_3222 serverPlayer = getServerPlayer();
        if (serverPlayer != null) {
            field_1724.field_7520 = serverPlayer.field_7520;
            field_1724.method_31549().field_7477 = serverPlayer.method_31549().field_7477;
        }
        if (currentScreen != null) {
            currentScreen.tick();
        }
    }

    /** Draws the open screen as the game would with the mouse at (mouseX, mouseY). */
    public RenderedScreen renderScreen(int mouseX, int mouseY) {
        if (currentScreen == null) {
            throw new IllegalStateException("No screen is open");
        }
        class_332 context = new class_332(scaledWidth, scaledHeight);
        currentScreen.method_25394(context, mouseX, mouseY, 0.0F);
        return new RenderedScreen(context.getImage(), List.copyOf(context.getTexts()));
    }

    /** A drawn screen: the picture and every string drawn on it, in order. */
    public record RenderedScreen(BufferedImage image, List<String> texts) {
        public void writePng(Path path) {
            try {
                ImageIO.write(image, "png", path.toFile());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    /** The server's player for the client player (same UUID), or null when there is none. */
    @Nullable
    public class_3222 getServerPlayer() {
        if (server == null || field_1724 == null) {
            return null;
        }
        return server.method_3760().method_14602(field_1724.method_5667());
    }
}
