/*
 * Static facade for map helpers: each method passes its arguments unchanged to the method of the
 * same name on MapFactory, MapOperations or MapConversions and returns that result, adding no
 * checks of its own. Handling of null, empty or duplicate-key input is therefore whatever the
 * target method does.
 */
package collections;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Pair;
import kotlin.sequences.Sequence;

public abstract class MapFacade extends MapConversions {

    /**
     * The first five methods, b through e, delegate to MapFactory.
     */
    public static Map b(Map $this$optimizeReadOnlyMap) {
        return MapFactory.b($this$optimizeReadOnlyMap);
    }

    public static Map d(int capacity) {
        return MapFactory.d(capacity);
    }

    public static Map c() {
        return MapFactory.c();
    }

    public static Map f(Pair pair) {
        return MapFactory.f(pair);
    }


    public static int e(int size) {
        return MapFactory.e(size);
    }

    /**
     * i through l delegate to MapOperations; i returns a plain Object, so callers must cast its
     * result.
     */
    public static Object i(Map $this$get, Object key) {
        return MapOperations.i($this$get, key);
    }

    public static Map o(Map $this$plus, Pair pair) {
        return MapOperations.o($this$plus, pair);
    }

    public static Map s(Iterable $this$toMap) {
        return MapOperations.s($this$toMap);
    }

    public static Map h() {
        return MapOperations.h();
    }

    public static Map x(Map $this$toMap) {
        return MapOperations.x($this$toMap);
    }

    public static Map v(Pair[] $this$toMap) {
        return MapOperations.v($this$toMap);
    }

    public static Map u(Map $this$toMap) {
        return MapOperations.u($this$toMap);
    }

    /**
     * Varargs: an array argument reaches MapOperations.k as that same array, while inline pairs
     * are packed into a new one.
     */
    public static Map k(Pair... pairs) {
        return MapOperations.k(pairs);
    }

    public static void r(Map $this$putAll, Pair[] pairs) {
        MapOperations.r($this$putAll, pairs);
    }

    public static Map n(Map $this$plus, Map map) {
        return MapOperations.n($this$plus, map);
    }

    public static  void p(Map $this$putAll, Sequence pairs) {
        MapOperations.p($this$putAll, pairs);
    }
    public static void q(Map $this$putAll, Iterable pairs) {
        MapOperations.q($this$putAll, pairs);
    }

    public static HashMap j(Pair... pairs) {
        return MapOperations.j(pairs);
    }


    public static Map l(Pair<?, ?>... pairs) {
        return MapOperations.l(pairs);
    }

    public static Sequence y(Map $this$asSequence) {
        // The qualifier is required: this class extends MapConversions, so an unqualified y would
        // bind to this method and recurse without end.
        return MapConversions.y($this$asSequence);
    }

    public static List z(Map $this$toList) {
        return MapConversions.z($this$toList);
    }
}
