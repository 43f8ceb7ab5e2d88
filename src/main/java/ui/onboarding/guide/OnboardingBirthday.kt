/*
 * Collects a date of birth during onboarding. The screen holds an error message id in state,
 * places the content inside the shared onboarding layout, and allows the next step only after
 * validation. The content shows a date field. Each edit clears the error and resets the stored
 * valid date before it passes on the new text. Parsed dates are sent up through onDateValid. The
 * layout's next button and the keyboard's done action both call validateAge, so both advance only
 * when parsedDate is non-null and isAllowedAge accepts it.
 */
package ui.onboarding.guide

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.res.stringResource
import app.ui.components.DateTextField
import com.mirelix.lavendr.R
import kotlinx.coroutines.delay
import onboarding.OnboardingProgressbar
import onboarding.OnboardingScreenLayout
import onboarding.OnboardingTextFieldBox
import java.util.Date

@Composable
fun OnboardingBirthdayScreen(
    dateString: String,
    parsedDate: Date?,
    progress: Float,
    daysFirst: Boolean,
    birthdayActions: BirthdayActions,
    onBackClick: () -> Unit,
    onNextClick: () -> Unit
) {

    // Kept in remembered state so the error survives recomposition; null means the field shows no
    // error.
    var errorResId: Int? by remember { mutableStateOf<Int?>(null) }
    fun validateAge() {
        errorResId = when {
            // The null case is checked first, so isAllowedAge is never called with a null date.
            parsedDate == null -> R.string.B7
            birthdayActions.isAllowedAge(parsedDate).not() -> R.string.Hd
            else -> {
                // The screen advances as a side effect of picking the error value; this branch
                // then yields null, so no stale error stays visible.
                onNextClick()
                null
            }
        }
    }

    OnboardingScreenLayout(
        eyebrow = stringResource(R.string.za),
        title = stringResource(R.string.Aa),
        onBackClick = onBackClick,
        onNextClick = ::validateAge,
        topBarContent = { OnboardingProgressbar(progress = progress) },
        content = {
            OnboardingBirthdayContent(
                dateString = dateString,
                errorResId = errorResId,
                daysFirst = daysFirst,
                onDateStringChange = birthdayActions.onDateStringChange,
                onDateValid = birthdayActions.onDateValid,
                onInvalidNumber = { errorResId = R.string.B7 },
                clearErrors = {
                    errorResId = null
                    birthdayActions.onDateValid(null)
                },
                onNextClick = ::validateAge
            )
        }
    )
}

@Composable
internal fun OnboardingBirthdayContent(
    dateString: String,
    errorResId: Int?,
    daysFirst: Boolean,
    onDateStringChange: (String) -> Unit,
    onDateValid: (Date?) -> Unit,
    onInvalidNumber: () -> Unit,
    clearErrors: () -> Unit,
    onNextClick: () -> Unit
) {
    val focusRequester = remember { FocusRequester() }

    OnboardingTextFieldBox(
        value = dateString,
        isError = errorResId != null,
        errorText = errorResId?.let { stringResource(it) } ?: "",
        textField = {
            DateTextField(
                value = dateString,
                onValidDate = { date ->
                    if (date != null) {
                        // A null date is not passed on here; the stored date is reset to null only
                        // by clearErrors on each edit.
                        onDateValid(date)
                    }
                },
                onValueChange = { newValue: String ->
                    clearErrors()
                    onDateStringChange(newValue)
                },
                onInvalidNumber = onInvalidNumber,
                onKeyboardDone = onNextClick,
                modifier = Modifier
                    .focusRequester(focusRequester)
                    .align(Alignment.Center),
                dayFirst = daysFirst
            )
        }
    )

    LaunchedEffect(Unit) {
        // Focus is requested 400 ms after the content enters composition, and only once, because
        // the Unit key never changes.
        delay(400)
        focusRequester.requestFocus()
    }
}
