package com.mirelix.lavendr.ui.onboarding

import android.app.DatePickerDialog
import android.widget.DatePicker

/**
 * Date set listener that does nothing; the picked date is applied by the dialog's OK button instead.
 */
internal class NoOpDateSetListener private constructor() : DatePickerDialog.OnDateSetListener {

    companion object {

        /**
         * One shared instance serves every dialog because the listener holds no state.
         */
        val instance = NoOpDateSetListener()
    }

    override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {}
}
