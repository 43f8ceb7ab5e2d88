package app.capture;

import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import util.TimeRanges;

enum EditFieldKind {
    None,
    GeneralEdit,
    PasswordEdit,
    EditContainer;

    /**
     * An editable view is always EditContainer, whatever its type. An EditText with none of the
     * three password variations is GeneralEdit. Other views are None.
     */
    static EditFieldKind classify(View view, boolean editable) {
        if (editable) {
            return EditFieldKind.EditContainer;
        }
        if (view instanceof EditText) {
            EditText editText = (EditText) view;
            if (!TimeRanges.hasFlag(editText.getInputType(), InputType.TYPE_NUMBER_VARIATION_PASSWORD)
                    && !TimeRanges.hasFlag(editText.getInputType(), InputType.TYPE_TEXT_VARIATION_PASSWORD)
                    && !TimeRanges.hasFlag(editText.getInputType(), InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD)) {
                return EditFieldKind.GeneralEdit;
            }
            return EditFieldKind.PasswordEdit;
        }
        return EditFieldKind.None;
    }
}
