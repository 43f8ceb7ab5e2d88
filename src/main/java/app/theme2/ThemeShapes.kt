/*
 * Extends Material Shapes with a button shape for composable callers.
 */
package app.theme2

import androidx.compose.foundation.shape.CornerBasedShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Shapes
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.dimensionResource
import com.mirelix.lavendr.R

val Shapes.button: CornerBasedShape
    /**
     * All four corners use one radius, and each read builds a new shape.
     */
    @Composable get() = RoundedCornerShape(dimensionResource(R.dimen.a))
