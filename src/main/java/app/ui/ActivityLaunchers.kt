/*
 * Extension helpers that start other activities through the Activity Result API. launchContract
 * registers a launcher, launches it at once and unregisters it inside its own callback, and
 * launchActivityForResult uses it with StartActivityForResult. registerOkResultLauncher instead
 * returns a launcher for the caller to keep.
 */
package app.ui

import android.app.Activity
import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCaller
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts
import java.util.UUID

// Registers a one-off launcher for the contract and unregisters it once the result arrives
fun <I,O> ComponentActivity.launchContract(
    input: I,
    contract: ActivityResultContract<I, O>,
    onResult: (O) -> Unit
) {
    // Held here so the result callback can unregister the launcher
    var registeredLauncher: ActivityResultLauncher<I>? = null
    // Registering on the registry directly, under a fresh random key, allows calls at any
    // lifecycle point and keeps repeated calls from colliding.
    val launcher = activityResultRegistry.register("contract_${UUID.randomUUID()}", contract) {
        registeredLauncher?.unregister()
        onResult.invoke(it)
    }
    registeredLauncher = launcher
    launcher.launch(input)
}

fun ActivityResultCaller.registerOkResultLauncher(resultOkCallback: (Intent?) -> Unit): ActivityResultLauncher<Intent> {
    return registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // Canceled or other result codes are dropped silently.
            resultOkCallback(result.data)
        }
    }
}

fun ComponentActivity.launchActivityForResult(input : Intent,
                                              onActivityResult: (ActivityResult) -> Unit) {
    launchContract(input, ActivityResultContracts.StartActivityForResult(), onActivityResult)
}
