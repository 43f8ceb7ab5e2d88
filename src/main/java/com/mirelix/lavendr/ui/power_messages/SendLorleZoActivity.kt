package com.mirelix.lavendr.ui.power_messages

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.analytics.events.EventTracker
import app.avatar.SelectPhraseScreen
import app.avatar.SendLorleZoScreen
import app.ext.showToastResource
import app.theme2.SurgeComposeTheme
import com.mirelix.lavendr.R
import com.mirelix.lavendr.model.entity.profile.PublicProfile
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * Writes and sends a power message to one profile. A sent message finishes with RESULT_OK and,
 * when it made a match, the match under "result_matched_profile".
 */
class SendLorleZoActivity : AppCompatActivity() {
    private val analytics by inject<EventTracker>()

    private val viewModel by viewModel<PowerMessagesViewModel> {
        parametersOf(
            intent.getParcelableExtra<PublicProfile>(EXTRA_PROFILE),
            intent.getBooleanExtra(EXTRA_UNMATCH, false),
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            SurgeComposeTheme {
                var selectingPhrase by remember { mutableStateOf(false) }
                if (selectingPhrase) {
                    SelectPhraseScreen(viewModel, analytics, onBackPressed = { selectingPhrase = false })
                } else {
                    SendLorleZoScreen(
                        viewModel = viewModel,
                        onPhraseSelect = { selectingPhrase = true },
                        onBackPressed = ::finish,
                    )
                }
            }
        }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.selectedPhraseFlow.collect { state ->
                    when (state) {
                        is SwipeSendState.Success -> {
                            val data = Intent()
                            state.swipesEntity.matchedProfiles.firstOrNull()?.let {
                                data.putExtra(RESULT_MATCHED_PROFILE, it)
                            }
                            setResult(RESULT_OK, data)
                            finish()
                        }
                        SwipeSendState.Idle -> showToastResource(R.string.match_error)
                        null -> Unit
                    }
                }
            }
        }
    }

    companion object {
        private const val EXTRA_PROFILE = "extra_profile"
        private const val EXTRA_UNMATCH = "extra_unmatch"
        const val RESULT_MATCHED_PROFILE = "result_matched_profile"

        fun createIntent(context: Context, profile: PublicProfile, unmatch: Boolean = false): Intent =
            Intent(context, SendLorleZoActivity::class.java)
                .putExtra(EXTRA_PROFILE, profile)
                .putExtra(EXTRA_UNMATCH, unmatch)
    }
}
