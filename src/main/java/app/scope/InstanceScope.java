package app.scope;

import ri.a_2;
import ri.b_2;

public enum InstanceScope {
    /**
     * Reordering these constants changes their ordinals and the order returned by values().
     */
    Singleton,
    Factory,
    Scoped;

    // Entries view built from the enum constants
    private static final a_2 entries = b_2.a(values());
}
