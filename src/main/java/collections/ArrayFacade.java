/*
 * Static pass-through layer over array helpers: each method hands its arguments, unchanged and in
 * the same order, to the static method of the same name on IndiaApi or PapaApi and returns that
 * method's result, adding no bounds, null or empty-array checks of its own. The methods from r
 * through G, plus z at the end, target IndiaApi, and V0 through p1 target PapaApi. No name is
 * overloaded here, so picking a name fixes which array type the call accepts.
 */
package collections;

import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import kotlin.jvm.functions.Function1;
import kotlin.ranges.IntRange;
import kotlin.sequences.Sequence;

/**
 * Extending PapaApi brings its static members into scope here, and a method declared in this class
 * with the same name and parameter types hides the inherited one.
 */
public abstract class ArrayFacade extends PapaApi {

    /**
     * The IndiaApi qualifier is required, because an unqualified r(...) here would bind to this
     * very method and recurse until the stack overflows; fromIndex and toIndex pass through
     * untouched, so IndiaApi does any range checking.
     */
    public static Object[] r(Object[] $this$copyOfRange, int fromIndex, int toIndex) {
        return IndiaApi.r($this$copyOfRange, fromIndex, toIndex);
    }

    /**
     * Same argument shape as r but typed for byte[], and the returned array comes straight from
     * IndiaApi.q.
     */
    public static byte[] q(byte[] $this$copyOfRange, int fromIndex, int toIndex) {
        return IndiaApi.q($this$copyOfRange, fromIndex, toIndex);
    }

    public static void H(float[] $this$sort, int fromIndex, int toIndex) {
        IndiaApi.H($this$sort, fromIndex, toIndex);
    }

    public static void I(int[] $this$sort, int fromIndex, int toIndex) {
        IndiaApi.I($this$sort, fromIndex, toIndex);
    }

    public static void J(long[] $this$sort, int fromIndex, int toIndex) {
        IndiaApi.J($this$sort, fromIndex, toIndex);
    }

    /**
     * K takes only the array, with no range and no comparator.
     */
    public static void K(Object[] $this$sort) {
        IndiaApi.K($this$sort);
    }

    /**
     * The raw Comparator comes before the two indices, so the compiler cannot check that it fits
     * the array's element type.
     */
    public static void M(Object[] $this$sort, Comparator comparator, int fromIndex, int toIndex) {
        IndiaApi.M($this$sort, comparator, fromIndex, toIndex);
    }

    /**
     * Returns a raw List, so assigning it to a parameterized List compiles only with an unchecked
     * warning.
     */
    public static List c(Object[] $this$asList) {
        return IndiaApi.c($this$asList);
    }

    /**
     * h, i, k, f, g and j share the parameter order (source, destination, destinationOffset,
     * startIndex, endIndex) for float, int, Object, byte, char and long arrays, and each returns
     * the array that IndiaApi hands back.
     */
    public static float[] h(float[] $this$copyInto, float[] destination, int destinationOffset, int startIndex, int endIndex) {
        return IndiaApi.h($this$copyInto, destination, destinationOffset, startIndex, endIndex);
    }

    public static int[] i(int[] $this$copyInto, int[] destination, int destinationOffset, int startIndex, int endIndex) {
        return IndiaApi.i($this$copyInto, destination, destinationOffset, startIndex, endIndex);
    }

    public static Object[] k(Object[] $this$copyInto, Object[] destination, int destinationOffset, int startIndex, int endIndex) {
        return IndiaApi.k($this$copyInto, destination, destinationOffset, startIndex, endIndex);
    }

    public static byte[] f(byte[] $this$copyInto, byte[] destination, int destinationOffset, int startIndex, int endIndex) {
        return IndiaApi.f($this$copyInto, destination, destinationOffset, startIndex, endIndex);
    }

    public static char[] g(char[] $this$copyInto, char[] destination, int destinationOffset, int startIndex, int endIndex) {
        return IndiaApi.g($this$copyInto, destination, destinationOffset, startIndex, endIndex);
    }

