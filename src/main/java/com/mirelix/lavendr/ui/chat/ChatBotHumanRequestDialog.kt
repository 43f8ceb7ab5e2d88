/*
 * Shows a Compose bottom dialog inside a DialogFragment with an image, a title, a description
 * whose link opens a configured URL, and two buttons. Opening the dialog logs a chatbot-support
 * analytics event, and so does tapping either button. The continue button runs the caller's
 * dismissCallback and then closes the dialog. The other button, or hiding the sheet, only closes
 * it. Callers create it through newInstance and must assign dismissCallback before the user
 * continues, or nothing beyond the close happens.
 */
package com.mirelix.lavendr.ui.chat

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.DialogFragment
import app.analytics.events.AnalyticsEvent
import app.analytics.events.EventTracker
import app.ui.components.BottomDialog
import chat.ChatBotHumanRequestDialogLambda
import app.ui.components.TextWithAction
import app.ui.ClientInfo
import app.ext.openUrl
import org.koin.android.ext.android.inject
import swiping.BottomDialogContent
import app.theme2.SurgeComposeTheme
import app.theme2.paragraph
import app.theme2.textColorSecondary
import com.mirelix.lavendr.R

class ChatBotHumanRequestDialog : DialogFragment() {

    private val analytics: EventTracker by inject()
    private val config: ClientInfo by inject()
    /**
     * Called only from the continue button, just before dismiss. It is a plain property, so a
     * recreated fragment starts with it null unless the caller sets it again.
     */
    var dismissCallback: (() -> Unit)? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Logged every time the view is created, so a recreated fragment records another view
        // event.
        analytics.track(AnalyticsEvent.ChatbotSupportDialogView)

        return ComposeView(requireContext()).also {
            it.setContent {
                SurgeComposeTheme() {
                    // When the sheet reports itself hidden through setShowDialog(false), the
                    // fragment is dismissed with no analytics event and no callback.
                    BottomDialog(showDialog = true, setShowDialog = { shown -> if (!shown) dismiss() }) {
                        BottomDialogContent(
                            dismiss = {
                                analytics.track(AnalyticsEvent.ChatbotSupportDialogDismissTap)
                                dismiss()
                            },
                            positiveButtonText = getString(R.string.S3),
                            negativeButtonText = getString(R.string.T3),
                            positiveButtonAction = {
                                analytics.track(AnalyticsEvent.ChatbotSupportDialogContinueTap)
                                dismissCallback?.invoke()
                                dismiss()
                            },
                            image = ChatBotHumanRequestDialogLambda.content,
                            title = getString(R.string.x4),
                            description = {
                                val text = getString(R.string.w4)
                                TextWithAction(
                                    text = text,
                                    modifier = Modifier.padding(top = 8.dp),
                                    style = MaterialTheme.typography.paragraph.copy(
                                        color = MaterialTheme.colors.textColorSecondary,
                                        lineHeight = 23.sp
                                    ),
                                    spanStyle = SpanStyle(
                                        color = MaterialTheme.colors.textColorSecondary,
                                        textDecoration = TextDecoration.Underline,
                                    )
                                ) { openFAQLink() }
                            }
                        )
                    }
                }
            }
        }
    }
    /**
     * Opens config.carrier as a URL. If the fragment is detached and has no context, the link tap
     * does nothing.
     */
    private fun openFAQLink() {
        context?.let { context ->
            context.openUrl(config.carrier)
        }
    }

    companion object {
        /**
         * Takes no arguments, so any callback has to be assigned on the returned instance.
         */
        fun newInstance() = ChatBotHumanRequestDialog()
    }

}
