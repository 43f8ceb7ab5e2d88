/*
 * Builds the debug menu in Compose: a top bar with a back button, four tabs, and under them the
 * content of whichever tab is selected. The Actions tab lists caller-supplied actions and adds
 * buttons that show a dynamic pricing panel, a gift dialog and a full-screen loading overlay. The
 * pricing panel reads remote config, PremiumProvider and ProductHolder through Koin and writes the
 * pricing group and its two flags straight back to PremiumProvider. All on-screen state lives in
 * remember blocks, so switching tabs drops DebugViewTab from composition and resets its toggles
 * and overlay.
 */
package app.debug

import android.text.TextUtils
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Card
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import app.ui.components.SurgeTextButton
import app.ui.components.TextButton
import app.prefs.PremiumProvider
import app.prefs.UserPreferences
import app.remoteconfig.AppRemoteConfig
import billing.trial.ProductHolder
import com.mirelix.lavendr.R
import org.koin.compose.koinInject
import swiping.SurgeSwipingLoadingState
import ui.onboarding.guide.OnboardingGiftDialog
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Switch
import androidx.compose.material.Tab
import androidx.compose.material.TabRow
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack

/**
 * Shows the stored dynamic pricing values next to the remote config switch, and offers a reset
 * button and a field for setting the pricing group by hand; the injected dependencies can be
 * replaced for previews or tests.
 */
@Composable
fun DynamicPricingContent(
    pricingState: PremiumProvider = koinInject(),
    productHolder: ProductHolder = koinInject(),
    remoteConfig: AppRemoteConfig = koinInject(),
    userPreferences: UserPreferences = koinInject()
) {
    Card(
        modifier = Modifier.padding(bottom = 16.dp),
        backgroundColor = colorResource(id = R.color.b)
    ) {
        Column(
            modifier = Modifier.padding(8.dp),
            verticalArrangement = Arrangement.SpaceBetween
        ) {
            // In each row, weight(1f) on the label takes up the free width, so the value sits
            // against the right edge and a long label wraps instead of pushing the value off
            // screen.
            Row(verticalAlignment = Alignment.Top) {
                Text("Dynamic pricing enabled (RC)", modifier = Modifier.weight(1f))
                Text(remoteConfig.dynamicPricingConfig.enabled.toString())
            }
            Divider()
            Row(verticalAlignment = Alignment.Top) {
                Text("Pricing group (Local)", modifier = Modifier.weight(1f))
                Text(pricingState.pricingGroup.toString())
            }
            Divider()
            Row(verticalAlignment = Alignment.Top) {
                Text("Dynamic pricing checked (Local)", modifier = Modifier.weight(1f))
                Text(pricingState.dynamicPricingChecked.toString())
            }
            Divider()
            Row(verticalAlignment = Alignment.Top) {
                Text("Pricing metadata sent (Local)", modifier = Modifier.weight(1f))
                Text(pricingState.pricingMetadataSent.toString())
            }
            Divider()
            Text("Product ID", fontWeight = FontWeight.Bold)
            Text(productHolder.getProductIds().productId)
            Divider()
            TextButton(
                "Clear local dynamic pricing - default",
                textColor = colorResource(id = R.color.C)
            ) {
                // The three writes go straight to PremiumProvider: the group becomes -1, the check
                // is marked done and the metadata is marked unsent.
                pricingState.pricingGroup = -1
                pricingState.dynamicPricingChecked = true
                pricingState.pricingMetadataSent = false
            }
            Divider()
            Row(verticalAlignment = Alignment.Top) {
                // The text is seeded once, when this content enters composition. Later changes to
                // pricingState.pricingGroup, including the clear button, don't refresh it until the panel
                // is hidden and shown again.
                val groupValue = remember { mutableStateOf(pricingState.pricingGroup.toString()) }
                TextField(
                    groupValue.value,
                    {
                        // Input is accepted only when every character is a digit, so "42" replaces
                        // the text, while "4a" or "-" is dropped and the field keeps its old text;
                        // the empty string passes, so the field can be cleared.
                        if (TextUtils.isDigitsOnly(it)) {
                            groupValue.value = it
                        }
                    },
                    Modifier.weight(1f),
                    label = { Text("Pricing group") },
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number)
                )
                TextButton(
                    "Update",
                    Modifier.weight(1f)
                ) {
                    // The flag is set before the text is parsed, so pressing Update with an empty
                    // field still marks the check as done.
                    pricingState.dynamicPricingChecked = true
                    // An empty or out-of-range value leaves the group unchanged
                    groupValue.value.toIntOrNull()?.let { pricingState.pricingGroup = it }
                }
            }
        }
    }
}

