// Stand-in for Minecraft 1.20.1 (net.minecraft.class_1657, PlayerEntity).
package net.minecraft;

import com.mojang.authlib.GameProfile;
import java.util.ArrayList;
import java.util.List;
import org.jetbrains.annotations.Nullable;

public abstract class class_1657 extends class_1309 {
    private final GameProfile profile;
    private final class_1661 inventory;
    private final class_1656 abilities = new class_1656();
    private final List<Message> messages = new ArrayList<>();
    private float luck;
    @Nullable public class_1703 field_7512;
    public int field_7520;

    protected class_1657(class_1937 world, GameProfile profile) {
        super(class_1299.PLAYER, world);
        this.profile = profile;
        setUuid(profile.getId());
        this.inventory = new class_1661(this);
    }

    public GameProfile method_7334() {
        return profile;
    }

    public class_1661 method_31548() {
        return inventory;
    }

    public class_1656 method_31549() {
        return abilities;
    }

    public float method_7292() {
        return luck;
    }

    @Override
    public class_1799 method_5998(class_1268 hand) {
        return inventory.method_5438(hand == class_1268.MAIN_HAND ? inventory.selectedSlot : class_1661.OFF_HAND_SLOT);
    }

    @Override
    public void method_6122(class_1268 hand, class_1799 stack) {
        inventory.method_5447(hand == class_1268.MAIN_HAND ? inventory.selectedSlot : class_1661.OFF_HAND_SLOT, stack);
    }

    /** Adds (or with a negative count removes) whole levels; the level never goes below zero. */
    public void method_7316(int levels) {
        field_7520 = Math.max(0, field_7520 + levels);
    }

    /** Throws the stack from the player's chest height into the world; null for an empty stack. */
    @Nullable
    public class_1542 method_7328(class_1799 stack, boolean retainOwnership) {
        if (stack.method_7960()) {
            return null;
        }
        class_1542 item = new class_1542(method_37908(), getX(), getY() + 1.32, getZ(), stack);
        method_37908().spawnEntity(item);
        return item;
    }

    public void method_7346() {
        if (field_7512 != null) {
            field_7512.method_7595(this);
        }
        field_7512 = null;
    }

    /** Shows a message to the player (in the action bar when overlay is set). */
    public void method_7353(class_2561 message, boolean overlay) {
        messages.add(new Message(message, overlay));
    }

    public List<Message> getMessages() {
        return messages;
    }

    public record Message(class_2561 text, boolean overlay) {
    }
}
