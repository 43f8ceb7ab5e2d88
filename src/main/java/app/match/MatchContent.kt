/*
 * Builds the match screen: a photo background with a dark gradient, an outlined title, a message
 * field and a row of emoji quick replies stacked at the bottom. Keyboard visibility drives the
 * layout. `LaunchedEffect` sets two animation targets from it, which shrink the title to zero
 * scale and slide the photo's bottom edge up. Meanwhile the field's bottom padding is computed
 * from the keyboard inset so the field sits at the keyboard's top edge. Both send paths call the
 * same `sendMessage`: typed text passes a null index, while emoji taps pass a 1-based position.
 */
package app.match

import android.graphics.Typeface
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.isImeVisible
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.max
import androidx.compose.ui.unit.sp
import app.prefs.BitmapLoader
import app.theme2.heroTitle
import com.mirelix.lavendr.R
import coil.compose.rememberAsyncImagePainter
import kotlin.math.max

/**
 * Used both as the bar's height and as the amount subtracted from the keyboard inset, so the two
 * must stay equal for the field to line up.
 */
private val EmojiBarHeight = 84.dp
/**
 * Bottom padding applied to the photo while the keyboard is shown; the image area shrinks by this
 * much and is re-cropped.
 */
private val MaxSlideOffset = 200.dp

/**
 * Layers bottom to top: the decoded placeholder (only when decoding returned a bitmap), the remote
 * photo, the gradient, then `content`. The gradient's end at infinite y makes it run vertically
 * over the whole box. Its three colours are spaced evenly, so the top half stays at 0.2 alpha and
 * it darkens to 0.8 only across the lower half.
 */
@Composable
fun MatchBackground(
    photoUrl: String?,
    photoBlurHash: String?,
    bottomPadding: Dp,
    content: @Composable () -> Unit
) {
    // Decoded at 120×180 px once and kept while this composable stays in composition, since
    // `remember` has no keys.
    val blurHash = remember { BitmapLoader.decode(photoBlurHash, 120, 180) }
    val painter = rememberAsyncImagePainter(photoUrl)
    val gradientBrush = Brush.linearGradient(
        listOf(Color.Black.copy(alpha = 0.2f), Color.Black.copy(alpha = 0.2f), Color.Black.copy(alpha = 0.8f)),
        end = Offset(0f, Float.POSITIVE_INFINITY)
    )
    val description = stringResource(id = R.string.ec)

    Box(contentAlignment = Alignment.TopStart) {
        if (blurHash != null) {
            Image(
                blurHash.asImageBitmap(),
                contentDescription = description,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop
            )
        }
        // Only the photo gets `bottomPadding`, so the full-size placeholder stays visible in the
        // strip the photo vacates during the slide.
        Image(painter, contentDescription = description, modifier = Modifier.fillMaxSize().padding(bottom = bottomPadding), contentScale = ContentScale.Crop)
        // `matchParentSize` sizes the gradient to the box formed by the images without enlarging
        // it.
        Box(Modifier.matchParentSize().background(gradientBrush))
        content()
    }
}

/**
 * Each emoji sends its 1-based position along with its text, for example the third item calls
 * `sendMessage(emoji, 3)`.
 */
@Composable
fun EmojiBar(emojiList: List<String>, sendMessage: (String, Int?) -> Unit, modifier: Modifier = Modifier) {
    Row(
        modifier
            .height(EmojiBarHeight)
            .padding(horizontal = 20.dp)
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        for ((i, emoji) in emojiList.withIndex()) {
            EmojiItem(emoji) { sendMessage(it, i + 1) }
        }
    }
}

/**
 * `clip` comes before `clickable` so the ripple stays inside the rounded shape, and `padding`
 * comes last so the background and border surround the padded text.
 */