    public static long[] j(long[] $this$copyInto, long[] destination, int destinationOffset, int startIndex, int endIndex) {
        return IndiaApi.j($this$copyInto, destination, destinationOffset, startIndex, endIndex);
    }

    /**
     * v and t take (array, element, fromIndex, toIndex); t is the int[] form with a primitive
     * element, so no boxing happens on the way in.
     */
    public static void v(Object[] $this$fill, Object element, int fromIndex, int toIndex) {
        IndiaApi.v($this$fill, element, fromIndex, toIndex);
    }

    public static void t(int[] $this$fill, int element, int fromIndex, int toIndex) {
        IndiaApi.t($this$fill, element, fromIndex, toIndex);
    }

    /**
     * From x through w, each method also takes mask and defaults and forwards both untouched, so
     * IndiaApi alone decides which arguments the mask bits stand for.
     */
    public static void x(int[] $this$fill, int element, int fromIndex, int toIndex, int mask, Object defaults) {
        IndiaApi.x($this$fill, element, fromIndex, toIndex, mask, defaults);
    }

    /**
     * Uses the same shape as x for long[], with the long element passed as a primitive.
     */
    public static void y(long[] $this$fill, long element, int fromIndex, int toIndex, int mask, Object defaults) {
        IndiaApi.y($this$fill, element, fromIndex, toIndex, mask, defaults);
    }

    /**
     * o, p, l, m and n add mask and defaults to the copy shape of h and its siblings, for long,
     * Object, byte, float and int arrays.
     */
    public static long[] o(long[] $this$copyInto, long[] destination, int destinationOffset, int startIndex, int endIndex, int mask, Object defaults) {
        return IndiaApi.o($this$copyInto, destination, destinationOffset, startIndex, endIndex, mask, defaults);
    }

    public static Object[] p(Object[] $this$copyInto, Object[] destination, int destinationOffset, int startIndex, int endIndex, int mask, Object defaults) {
        return IndiaApi.p($this$copyInto, destination, destinationOffset, startIndex, endIndex, mask, defaults);
    }

    public static byte[] l(byte[] $this$copyInto, byte[] destination, int destinationOffset, int startIndex, int endIndex, int mask, Object defaults) {
        return IndiaApi.l($this$copyInto, destination, destinationOffset, startIndex, endIndex, mask, defaults);
    }

    public static float[] m(float[] $this$copyInto, float[] destination, int destinationOffset, int startIndex, int endIndex, int mask, Object defaults) {
        return IndiaApi.m($this$copyInto, destination, destinationOffset, startIndex, endIndex, mask, defaults);
    }

    public static int[] n(int[] $this$copyInto, int[] destination, int destinationOffset, int startIndex, int endIndex, int mask, Object defaults) {
        return IndiaApi.n($this$copyInto, destination, destinationOffset, startIndex, endIndex, mask, defaults);
    }

    /**
     * Returns the int from IndiaApi.e unchanged; the float element, the indices, mask and defaults
     * are all forwarded as given.
     */
    public static int e(float[] $this$binarySearch, float element, int fromIndex, int toIndex, int mask, Object defaults) {
        return IndiaApi.e($this$binarySearch, element, fromIndex, toIndex, mask, defaults);
    }

    public static void w(float[] $this$fill, float element, int fromIndex, int toIndex, int mask, Object defaults) {
        IndiaApi.w($this$fill, element, fromIndex, toIndex, mask, defaults);
    }

    /**
     * A through G each take a receiver array plus either one element (B, E) or a second array (A,
     * C, D, F, G), and each returns the array result from IndiaApi.
     */
    public static float[] A(float[] $this$plus, float[] elements) {
        return IndiaApi.A($this$plus, elements);
    }

    public static int[] B(int[] $this$plus, int element) {
        return IndiaApi.B($this$plus, element);
    }

    public static int[] C(int[] $this$plus, int[] elements) {
        return IndiaApi.C($this$plus, elements);
    }


