// Stand-in for Minecraft 1.21 (host program, not rebuilt here): NbtList (elements all of one type).
package net.minecraft;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Only get, size and add are overridden, so set and remove fall through to AbstractList and throw
 * UnsupportedOperationException, unlike the game's NbtList, which supports both.
 */
public class class_2499 extends AbstractList<class_2520> implements class_2520 {
    private final List<class_2520> elements = new ArrayList<>();
    private byte elementType;

    /** getHeldType: 0 while empty */
    public byte method_10601() { return elementType; }

    @Override public class_2520 get(int i) { return elements.get(i); }
    @Override public int size() { return elements.size(); }

    @Override public void add(int i, class_2520 e) {
        if (elements.isEmpty()) elementType = e.method_10711();
        else if (e.method_10711() != elementType)
            throw new UnsupportedOperationException("Trying to add tag of type " + e.method_10711() + " to list of " + elementType);
        elements.add(i, e);
    }

    /** getCompound(i): empty when that element is not a compound */
    public class_2487 method_10602(int i) {
        return i >= 0 && i < size() && get(i) instanceof class_2487 c ? c : new class_2487();
    }

    /** getString(i) */
    public String method_10608(int i) { return i >= 0 && i < size() ? get(i).method_10714() : ""; }

    @Override public byte method_10711() { return 9; }
    @Override public String method_10714() { return toString(); }
    @Override public String toString() { return elements.stream().map(Object::toString).collect(Collectors.joining(",", "[", "]")); }
}
