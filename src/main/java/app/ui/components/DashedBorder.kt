/*
 * Adds a modifier that paints a dashed stroke along a shape's outline, on top of the element's
 * content. The drawWithCache block builds the outline and the dashed stroke once, plus an inset
 * inner path for shapes that are not rectangles, and onDrawWithContent reuses them on each draw.
 * Rectangles are stroked with drawRect inset by half the stroke width. Other shapes get a slightly
 * wider stroke along an inner outline, clipped to the outer outline. The Color overload wraps the
 * color in a SolidColor and defers to the Brush overload.
 */
package app.ui.components

import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.geometry.isSimple
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.withTransform
import androidx.compose.ui.platform.debugInspectorInfo
import androidx.compose.ui.unit.Dp

/**
 * Draw a dashed border in the provided [color] along the shape.
 *
 * @param width the size of the border.
 * @param color color to paint the border with.
 * @param shape shape of the border.
 * @param dashLength width of each dash in the dashed border.
 * @param dashGap distance between consecutive dashes in the dashed border.
 */
fun Modifier.dashedBorder(
    width: Dp,
    color: Color,
    shape: Shape,
    dashLength: Dp,
    dashGap: Dp
) = dashedBorder(width, SolidColor(color), shape, dashLength, dashGap)

/**
 * The Brush overload does the work: composed supplies the inspector properties, and the drawing
 * modifier is chained after the receiver with then.
 */
fun Modifier.dashedBorder(
    width: Dp,
    brush: Brush,
    shape: Shape,
    dashLength: Dp,
    dashGap: Dp
): Modifier =
    this.then(
        Modifier.composed(
            inspectorInfo = debugInspectorInfo {
                // The inspector lists width and shape, plus either the solid color, which also
                // becomes the main value, or the general brush.
                name = "border"
                properties["width"] = width
                if (brush is SolidColor) {
                    properties["color"] = brush.value
                    value = brush.value
                } else {
                    properties["brush"] = brush
                }
                properties["shape"] = shape
            }
        ) {
            this.then(
                Modifier.drawWithCache {
                    // The cache block is rerun when the drawing size changes, so this outline
                    // matches the current bounds; the vars below carry its results into the draw
                    // lambda.
                    val outline = shape.createOutline(size, layoutDirection, this)
                    var outlinePath: Path? = null
                    var inset = 0f
                    var innerOutline: Outline? = null
                    var innerPath: Path? = null
                    // Hairline maps to exactly one pixel whatever the density.
                    val px = if (width == Dp.Hairline) 1f else width.toPx()
                    var borderStroke: Stroke? = null
                    // With zero width or an empty box, borderStroke stays null and only the
                    // content is drawn.
                    if (px > 0f && size.minDimension > 0f) {
                        if (outline is Outline.Rectangle) {
                            // The dash array holds one on length and one off length in pixels,
                            // repeated along the stroke.
                            borderStroke = Stroke(width = px, pathEffect = PathEffect.dashPathEffect(floatArrayOf(dashLength.toPx(), dashGap.toPx())))
                        } else {
                            // The stroke is 1.2 times wider and centred on an outline inset by 0.4
                            // px. For px = 10 the stroke is 12 wide at inset 4, so it spans from 2
                            // outside to 10 inside the edge; clipping to the outer outline removes
                            // the outside part, leaving a 10-pixel band.
                            val adjustedWidth = px * 1.2f
                            inset = px - adjustedWidth / 2f
                            val borderSize = Size(
                                this.size.width - inset * 2f,
                                this.size.height - inset * 2f
                            )
                            // The inner outline is built for the shrunk size at the origin, so it
                            // must be shifted by inset before it is drawn.
                            innerOutline = shape.createOutline(borderSize, layoutDirection, this)
                            borderStroke = Stroke(width = adjustedWidth, pathEffect = PathEffect.dashPathEffect(floatArrayOf(dashLength.toPx(),dashGap.toPx())))
                            outlinePath = when (outline) {
                                is Outline.Rounded -> Path().apply { addRoundRect(outline.roundRect) }
                                is Outline.Generic -> outline.path
                                else -> null
                            }
                            val outlineInner = innerOutline
                            when (outlineInner) {
                                is Outline.Rounded -> {
                                    val roundRect = outlineInner.roundRect
                                    // A simple rounded rect, with all corners sharing one radius,
                                    // is drawn with drawRoundRect at draw time, so it needs no
                                    // path and innerPath stays null.
                                    if (!roundRect.isSimple) {
                                        innerPath = Path().apply {
                                            addRoundRect(roundRect)
                                            translate(Offset(inset, inset))
                                        }
                                    }
                                }
                                is Outline.Generic -> {
                                    // Generic shapes copy the path with the inset offset applied.
                                    innerPath = Path().apply {
                                        addPath(outlineInner.path, Offset(inset, inset))
                                    }
                                }
                                else -> {}
                            }
                        }
                    }
                    // The border is painted after the content, so it sits on top of it.
                    onDrawWithContent {
                        drawContent()
                        if (borderStroke != null) {
                            val outerPath = outlinePath
                            val innerOutlineValue = innerOutline
                            // Both values are set only on the non-rectangle route; otherwise the
                            // rectangle branch below runs.
                            if (innerOutlineValue != null && outerPath != null) {
                                val isSimpleRoundedOutline =
                                    (innerOutlineValue is Outline.Rounded &&
                                            innerOutlineValue.roundRect.isSimple)
                                withTransform({
                                    // Clipping to the full outline trims the part of the widened
                                    // stroke that lies outside the bounds.
                                    clipPath(outerPath)
                                    // A simple rounded rect only needs to be shifted by the inset
                                    if (isSimpleRoundedOutline) {
                                        translate(inset, inset)
                                    }
                                }) {
                                    if (isSimpleRoundedOutline) {
                                        val roundRect =
                                            (innerOutlineValue as Outline.Rounded).roundRect
                                        // The corners of a simple rounded rect are equal, so the
                                        // top-left radius stands for all of them.
                                        drawRoundRect(
                                            brush = brush,
                                            topLeft =
                                                Offset(
                                                    roundRect.left,
                                                    roundRect.top
                                                ),
                                            size =
                                                Size(
                                                    roundRect.width,
                                                    roundRect.height
                                                ),
                                            cornerRadius =
                                                roundRect.topLeftCornerRadius,
                                            style = borderStroke
                                        )
                                    } else {
                                        if (innerPath != null) {
                                            drawPath(
                                                path = innerPath,
                                                brush = brush,
                                                style = borderStroke
                                            )
                                        }
                                    }
                                }
                            } else {
                                // The rectangle is inset by half the stroke so the stroke's outer
                                // edge meets the bounds: a 4-pixel stroke on 100 by 50 draws a 96
                                // by 46 rect at (2, 2), covering 0 to 4 pixels in from each edge.
                                val strokeWidth = borderStroke.width
                                val centerOffset = strokeWidth / 2
                                drawRect(
                                    brush = brush,
                                    topLeft = Offset(centerOffset, centerOffset),
                                    size =
                                        Size(
                                            size.width - strokeWidth,
                                            size.height - strokeWidth
                                        ),
                                    style = borderStroke
                                )
                            }
                        }
                    }
                }
            )
        }
    )
