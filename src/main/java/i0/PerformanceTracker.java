/*
 * Collects named float samples into one j_2 accumulator per name, but only while enabled; the
 * owning composition turns collection on and off through setEnabled. It also holds a comparator
 * that orders pairs by descending value, for sorting results.
 */
package i0;

import androidx.collection.ArraySet;
import androidx.core.util.Pair;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import v0.j_2;

public class PerformanceTracker {

    private boolean enabled = false;
    private final Comparator comparator = new ValueComparator();
    private final Set listeners = new ArraySet();
    private final Map stats = new HashMap();

    // Orders pairs by their float value, largest first.
    private static class ValueComparator implements Comparator {

        /**
         * Returns 1 when b is larger, so 5.0 sorts ahead of 3.0; equal values, and any comparison
         * involving NaN, give 0. A null second value fails on unboxing.
         */
        public int compareValues(Pair a, Pair b) {
            float floatValue = (Float) a.second;
            float floatValue2 = (Float) b.second;
            if (floatValue2 > floatValue) {
                return 1;
            }
            return floatValue > floatValue2 ? -1 : 0;
        }

        @Override
        public int compare(Object obj, Object obj2) {
            return compareValues((Pair) obj, (Pair) obj2);
        }
    }

    public void recordValue(String str, float min) {
        if (!enabled) {
            return;
        }
        // The first sample for a name creates its accumulator, and later samples reuse it.
        j_2 stat = (j_2) stats.get(str);
        if (stat == null) {
            stat = new j_2();
            stats.put(str, stat);
        }
        stat.a(min);
        if (str.equals("__container")) {
            Iterator it = listeners.iterator();
            if (it.hasNext()) {
                androidx.compose.foundation.gestures.c_2.a(it.next());
                throw null;
            }
        }
    }

    /**
     * Package-private; disabling stops new samples but keeps the stats already gathered.
     */
    void setEnabled(boolean isEnabled) {
        this.enabled = isEnabled;
    }
}
