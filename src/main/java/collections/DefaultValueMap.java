/*
 * Package-private Map type that adds a getOrImplicitDefault(key) lookup.
 */
package collections;

import java.util.Map;

import kotlin.jvm.internal.markers.KMappedMarker;

interface DefaultValueMap extends Map, KMappedMarker {
    Object getOrImplicitDefault(Object key);
}
