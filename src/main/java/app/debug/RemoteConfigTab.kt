/*
 * Shows every remote config entry as a searchable debug list. RemoteConfigTab keeps the search
 * text in local state and filters the config keys against it. It passes each matching key and its
 * value to RemoteConfigItem, which prints the key, the value as a string and a label for the
 * value's source from getName.
 */
package app.debug

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.Search
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import app.remoteconfig.AppRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue
import org.koin.compose.koinInject

@Composable
fun RemoteConfigTab(remoteConfig: AppRemoteConfig = koinInject()) {
    // Remembered so the typed query survives recomposition; each edit recomposes the tab and the
    // keys are filtered again.
    var inputText by remember { mutableStateOf("") }
    val allConfigs = remoteConfig.allValues
    val configKeys = remoteConfig.allValues.keys.toList()

    OutlinedTextField(
        value = inputText,
        onValueChange = { inputText = it },
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        label = { Text("Search") },
        leadingIcon = { Icon(Icons.Filled.Search, contentDescription = "") },
        trailingIcon = {
            if (inputText.isNotEmpty()) {
                // Shown only while the query is non-empty; clicking it resets the query, so the
                // filter below matches every key again.
                Icon(Icons.Filled.Clear, contentDescription = "", modifier = Modifier.clickable {
                    inputText = ""
                })
            }
        }
    )
    LazyColumn {
        // Case-insensitive substring match, so "feat" keeps "new_FEATURE_flag"; an empty query
        // keeps all keys because every string contains the empty string.
        val filteredConfigs = configKeys.filter { it.contains(inputText, true) }
        items(filteredConfigs) { key ->
            val value = allConfigs[key]
            // Keys whose lookup in allConfigs yields null get neither a row nor a divider.
            if (value != null) {
                RemoteConfigItem(key, value)
                Divider()
            }
        }
    }
}

@Composable
private fun RemoteConfigItem(key: String, value: FirebaseRemoteConfigValue) {
    Column(
        modifier = Modifier
            .padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            buildAnnotatedString {
                append("Key: ")
                withStyle(style = SpanStyle(fontWeight = FontWeight.Bold)) {
                    append(key)
                }
            }
        )
        Text(
            buildAnnotatedString {
                append("Value: ")
                withStyle(style = SpanStyle(fontWeight = FontWeight.Bold)) {
                    // asString gives the value as text, whatever type the key is meant to hold.
                    append(value.asString())
                }
            }
        )
        Text(
            buildAnnotatedString {
                append("Source: ")
                withStyle(style = SpanStyle(fontWeight = FontWeight.Bold)) {
                    // source is an Int, turned into a readable label by the getName extension
                    // below; any number outside the mapped cases shows as "Unknown".
                    append(value.source.getName())
                }
            }
        )
    }
}

// Maps the remote config value source (0 static, 1 default, 2 remote) to a label.
private fun Int.getName(): String = when (this) {
    0 -> "Static"
    1 -> "Default"
    2 -> "Remote"
    else -> "Unknown"
}
