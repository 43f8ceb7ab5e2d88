package vf

import androidx.lifecycle.ViewModel
import app.model2.FaceCheckResult

/** The required-verification screen's state: why the last photo check failed. */
class FeelingsViewModel(val checkResult: FaceCheckResult) : ViewModel()
