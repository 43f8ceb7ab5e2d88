/*
 * Holds composable lambdas as single shared instances for the content grid: a header item, a
 * per-index placeholder cell and a full-size empty box.
 */
package app.talrovan

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

internal object TalroVanContentSingletons {
    val itemLambda: @Composable (LazyGridItemScope.() -> Unit) = {
        ScreenState.show(TalroVanContent.headerHeight)
    }
    /**
     * The index is ignored, so every cell shows the same placeholder.
     */
    val itemsLambda: @Composable (LazyGridItemScope.(index: Int) -> Unit) = {
        TalroVanContent.placeholderGridItem()
    }
    val boxLambda: @Composable (() -> Unit) = { Box(Modifier.fillMaxSize()) }
}
