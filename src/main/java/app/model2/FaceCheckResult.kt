/*
 * Ties each face-check outcome to a server wire name and a label string resource. Parcels carry
 * only the constant name, which valueOf turns back into the constant.
 */
package app.model2

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.StringRes
import com.mirelix.lavendr.R

enum class FaceCheckResult(val wireName: String?, @StringRes val labelResId: Int): Parcelable {
    NO_FACE("NoFace", R.string.Md),
    GESTURE_FACE_MISSING("GestureOrFaceMissing", R.string.Ld),
    WRONG_GESTURE("WrongGesture", R.string.Od),
    PHOTOS_NO_MATCH("PhotosNotMatching", R.string.Nd),
    /**
     * NONE has no wire name, so wireName is null here.
     */
    NONE(null, R.string.I1),
    ;

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
    }

    companion object CREATOR : Parcelable.Creator<FaceCheckResult> {
        override fun createFromParcel(parcel: Parcel): FaceCheckResult {
            // Throws on a null string, and valueOf throws on any name that no constant has.
            return valueOf(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<FaceCheckResult?> {
            return arrayOfNulls(size)
        }
    }
}