    public static long[] D(long[] $this$plus, long[] elements) {
        return IndiaApi.D($this$plus, elements);
    }

    /**
     * The element is declared as Object, so a primitive argument is autoboxed at the call site
     * before it reaches IndiaApi.
     */
    public static Object[] E(Object[] $this$plus, Object element) {
        return IndiaApi.E($this$plus, element);
    }

    public static Object[] F(Object[] $this$plus, Object[] elements) {
        return IndiaApi.F($this$plus, elements);
    }


    public static boolean[] G(boolean[] $this$plus, boolean[] elements) {
        return IndiaApi.G($this$plus, elements);
    }


    /**
     * The PapaApi qualifier is needed here as well: an unqualified V0(...) would resolve to this
     * declaration rather than the inherited one and recurse without end.
     */
    public static void V0(float[] $this$sort, int fromIndex, int toIndex) {
        PapaApi.V0($this$sort, fromIndex, toIndex);
    }

    public static void W0(int[] $this$sort, int fromIndex, int toIndex) {
        PapaApi.W0($this$sort, fromIndex, toIndex);
    }

    public static void X0(long[] $this$sort, int fromIndex, int toIndex) {
        PapaApi.X0($this$sort, fromIndex, toIndex);
    }

    /**
     * The raw Comparator is not type-checked against the elements, so a mismatch shows up only at
     * run time, as a ClassCastException, if it is applied.
     */
    public static List Z0(Object[] $this$sortedWith, Comparator comparator) {
        return PapaApi.Z0($this$sortedWith, comparator);
    }

    public static List r1(Object[] $this$toList) {
        return PapaApi.r1($this$toList);
    }

    /**
     * d0 and J0 have identical signatures but call different PapaApi methods, so swapping one for
     * the other changes which target runs.
     */
    public static Object d0(Object[] $this$random) {
        return PapaApi.d0($this$random);
    }

    /**
     * Returns a raw Set, so element types go unchecked at compile time.
     */
    public static Set u1(Object[] $this$toSet) {
        return PapaApi.u1($this$toSet);
    }

    public static Object J0(Object[] $this$random) {
        return PapaApi.J0($this$random);
    }

    public static List k1(Object[] $this$toMutableList) {
        return PapaApi.k1($this$toMutableList);
    }


    /**
     * Returns Object rather than a List, so callers must cast whatever PapaApi.T0 yields.
     */
    public static Object T0(Object[] $this$slice) {
        return PapaApi.T0($this$slice);
    }

    /**
     * The result is a primitive char and can never be null, so PapaApi.S0 alone decides how an
     * array with no suitable element is handled.
     */
    public static char S0(char[] $this$single) {
        return PapaApi.S0($this$single);
    }

    public static List a0(Object[] $this$sorted) {
        return PapaApi.a0($this$sorted);
    }

    /**
     * T, U, X, V and W take an array plus one element of the matching type (byte, int, short,
     * long, Object) and return the boolean from PapaApi.
     */
    public static boolean T(byte[] $this$any, byte element) {
        return PapaApi.T($this$any, element);
    }


    public static boolean U(int[] $this$any, int element) {
        return PapaApi.U($this$any, element);
    }

    public static boolean X(short[] $this$contains, short element) {
        return PapaApi.X($this$contains, element);
    }

    public static boolean V(long[] $this$any, long element) {
        return PapaApi.V($this$any, element);
    }

    public static boolean W(Object[] $this$any, Object element) {
        return PapaApi.W($this$any, element);
    }


    /**
     * Returns a primitive int straight from PapaApi.m0, and any index checking happens there.
     */
    public static int m0(int[] $this$elementAt, int index) {
        return PapaApi.m0($this$elementAt, index);
    }

    public static Object c0(Object[] $this$first) {
        return PapaApi.c0($this$first);
    }

    /**
     * j0 returns a boxed Integer and k0 an Object; unboxing the result of j0 into an int throws
     * NullPointerException if PapaApi.j0 returns null.
     */
    public static Integer j0(int[] $this$getOrNull, int index) {
        return PapaApi.j0($this$getOrNull, index);
    }

