/*
 * Set base whose final size() returns getSize(); add is redeclared abstract, so every subclass
 * must implement it.
 */
package collections;

import java.util.AbstractSet;
import java.util.Set;

import kotlin.jvm.internal.markers.KMutableSet;

public abstract class SizedSet extends AbstractSet implements Set, KMutableSet {
    public abstract int getSize();

    public final int size() {
        return this.getSize();
    }

    protected SizedSet() {
    }

    public abstract boolean add(Object element);
}
