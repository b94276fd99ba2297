// Stand-in for Minecraft 1.20.1 (net.minecraft.class_2394, ParticleEffect).
package net.minecraft;

public interface class_2394 {
    static class_2394 simple(String id) {
        class_2960 key = new class_2960("minecraft", id);
        return new class_2394() {
            @Override
            public String toString() {
                return key.toString();
            }
        };
    }
}
