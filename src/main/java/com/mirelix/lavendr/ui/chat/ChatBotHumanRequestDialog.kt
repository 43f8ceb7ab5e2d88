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
import components.BottomDialog
import app.ui.components.TextWithAction
import app.ui.ClientInfo
import app.ext.openUrl
import scopeext.scopeOf
import swiping.BottomDialogContent
import app.theme2.SurgeComposeTheme
import theme.bodyText4
import app.theme2.textColorSecondary
import com.mirelix.lavendr.R

class ChatBotHumanRequestDialog : DialogFragment() {

    /**
     * Both dependencies are looked up on first use rather than at construction, so the scope is
     * only queried once the fragment is in use.
     */
    private val analytics: EventTracker by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        scopeOf(this).get(EventTracker::class, null, null)
    }
    private val config: ClientInfo by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        scopeOf(this).get(ClientInfo::class, null, null)
    }
    /**
     * Not saved with the fragment state. After the fragment is recreated this is null, and
     * confirming only closes the dialog.
     */
    var dismissCallback: (() -> Unit)? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Logged on every onCreateView, so recreating the view logs the event again.
        analytics.track(AnalyticsEvent.ChatbotSupportDialogView)

        return ComposeView(requireContext()).also {
            it.setContent {
                SurgeComposeTheme() {
                    // Dismissing the bottom sheet also dismisses the fragment, so the sheet and
                    // the fragment close together.
                    BottomDialog(isShown = true, onDismiss = { dismiss() }) {
                        BottomDialogContent(
                            onCancel = {
                                analytics.track(AnalyticsEvent.ChatbotSupportDialogDismissTap)
                                dismiss()
                            },
                            confirmText = getString(R.string.S3),
                            cancelText = getString(R.string.T3),
                            onConfirm = {
                                analytics.track(AnalyticsEvent.ChatbotSupportDialogContinueTap)
                                dismissCallback?.invoke()
                                dismiss()
                            },
                            icon = { ChatBotHumanRequestDialogAnimation() },
                            title = getString(R.string.x4),
                            body = {
                                val text = getString(R.string.w4)
                                TextWithAction(
                                    text = text,
                                    modifier = Modifier.padding(top = 8.dp),
                                    style = MaterialTheme.typography.bodyText4.copy(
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
     * Does nothing when the fragment has no context, for example after it is detached.
     */
    private fun openFAQLink() {
        context?.let { context ->
            context.openUrl(config.carrier)
        }
    }

    companion object {
        fun newInstance() = ChatBotHumanRequestDialog()
    }

}
