/*
 * Holds one shared composable lambda for a toolbar title shown inside an animated visibility
 * block. The title is an 18dp icon, a 4dp gap and a text label, centred vertically in one row.
 */
package app.talrovan

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.mirelix.lavendr.R

internal object TalroVanToolbarSingletons {
    val toolbarLambda: @Composable (AnimatedVisibilityScope.() -> Unit) = {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Image(
                painter = painterResource(R.drawable.ic_hot_shots),
                contentDescription = stringResource(R.string.hot_shots),
                modifier = Modifier.size(18.dp)
            )
            Spacer(Modifier.width(4.dp))
            Text(
                stringResource(R.string.hot_shots),
                style = MaterialTheme.typography.h5
            )
        }
    }
}
