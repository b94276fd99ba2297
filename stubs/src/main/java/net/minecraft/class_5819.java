// Stand-in for Minecraft 1.20.1 (net.minecraft.class_5819, Random).
package net.minecraft;

public interface class_5819 {
    static class_5819 create() {
        return new Impl(new java.util.Random());
    }

    static class_5819 create(long seed) {
        return new Impl(new java.util.Random(seed));
    }

    int method_43048(int bound);

    float method_43057();

    int nextInt();

    long nextLong();

    double nextDouble();

    boolean nextBoolean();

    void setSeed(long seed);

    final class Impl implements class_5819 {
        private final java.util.Random random;

        private Impl(java.util.Random random) {
            this.random = random;
        }

        @Override
        public int method_43048(int bound) {
            return random.nextInt(bound);
        }

        @Override
        public float method_43057() {
            return random.nextFloat();
        }

        @Override
        public int nextInt() {
            return random.nextInt();
        }

        @Override
        public long nextLong() {
            return random.nextLong();
        }

        @Override
        public double nextDouble() {
            return random.nextDouble();
        }

        @Override
        public boolean nextBoolean() {
            return random.nextBoolean();
        }

        @Override
        public void setSeed(long seed) {
            random.setSeed(seed);
        }
    }
}
