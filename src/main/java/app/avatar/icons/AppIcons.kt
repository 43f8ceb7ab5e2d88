package app.avatar.icons

import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Bolt
import androidx.compose.runtime.Composable

/**
 * Icons of the power-message screens: the back arrow and the power-message bolt.
 */
object AppIcons {
    @Composable
    fun Back() = Icon(Icons.Filled.ArrowBack, contentDescription = null)

    @Composable
    fun BumbleBee() = Icon(Icons.Filled.Bolt, contentDescription = null)
}
