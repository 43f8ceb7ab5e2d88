/*
 * Hosts that content in a DialogFragment by returning a ComposeView that wraps it in
 * SurgeComposeTheme and BottomDialog. Choosing to verify shows EmailVerificationDialogFragment
 * with the POWER_MESSAGE entry point and then dismisses this fragment. A close request from
 * BottomDialog or from the dismiss button only dismisses it.
 */
package emailverification

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.DialogFragment

import app.theme2.SurgeComposeTheme
import app.ui.components.BottomDialog

class EmailVerificationLorleZoDialogFragment : DialogFragment() {

    companion object {

        fun create(): EmailVerificationLorleZoDialogFragment =
            EmailVerificationLorleZoDialogFragment()

    }

    private fun onVerifyEmail() {
        // The next dialog goes on parentFragmentManager so that it does not depend on this
        // fragment, which is removed by the dismiss that follows.
        EmailVerificationDialogFragment.newInstance(FeedbackEntryPoint.POWER_MESSAGE)
            .show(parentFragmentManager, "email_verification")
        dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                SurgeComposeTheme {
                    BottomDialog(
                        showDialog = true,
                        setShowDialog = { if (!it) dismiss() },
                        content = {
                            EmailVerificationLorleZoDialogContent(
                                onVerifyEmail = ::onVerifyEmail,
                                onDismiss = ::dismiss
                            )
                        })
                }
            }
        }
    }

}
