// Stand-in for Minecraft 1.20.1 (net.minecraft.class_638, ClientWorld).
package net.minecraft;

/** The client's copy of the overworld. */
public class class_638 extends class_1937 {
    private final class_310 client;

    public class_638(class_310 client) {
        super(true, class_2874.OVERWORLD);
        this.client = client;
    }

    /** The recipes the server sent; in one process that is the integrated server's recipe manager. */
    @Override
    public class_1863 method_8433() {
        if (client.server == null) {
            throw new IllegalStateException("The client is not connected to a server");
        }
        return client.server.getRecipeManager();
    }
}
