/*
 * Runs the sign-up screen, with a view model built from any missing fields passed in the launching
 * intent. A successful sign-up sets RESULT_OK and finishes the activity. Birthday entry uses a
 * calendar-style DatePickerDialog whose date-set listener does nothing. Its OK button reads the
 * picker directly and writes the view model's birthday. Touches on the email, first name or
 * password fields can open that picker in place of normal editing.
 */
package com.mirelix.lavendr.ui.onboarding

import android.app.Activity
import android.app.DatePickerDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.mirelix.lavendr.R
import com.mirelix.lavendr.entity.SignUpField
import com.mirelix.lavendr.base.BaseActivity
import com.mirelix.lavendr.base.Transition
import com.mirelix.lavendr.databinding.ActivitySignUpBinding
import com.mirelix.lavendr.util.ActivityUtils
import com.mirelix.lavendr.util.LocationHelper
import com.mirelix.lavendr.rest.ApiErrorCode
import com.mirelix.lavendr.services.AgeConfig
import com.mirelix.lavendr.services.Analytics
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.parametersOf
import java.util.Calendar
import java.util.Date

internal class SignUpActivity : BaseActivity<SignUpViewModel, ActivitySignUpBinding>(
    R.layout.activity_sign_up,
    Transition.up
), SignUpView {

    /**
     * Built on first access, with the missing fields from the intent as its parameter, or an empty
     * list when the extra is absent.
     */
    override val viewModel: SignUpViewModel by lazy(LazyThreadSafetyMode.NONE) {
        getViewModel(null, null, { ViewModelOwner.from(this, this) }, SignUpViewModel::class) {
            val missingFields: List<SignUpField> = intent.getParcelableArrayListExtra(EXTRA_MISSING_FIELDS) ?: listOf()
            parametersOf(missingFields)
        }
    }

    private val ageConfig: AgeConfig by inject()

    companion object {

        private const val EXTRA_MISSING_FIELDS = "extra_missing_fields"

        /**
         * Builds an intent for the sign up activity.
         */
        fun createIntent(
            context: Context,
            missingFields: ArrayList<SignUpField>? = null
        ): Intent {
            val intent = Intent(context, SignUpActivity::class.java)
            // CLEAR_TOP makes an existing instance of this activity in the task come to the front,
            // with the activities above it cleared, instead of stacking a second copy.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

            // The extra is put only when a list is given. With no extra, the view model gets an
            // empty list.
            if (missingFields != null) {
                intent.putExtra(EXTRA_MISSING_FIELDS, missingFields)
            }

            return intent
        }
    }

    /**
     * Always returns true, so onFieldTouched can return this result directly.
     */
    private fun showBirthdayPicker(): Boolean {
        ActivityUtils.clearFocus(this)

        val calendar = Calendar.getInstance()

        // Opens on the birthday already chosen, or on today if none is set.
        viewModel.birthday.value?.let {
            calendar.time = it
        }

        val dialog = DatePickerDialog(
            this,
            NoOpDateSetListener.instance,
            calendar[Calendar.YEAR],
            calendar[Calendar.MONTH],
            calendar[Calendar.DAY_OF_MONTH]
        )

        // The picked date is applied from the OK button
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.btn_ok)) { _, which ->
            if (which == DialogInterface.BUTTON_POSITIVE) {
                val datePicker = dialog.datePicker
                val date = Calendar.getInstance()
                // The month passes through unchanged because Calendar and DatePicker both count
                // months from zero. The time of day is kept from getInstance.
                date.set(datePicker.year, datePicker.month, datePicker.dayOfMonth)
                viewModel.birthday.value = Date(date.timeInMillis)
            }
        }

        // The newest selectable date is today minus the minimum age. For example, with a minimum
        // age of 18 the latest birthday allowed is the same calendar day 18 years ago.
        val maxDate = Calendar.getInstance()
            .apply { add(Calendar.YEAR, -ageConfig.minimumAge.toInt()) }
            .timeInMillis

        dialog.datePicker.maxDate = maxDate
        dialog.datePicker.calendarViewShown = true
        dialog.datePicker.spinnersShown = false
        dialog.show()

        // Logged each time the picker opens, whether or not a date is then confirmed.
        Analytics.logEvent("birthday")

        return true
    }

    override fun onBirthdayClick() {
        showBirthdayPicker()
    }

    override fun observeViewModel() {
        ActivityUtils.observe(this, viewModel.loading) { loading ->
            if (loading) {
                viewModel.showLoading()
            } else {
                viewModel.hideLoading()
            }
        }

        ActivityUtils.observe(this, viewModel.signUpResult) { signUpResult ->
            if (signUpResult == SignUpResult.Success) {
                setResult(Activity.RESULT_OK)
                finish()
            } else if (signUpResult is SignUpResult.Error) {
                // Only the email-exists API code gets its own text. Any other error message shows
                // the common error string.
                showError(if (signUpResult.message == ApiErrorCode.ERROR_EMAIL_EXISTS.code)
                    R.string.LBL_EMAIL_EXISTS_TEXT
                else
                    R.string.err_common
                )
            }
        }
    }

    override fun submitLocation() {
        ActivityUtils.hideKeyboard(this)
        viewModel.submit(LocationHelper.currentLocation(this))
    }

    override fun onFieldTouched(view: View): Boolean {
        // Returns false when the birthday field is hidden, so the touch is handled normally.
        if (binding.etBirthdayLayout.visibility != View.VISIBLE) return false

        // Opens the picker only when the touched field is the last visible one among email, first
        // name and password. For example, with first name hidden and password shown, touching
        // email returns false and touching password opens the picker.
        return when (view.id) {
            R.id.et_email -> {
                when {
                    binding.etFirstNameLayout.visibility == View.VISIBLE -> false
                    binding.etPasswordLayout.visibility == View.VISIBLE -> false
                    else -> showBirthdayPicker()
                }
            }

            R.id.et_first_name -> {
                when (binding.etPasswordLayout.visibility) {
                    View.VISIBLE -> false
                    else -> showBirthdayPicker()
                }
            }

            R.id.et_password -> showBirthdayPicker()
            else -> false
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setNavigationVisible(false)

        // Posted to the view's queue, so focus is requested after onCreate returns rather than
        // during setup.
        binding.etEmail.post {
            binding.etEmail.requestFocus()
        }
    }
}
