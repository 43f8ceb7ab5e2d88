/*
 * Holds a negative button's label and click listener, both optional.
 */
package dialog

import android.content.DialogInterface

class NegativeButtonConfig(
    var text: String? = null,
    var listener: DialogInterface.OnClickListener? = null
)