    public static Object k0(Object[] $this$getOrNull, int index) {
        return PapaApi.k0($this$getOrNull, index);
    }

    /**
     * f1, g1, h1, i1 and j1 take byte, double, float, int and long arrays and return raw Lists
     * from PapaApi.
     */
    public static List f1(byte[] $this$toList) {
        return PapaApi.f1($this$toList);
    }
    public static List g1(double[] $this$toList) {

        return PapaApi.g1($this$toList);
    }
    public static List h1(float[] $this$toList) {

        return PapaApi.h1($this$toList);
    }


   /**
    * Declared to return the concrete HashSet type, so callers can use HashSet-specific methods
    * without a cast.
    */
   public static HashSet e1(Object[] $this$toCollection) {


        return PapaApi.e1($this$toCollection);
    }
    public static List i1(int[] $this$toList) {

        return PapaApi.i1($this$toList);
    }
    public static List j1(long[] $this$toList) {

        return PapaApi.j1($this$toList);
    }

    public static IntRange e0(int[] $this$indices) {

        return PapaApi.e0($this$indices);
    }

    /**
     * The int result can hold neither null nor a value outside the int range; PapaApi.N0 decides
     * what happens if its computation would go beyond that.
     */
    public static int N0(int[] $this$sum) {

        return PapaApi.N0($this$sum);
    }

    /**
     * M0, like O0 below, returns a boxed Integer, so unboxing it carries the same null risk as
     * with j0.
     */
    public static Integer M0(int[] $this$minOrNull) {

        return PapaApi.M0($this$minOrNull);
    }

    /**
     * D0 through H0 share one nine-argument shape (array, separator, prefix, postfix, limit,
     * truncated, transform, mask, defaults), all forwarded in that order; transform is a raw
     * Function1, so its input and output types go unchecked.
     */
    public static String D0(float[] $this$joinToString, CharSequence separator, CharSequence prefix, CharSequence  postfix, int limit,  CharSequence  truncated, Function1 transform, int  mask, Object defaults) {
        return PapaApi.D0( $this$joinToString, separator, prefix,  postfix,  limit, truncated,  transform,  mask,  defaults);
    }

    public static String E0(int[] $this$joinToString, CharSequence separator, CharSequence prefix, CharSequence  postfix, int limit,  CharSequence  truncated, Function1 transform, int  mask, Object defaults) {
        return PapaApi.E0( $this$joinToString, separator, prefix,  postfix,  limit, truncated,  transform,  mask,  defaults);
    }
    public static String F0(long[] $this$joinToString, CharSequence separator, CharSequence prefix, CharSequence  postfix, int limit,  CharSequence  truncated, Function1 transform, int  mask, Object defaults) {
        return PapaApi.F0( $this$joinToString, separator, prefix,  postfix,  limit, truncated,  transform,  mask,  defaults);
    }
    public static String C0(double[] $this$joinToString, CharSequence separator, CharSequence prefix, CharSequence  postfix, int limit,  CharSequence  truncated, Function1 transform, int  mask, Object defaults) {
        return PapaApi.C0( $this$joinToString, separator, prefix,  postfix,  limit, truncated,  transform,  mask,  defaults);
    }

    public static String G0(Object[] $this$joinToString, CharSequence separator, CharSequence prefix, CharSequence  postfix, int limit,  CharSequence  truncated, Function1 transform, int  mask, Object defaults) {
        return PapaApi.G0( $this$joinToString, separator, prefix,  postfix,  limit, truncated,  transform,  mask,  defaults);
    }

    public static String H0(short[] $this$joinToString, CharSequence separator, CharSequence prefix, CharSequence  postfix, int limit,  CharSequence  truncated, Function1 transform, int  mask, Object defaults) {
        return PapaApi.H0( $this$joinToString, separator, prefix,  postfix,  limit, truncated,  transform,  mask,  defaults);
    }