@Composable
fun DebugViewTab(
    debugViewActions: List<Pair<String, () -> Unit>>,
    userPreferences: UserPreferences = koinInject()
) {
    // These three flags are local to this composition: leaving the Actions tab and coming back
    // starts with the panel hidden, the dialog closed and no overlay.
    var isOpen by remember { mutableStateOf(false) }
    var showLoading by remember { mutableStateOf(false) }
    var showDynamicPricingDialog by remember { mutableStateOf(false) }

    Box(contentAlignment = Alignment.TopStart) {
        Column(
            Modifier
                .padding(16.dp)
                .verticalScroll(rememberScrollState())
        ) {
            // Each press flips the panel, so one button both opens and closes it.
            SurgeTextButton("Show dynamic pricing", onClick = {
                showDynamicPricingDialog = !showDynamicPricingDialog
            })
            Spacer(Modifier.height(16.dp))
            AnimatedVisibility(visible = showDynamicPricingDialog) {
                DynamicPricingContent()
            }
            // Buttons follow the list order, with a 16dp gap after each; an empty list adds no
            // buttons.
            debugViewActions.forEach { action ->
                SurgeTextButton(action.first, onClick = action.second) // Custom Debug View
                Spacer(Modifier.height(16.dp))
            }
            SurgeTextButton("Open gift dialog", onClick = {
                isOpen = true
            })
            Spacer(Modifier.height(16.dp))
            SurgeTextButton("Show loading", onClick = {
                showLoading = true
            })
            Spacer(Modifier.height(16.dp))
        }
        // Placed in the Box after the scrolling column, so it draws above the buttons;
        // setShowDialog writes back into isOpen, which lets the dialog close itself.
        OnboardingGiftDialog(
            "Alex",
            isOpen,
            setShowDialog = { isOpen = it },
            trackScreen = {}
        )

        // Both exit animations wait 300 ms before they start, so the overlay stays fully shown
        // briefly after the tap that hides it.
        AnimatedVisibility(
            showLoading,
            enter = fadeIn() + scaleIn(),
            exit = scaleOut(animationSpec = tween(delayMillis = 300)) + fadeOut(
                animationSpec = tween(delayMillis = 300)
            )
        ) {
            // Focus is cleared whenever this content composes, so a focused field behind the
            // overlay, such as the pricing group field, loses focus.
            val focusManager = LocalFocusManager.current
            focusManager.clearFocus()

            // fillMaxSize plus an opaque background hides the whole tab, and a tap anywhere on it
            // is the only way to set showLoading back to false.
            SurgeSwipingLoadingState(
                userPreferences.myProfilePhotoUrl2,
                userPreferences.isPremium2,
                modifier = Modifier
                    .fillMaxSize()
                    .background(MaterialTheme.colors.background)
                    .clickable {
                        showLoading = false
                    }
            )
        }
    }
}

/**
 * The debug tools: one tab of actions (screens, dialogs, pushes) and one of stored settings, with
 * the Bugsee switch on top of the settings.
 */
@Composable
fun DebugMenuScreen(
    onBack: () -> Unit,
    items: List<Pair<String, () -> Unit>>,
    settingsItems: List<Pair<String, () -> Unit>>,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit
) {
    // Index of the selected tab, from 0 to 3 in the order the tabs are declared below.
    var tab by remember { mutableStateOf(0) }
    Column {
        TopAppBar(
            title = { Text("Debug tools") },
            navigationIcon = {
                IconButton(onClick = onBack) { Icon(Icons.Filled.ArrowBack, contentDescription = "Back") }
            }
        )
        TabRow(selectedTabIndex = tab) {
            Tab(selected = tab == 0, onClick = { tab = 0 }, text = { Text("Actions") })
            Tab(selected = tab == 1, onClick = { tab = 1 }, text = { Text("Settings") })
            Tab(selected = tab == 2, onClick = { tab = 2 }, text = { Text("Logs") })
            Tab(selected = tab == 3, onClick = { tab = 3 }, text = { Text("Remote config") })
        }
        // Any index other than 0, 1 or 2 falls through to the remote config tab, so tab 3 and any
        // unexpected value show it.
        when (tab) {
            0 -> DebugViewTab(items)
            // The switch state is not held here: checked comes from the caller and changes go back
            // through onCheckedChange, so the caller decides what the switch stores.
            1 -> showDebugTools(settingsItems, checked, onCheckedChange)
            2 -> LogsTab()
            else -> RemoteConfigTab()
        }
    }
}
