package cache.keys;

import request.LoadOptions;

/**
 * An interface that defines a contract for generating the data-based keys for cache management systems.
 */
public interface CacheKeyGenerator {
    /**
     * Retrieves the key for the specified object.
     */
    String getKey(Object object, LoadOptions options);
}
