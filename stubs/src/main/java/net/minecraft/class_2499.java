// Stand-in for Minecraft 1.20.1 (net.minecraft.class_2499, NbtList).
package net.minecraft;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class class_2499 extends AbstractList<class_2520> implements class_2520 {
    private final List<class_2520> elements = new ArrayList<>();
    private byte heldType;

    @Override
    public byte getType() {
        return LIST;
    }

    public byte getHeldType() {
        return heldType;
    }

    @Override
    public class_2520 get(int index) {
        return elements.get(index);
    }

    @Override
    public int size() {
        return elements.size();
    }

    @Override
    public class_2520 set(int index, class_2520 element) {
        check(element);
        return elements.set(index, element);
    }

    @Override
    public void add(int index, class_2520 element) {
        check(element);
        elements.add(index, element);
        heldType = element.getType();
    }

    @Override
    public class_2520 remove(int index) {
        class_2520 removed = elements.remove(index);
        if (elements.isEmpty()) {
            heldType = 0;
        }
        return removed;
    }

    private void check(class_2520 element) {
        if (!elements.isEmpty() && element.getType() != heldType) {
            throw new UnsupportedOperationException("Trying to add tag of type " + element.getType() + " to list of " + heldType);
        }
    }

    public class_2487 method_10602(int index) {
        return index >= 0 && index < elements.size() && elements.get(index) instanceof class_2487 c ? c : new class_2487();
    }

    public String getString(int index) {
        return index >= 0 && index < elements.size() && elements.get(index) instanceof Value v && v.getType() == STRING
                ? (String) v.value() : "";
    }

    @Override
    public class_2499 copy() {
        class_2499 copy = new class_2499();
        for (class_2520 element : elements) {
            copy.add(element.copy());
        }
        return copy;
    }

    @Override
    public String asString() {
        StringBuilder b = new StringBuilder("[");
        for (int i = 0; i < elements.size(); i++) {
            b.append(i == 0 ? "" : ",").append(elements.get(i).asString());
        }
        return b.append(']').toString();
    }

    @Override
    public String toString() {
        return asString();
    }
}
