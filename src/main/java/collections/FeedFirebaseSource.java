/*
 * Wraps Arrays.asList, which gives a fixed-size List view backed by the array.
 */
package collections;

import java.util.Arrays;
import java.util.List;

abstract class FeedFirebaseSource {
    static List asList(Object[] array) {
        return Arrays.asList(array);
    }
}
