/*
 * Holds a positive button's label and click listener, both optional.
 */
package dialog

import android.content.DialogInterface

class PositiveButtonConfig(
    var text: String? = null,
    var listener: DialogInterface.OnClickListener? = null
)
