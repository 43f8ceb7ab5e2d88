/*
 * Passes each edited email field value to the view model's validating handler and returns its Int?
 * result unchanged.
 */
package com.mirelix.lavendr.ui.onboarding.guide

import androidx.compose.ui.text.input.TextFieldValue

internal class EmailChangeRef2(private val viewModel: OnboardingViewModel) : (TextFieldValue) -> Int? {
  override fun invoke(value: TextFieldValue): Int? = viewModel.onEmailChangeWithValidation(value)
}
