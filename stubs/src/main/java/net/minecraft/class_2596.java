// Stand-in for Minecraft 1.20.1 (net.minecraft.class_2596, Packet).
package net.minecraft;

/** A packet handled by a listener of type T; the stand-in game hands packets over without serializing them. */
public interface class_2596<T> {
    void apply(T listener);
}
