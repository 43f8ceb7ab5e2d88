/*
 * Collection base whose final size() returns getSize(), so subclasses supply the count only
 * through getSize.
 */
package collections;

import java.util.AbstractCollection;
import java.util.Collection;

import kotlin.jvm.internal.markers.KMutableCollection;

public abstract class SizedCollection extends AbstractCollection implements Collection, KMutableCollection {

    public abstract int getSize();

    public final int size() {
        return this.getSize();
    }

    protected SizedCollection() {
    }
}
