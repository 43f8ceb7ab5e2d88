/*
 * Draws a flat, transparent top app bar with an optional back icon at the start, an optional text
 * action at the end and a title centered over both. A row holds the buttons, and the title's box
 * is stacked on top of that row inside the outer box. Each button appears only when its callback
 * is non-null.
 */
package app.ui.components

import app.theme2.textColorSecondary

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.mirelix.lavendr.R

@Composable
fun SimpleTopBar(
    onBack: (() -> Unit)? = null,
    onAction: (() -> Unit)? = null,
    title: @Composable BoxScope.() -> Unit =
        TopbarSingletons.topbarBoxLambda
) {
    TopAppBar(
        elevation = 0.dp,
        backgroundColor = Color.Transparent,
    ) {
        Box(
            contentAlignment = Alignment.Center,
        ) {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                if (onBack != null) {
                    IconButton(onClick = onBack, content = TopbarSingletons.topbarLogoLambda)
                }
                // The weighted spacer takes up the leftover width, so the action stays at the end
                // even when there is no back button.
                Spacer(Modifier.weight(1f))
                if (onAction != null) {
                    SurgeTextButton(
                        stringResource(R.string.N),
                        modifier = Modifier.widthIn(max = 120.dp),
                        textColor = MaterialTheme.colors.textColorSecondary,
                    ) {
                        onAction()
                    }
                }
            }
            // The 120dp horizontal padding matches the action button's maximum width, so the
            // centered title stays clear of the buttons.
            Box(modifier = Modifier.padding(horizontal = 120.dp)) {
                title()
            }
        }
    }
}
