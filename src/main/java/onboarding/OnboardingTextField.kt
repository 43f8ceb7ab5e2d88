/*
 * Compose text inputs for onboarding, in two forms: a single-line field with a centered hint and a
 * multi-line outlined area with an optional character limit. Both wrappers set keyboard options,
 * alignment and a decoration box, then hand off to OnboardingBaseTextField. That base wraps a
 * BasicTextField in OnboardingTextFieldBox, which draws the border, the length counter and the
 * error text. The caller owns the TextFieldValue, so an edit only shows once the caller's
 * onValueChange writes the new value back into value.
 */
package onboarding

import app.theme2.textFieldAreaHint
import app.theme2.textFieldCounter
import app.theme2.textFieldHint
import app.theme2.textFieldOutline

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme2.paragraph

/**
 * The caller's modifier goes on the BasicTextField itself, aligned inside the box by alignment.
 * The decorationBox must call its innerTextField argument, or no editable text is drawn.
 */
@Composable
fun OnboardingBaseTextField(
    value: TextFieldValue,
    isError: Boolean,
    errorText: String,
    onValueChange: (TextFieldValue) -> Unit,
    textStyle: TextStyle,
    singleLine: Boolean = false,
    maxLength: Int? = null,
    keyboardOptions: KeyboardOptions,
    onDone: () -> Unit = NoOpAction,
    alignment: Alignment = Alignment.Center,
    borderColor: Color = Color.Transparent,
    modifier: Modifier,
    decorationBox: @Composable (@Composable () -> Unit) -> Unit
) {
    // Gets the plain text so the counter counts characters of what the caller currently holds.
    // textField runs in BoxScope, which is what makes modifier.align available below.
    OnboardingTextFieldBox(
        value = value.text,
        isError = isError,
        errorText = errorText,
        maxLength = maxLength,
        borderColor = borderColor,
        textField = {
            BasicTextField(
                value = value,
                onValueChange = {
                    // Edits that would exceed maxLength are dropped
                    if (maxLength == null || it.text.length <= maxLength) {
                        // With maxLength 10 and 10 characters already typed, an 11th gives length
                        // 11 > 10, so the caller is never told and the field keeps its old value.
                        // A paste that would overshoot is dropped whole, not cut to fit.
                        onValueChange(it)
                    }
                },
                modifier = modifier.align(alignment),
                textStyle = textStyle,
                keyboardOptions = keyboardOptions,
                // Every IME action triggers onDone
                keyboardActions = KeyboardActions(onAny = { onDone() }),
                singleLine = singleLine,
                cursorBrush = SolidColor(MaterialTheme.colors.onBackground),
                decorationBox = decorationBox
            )
        }
    )
}

/**
 * Single-line field with no maxLength, so no counter is shown and the edit limit never applies.
 * The border stays transparent unless isError is set.
 */
@Composable
fun OnboardingTextField(
    value: TextFieldValue,
    hint: String,
    isError: Boolean = false,
    errorText: String = "",
    onValueChange: (TextFieldValue) -> Unit,
    textStyle: TextStyle = TextStyle(
        color = MaterialTheme.colors.onBackground,
        fontSize = 24.sp,
        fontWeight = FontWeight.Bold
    ),
    onDone: () -> Unit = NoOpDefaultAction,
    modifier: Modifier
) {
    // The keyboard shows a Next key, but because the base maps any IME action to onDone, pressing
    // it runs onDone. With the default NoOpDefaultAction, nothing happens.
    OnboardingBaseTextField(
        value = value,
        isError = isError,
        errorText = errorText,
        onValueChange = onValueChange,
        textStyle = textStyle,
        singleLine = true,
        keyboardOptions = KeyboardOptions(
            capitalization = KeyboardCapitalization.Words,
            autoCorrect = false,
            keyboardType = KeyboardType.Text,
            imeAction = ImeAction.Next
        ),
        onDone = onDone,
        modifier = modifier,
        decorationBox = { innerTextField ->
            Box(
                modifier = Modifier.padding(vertical = 12.dp),
                contentAlignment = Alignment.Center
            ) {
                // The hint shows only while the text is empty. It is centered in the box, while
                // the field below is aligned to the start. softWrap false with maxLines 1 keeps a
                // long hint on one line.
                if (value.text.isEmpty()) {
                    Text(
                        hint,
                        modifier = Modifier.padding(horizontal = 4.dp),
                        color = MaterialTheme.colors.textFieldHint,
                        softWrap = false,
                        maxLines = 1,
                        style = textStyle
                    )
                }
                // IntrinsicSize.Min shrinks the row to its content's minimum width, so the field
                // plus its two 2dp spacers hug the typed text rather than filling the box.
                Row(
                    modifier = Modifier
                        .width(IntrinsicSize.Min)
                        .align(Alignment.CenterStart),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    Spacer(modifier = Modifier.width(2.dp))
                    innerTextField()
                    Spacer(modifier = Modifier.width(2.dp))
                }
            }
        }
    )
}

