/*
 * Reads an Int from the parcel; zero or negative values become null.
 */
package app.ext

import android.os.Parcel

fun Parcel.readNullableInt(): Int? {
    readInt().let { int ->
        return int.takeIf { it > 0 }
    }
}
