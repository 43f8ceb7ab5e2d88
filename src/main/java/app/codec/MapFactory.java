package app.codec;

import j$.util.concurrent.ConcurrentHashMap;

import java.util.Map;

/**
 * Creates concurrent maps.
 */
public abstract class MapFactory {

    /**
     * Creates a new concurrent map object.
     *
     * @param size suggested size of map.
     *
     * @return concurrent map object to use.
     */
    public static final Map newConcurrentMap(int size) {
        // The size is only an initial capacity hint. The map rejects null keys and values.
        return new ConcurrentHashMap(size);
    }
}