@Composable
fun EmojiItem(emoji: String, sendMessage: (String) -> Unit) {
    val itemBr = RoundedCornerShape(2.dp)
    Text(
        text = emoji,
        modifier = Modifier
            .clip(itemBr)
            .clickable { sendMessage(emoji) }
            .background(Color.Black.copy(alpha = 0.2f), itemBr)
            .border(1.dp, colorResource(R.color.p), itemBr)
            .padding(horizontal = 22.dp, vertical = 10.dp),
        fontSize = 20.sp
    )
}

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun MatchScreen(viewState: MatchViewState, customTypeface: Typeface, onMessageChange: (String) -> Unit, sendMessage: (String, Int?) -> Unit) {
    val focusRequester = FocusRequester()
    val density = LocalDensity.current
    val imeBottom = WindowInsets.ime.getBottom(density)
    val navBarBottom = WindowInsets.navigationBars.getBottom(density)
    val imeVisible = WindowInsets.isImeVisible

    // Keyboard height above the navigation bar, minus the emoji bar. For example, with an ime
    // bottom of 900 px, a nav bar of 100 px and density 2.5, the result is 320 dp − 84 dp = 236
    // dp.
    val imeHeight = with(density) { max(imeBottom - navBarBottom, 0).toDp() } - EmojiBarHeight
    // Clamped at zero, so a hidden or short keyboard gives no extra padding. With the example
    // value, 236 dp of padding plus the 84 dp bar below it fill exactly the 320 dp the keyboard
    // covers.
    val mlp = max(imeHeight, 0.dp)

    // Starts at 0 so the title animates up to 1 on first display when the effect below runs with
    // the keyboard hidden.
    var scale by remember { mutableStateOf(0.0f) }
    val animatedScale = animateFloatAsState(scale, tween(600))
    var slideOffset by remember { mutableStateOf(0.dp) }
    val animatedSlideOffset = animateDpAsState(slideOffset, tween(350))

    MatchBackground(viewState.userPhoto, viewState.photoBlurHash, animatedSlideOffset.value) {
        Column(
            Modifier
                .fillMaxSize()
                .padding(top = 40.dp)
                .navigationBarsPadding(),
            verticalArrangement = Arrangement.Bottom,
            horizontalAlignment = Alignment.Start
        ) {
            // With the keyboard up, the field loses its corners and its side padding and spans the
            // full width.
            val type2 = RoundedCornerShape(if (imeVisible) 0.dp else 2.dp)

            // The title takes all remaining height above the field. `scale` shrinks only how it is
            // drawn, so the field's position does not change while it animates.
            MatchTitle(customTypeface, Modifier.weight(1f).scale(animatedScale.value))

            TextField(
                value = viewState.message,
                onValueChange = { onMessageChange(it) },
                modifier = Modifier
                    .fillMaxWidth()
                    .focusRequester(focusRequester)
                    .padding(bottom = mlp)
                    .padding(horizontal = if (imeVisible) 0.dp else 20.dp),
                placeholder = {
                    Text(
                        text = stringResource(R.string.j8, viewState.name),
                        color = colorResource(R.color.r)
                    )
                },
                trailingIcon = {
                    if (viewState.message.isNotEmpty()) {
                        // The send icon appears only for non-empty text and passes a null index to
                        // mark a typed message.
                        Image(
                            painter = painterResource(R.drawable.I1),
                            contentDescription = stringResource(R.string.W3),
                            modifier = Modifier
                                .padding(vertical = 8.dp)
                                .clickable { sendMessage(viewState.message, null) }
                        )
                    }
                },
                maxLines = 5,
                shape = type2,
                colors = TextFieldDefaults.textFieldColors(
                    backgroundColor = MaterialTheme.colors.background,
                    focusedIndicatorColor = Color.Transparent,
                    unfocusedIndicatorColor = Color.Transparent
                )
            )

            // Sits below the field's bottom padding, so while the keyboard is open it lies in the
            // area the keyboard covers.
            EmojiBar(viewState.emojiList, sendMessage)

            // Runs on first composition and on each keyboard show or hide; it only sets targets,
            // and the animations above interpolate to them.
            LaunchedEffect(imeVisible) {
                scale = if (imeVisible) 0f else 1f
                slideOffset = if (imeVisible) MaxSlideOffset else 0.dp
            }
        }
    }
}

/**
 * Draws three outlined copies of the title on a canvas behind a filled centered copy.
 */
@Composable
fun MatchTitle(customTypeface: Typeface, modifier: Modifier) {
    val title = stringResource(R.string.D7).uppercase()
    val textSize = with(LocalDensity.current) { 100.sp.toPx() }
    val strokeWidth = with(LocalDensity.current) { 1.sp.toPx() }
    // Remembered without keys, so the text size, stroke width and typeface are those read on first
    // composition.
    val paint = remember {
        Paint().asFrameworkPaint().apply {
            isAntiAlias = true
            style = android.graphics.Paint.Style.STROKE
            this.textSize = textSize
            color = android.graphics.Color.parseColor("#80EBEDEE")
            this.strokeWidth = strokeWidth
            strokeMiter = strokeWidth
            typeface = customTypeface
            strokeJoin = android.graphics.Paint.Join.ROUND
        }
    }

    Box(modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        // Outlined copies of the title behind it: left-aligned above, centered and right-aligned below the center
        Canvas(Modifier.fillMaxSize()) {
            drawContext.canvas.nativeCanvas.apply {
                // `drawText` takes a baseline. At density 3 the text size is 300 px, so the
                // baselines fall at `center.y` − 150, + 150 and + 450.
                val midTextSize = textSize / 2
                // The same `Paint` is shared by all three copies, so alignment must be reset
                // before each draw.
                paint.textAlign = android.graphics.Paint.Align.LEFT
                drawText(title, 0f, center.y - midTextSize, paint)
                paint.textAlign = android.graphics.Paint.Align.CENTER
                drawText(title, center.x, center.y + midTextSize, paint)
                paint.textAlign = android.graphics.Paint.Align.RIGHT
                drawText(title, size.width, center.y + textSize * 1.5f, paint)
            }
        }
        // The filled title is drawn last so it sits on top of the outlines.
        Text(title, Modifier.align(Alignment.Center).padding(horizontal = 16.dp), style = MaterialTheme.typography.heroTitle)
    }
}