/**
 * Multi-line area with a visible outline in the textFieldOutline color. No onDone is passed and
 * ImeAction is None, so the base's default NoOpAction applies.
 */
@Composable
fun OnboardingTextFieldArea(
    value: TextFieldValue,
    hint: String,
    isError: Boolean = false,
    maxLength: Int? = null,
    errorText: String = "",
    onValueChange: (TextFieldValue) -> Unit,
    textStyle: TextStyle = TextStyle(
        color = MaterialTheme.colors.onBackground,
        fontSize = 24.sp,
        fontWeight = FontWeight.Bold
    ),
    modifier: Modifier
) {
    // maxLength passed here turns on both the edit limit in the base and the "n/max" counter in
    // OnboardingTextFieldBox.
    OnboardingBaseTextField(
        value = value,
        isError = isError,
        errorText = errorText,
        onValueChange = onValueChange,
        textStyle = textStyle,
        singleLine = false,
        maxLength = maxLength,
        keyboardOptions = KeyboardOptions(
            capitalization = KeyboardCapitalization.Sentences,
            keyboardType = KeyboardType.Text,
            imeAction = ImeAction.None
        ),
        alignment = Alignment.TopStart,
        borderColor = MaterialTheme.colors.textFieldOutline,
        modifier = modifier,
        decorationBox = { innerTextField ->
            Box(
                modifier = Modifier
                    .padding(12.dp)
                    .fillMaxWidth(),
                contentAlignment = Alignment.TopStart
            ) {
                // The hint sits in the same padded top-start box and uses the same textStyle, so
                // it occupies the spot where typed text will start.
                if (value.text.isEmpty()) {
                    Text(
                        hint,
                        color = MaterialTheme.colors.textFieldAreaHint,
                        style = textStyle
                    )
                }
                innerTextField()
            }
        }
    )
}

/**
 * Stacks a bordered column (field plus optional counter) above an optional error line. value is
 * used only for the counter's length.
 */
@Composable
fun OnboardingTextFieldBox(
    value: String,
    isError: Boolean,
    errorText: String,
    modifier: Modifier = Modifier,
    maxLength: Int? = null,
    borderColor: Color = Color.Transparent,
    textField: @Composable BoxScope.() -> Unit
) {
    Column {
        // The error color takes precedence over borderColor. With the default transparent color,
        // an outline appears only in the error state.
        Column(
            modifier = modifier
                .fillMaxWidth()
                .border(
                    1.dp,
                    if (isError) MaterialTheme.colors.error else borderColor,
                    RoundedCornerShape(4.dp)
                )
        ) {
            Box(
                modifier = modifier.fillMaxWidth(),
                contentAlignment = Alignment.TopStart
            ) {
                // Runs inside the Box's scope, so the field can align itself within the full-width
                // box.
                textField()
            }

            if (maxLength != null) {
                // For value "hello" and maxLength 20, this shows "5/20", right-aligned under the
                // field with 12dp end and bottom padding.
                Text(
                    text = "${value.length}/$maxLength",
                    modifier = modifier
                        .align(Alignment.End)
                        .padding(end = 12.dp, bottom = 12.dp),
                    color = MaterialTheme.colors.textFieldCounter,
                    style = MaterialTheme.typography.paragraph.copy(fontSize = 12.sp)
                )
            }
        }

        if (isError) {
            // Shown below the bordered area only when isError is true. Both wrappers default
            // errorText to "", so an error with no message shows just the red border.
            Text(
                text = errorText,
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .align(Alignment.CenterHorizontally),
                color = MaterialTheme.colors.error,
                style = MaterialTheme.typography.caption
            )
        }
    }
}