    public static int a1(int[] $this$indexOfFirst) {

        return PapaApi.a1($this$indexOfFirst);
    }


   /**
    * K0 and o0 share the signature (Object[], Object) but reach different PapaApi methods, so
    * choose the one whose target gives the result you need.
    */
   public static int K0(Object[] $this$indexOf, Object element) {

        return PapaApi.K0($this$indexOf, element);
    }

    public static int o0(Object[] $this$indexOf, Object element) {

        return PapaApi.o0($this$indexOf, element);
    }

    public static Object L0(Object[] $this$indexOfFirst) {

        return PapaApi.L0($this$indexOfFirst);
    }

    /**
     * v1 and R below both take an Object[] and return a raw Iterable, yet they call different
     * PapaApi methods.
     */
    public static Iterable v1(Object[] $this$toIterable) {
        return PapaApi.v1($this$toIterable);
    }

    /**
     * Passes a Kotlin IntRange through unchanged; from Java, build one with its (start,
     * endInclusive) constructor.
     */
    public static List U0(Object[] $this$slice, IntRange indices) {

        return PapaApi.U0($this$slice, indices);
    }

    /**
     * The boxed Integer result may be null, so unbox it only after a null check.
     */
    public static Integer O0(int[] $this$maxOrNull) {

        return PapaApi.O0($this$maxOrNull);
    }

    /**
     * The result is a primitive float and cannot signal an empty array with null; PapaApi.I0
     * decides that case.
     */
    public static float I0(float[] $this$min2) {

        return PapaApi.I0($this$min2);
    }

    /**
     * g0, h0 and i0 take int, long and Object arrays and return the int from PapaApi.
     */
    public static int g0(int[] $this$lastIndex) {

        return PapaApi.g0($this$lastIndex);
    }
    public static int h0(long[] $this$lastIndex) {

        return PapaApi.h0($this$lastIndex);
    }
    public static int i0(Object[] $this$lastIndex) {

        return PapaApi.i0($this$lastIndex);
    }

    /**
     * Returns a Kotlin Sequence, which Java code can walk through its iterator() method.
     */
    public static Sequence S(Object[] $this$asSequence) {

        return PapaApi.S($this$asSequence);
    }

    /**
     * R, Q, P, O and N cover Object, long, int, float and double arrays, and each returns a raw
     * Iterable from PapaApi.
     */
    public static Iterable R(Object[] $this$asIterable) {

        return PapaApi.R($this$asIterable);
    }



    public static Iterable Q(long[] $this$asIterable) {

        return PapaApi.Q($this$asIterable);
    }



    public static Iterable P(int[] $this$asIterable) {

        return PapaApi.P($this$asIterable);
    }

    public static Iterable O(float[] $this$asIterable) {

        return PapaApi.O($this$asIterable);
    }

    public static Iterable N(double[] $this$asIterable) {

        return PapaApi.N($this$asIterable);
    }


    /**
     * Returns a raw List built by PapaApi for an int[].
     */
    public static List Y(int[] $this$sorted) {

        return PapaApi.Y($this$sorted);
    }

    /**
     * Passes its int index to PapaApi.Z alongside the array and returns a raw List.
     */
    public static List Z(Object[] $this$sortedArray, int index) {

        return PapaApi.Z($this$sortedArray, index);
    }

    /**
     * l1 and p1 take short[] and int[] and return raw Lists from PapaApi.
     */
    public static List l1(short[] $this$toMutableList) {

        return PapaApi.l1($this$toMutableList);
    }

    public static List p1(int[] $this$toMutableList) {

        return PapaApi.p1($this$toMutableList);
    }

    /**
     * z goes back to IndiaApi rather than PapaApi and, like x and w, forwards mask and defaults
     * untouched, here for an Object[] with an Object element.
     */
    public static void z(Object[] $this$fill, Object element, int fromIndex, int toIndex, int mask, Object defaults) {

        IndiaApi.z($this$fill, element, fromIndex, toIndex, mask, defaults);
    }
}
