/*
 * Draws one chatbot message as a rounded bubble: body text picked by the message type, then one
 * tappable row per answer option the type offers. The type decides whether the body shows the
 * message's own text or textForType's text, and which callback, if any, a tap on the body fires.
 * Option rows stay clickable until the message reports an answer. After that, clicks are off, row
 * backgrounds go transparent, and only the row equal to selectedType keeps a stronger color.
 */
package chat

import app.theme2.colorBannerSuccess
import app.theme2.colorCtaBlue
import app.theme2.textColorQuarternary
import app.theme2.textColorSecondary

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.theme2.paragraph
import app.ui.components.TextWithAction
import com.mirelix.lavendr.model.entity.view.TextMessage
import chatbot.ChatBotMessageType

/**
 * selectedType only affects coloring once the message is answered; onAnswerClick receives this
 * message together with the tapped option.
 */
@Composable
fun ChatBotMessageContent(
    message: TextMessage,
    chatBotMessageType: ChatBotMessageType,
    selectedType: ChatBotMessageType?,
    onAnswerClick: (message: TextMessage, type: ChatBotMessageType) -> Unit,
    onRatingClick: () -> Unit,
    onFaqClick: () -> Unit,
    onVerifyProfileClick: () -> Unit,
    openMyProfileTab: () -> Unit,
    onGuidelinesClick: () -> Unit,
    textForType: (ChatBotMessageType) -> String
) {

    // A null options list becomes empty, so types without options render the body text alone, with
    // no rows or spacers.
    val options= chatBotMessageType.options().orEmpty()
    // Read once per composition and shared by the click guard, the row background and the text
    // color below.
    val answered = message.hasChatBotAnsweredType()

    // Rounded bubble with a sharper bottom-start corner
    val messageBubbleShape = RoundedCornerShape(
        topStart = 12.dp,
        topEnd = 12.dp,
        bottomEnd = 12.dp,
        bottomStart = 4.dp
    )

    // The border uses the same color and shape as the background, and clip keeps the option row
    // backgrounds inside the rounded corners.
    Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(
                        MaterialTheme.colors.colorBannerSuccess,
                        shape = messageBubbleShape
                    )
                    .border(
                        1.dp,
                        MaterialTheme.colors.colorBannerSuccess,
                        shape = messageBubbleShape
                    )
                    .clip(messageBubbleShape)
                ,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Listed types get a tap action on the body text; any other type shows
                // textForType's text with no action.
                when(chatBotMessageType){
                    ChatBotMessageType.NotRatedEnding -> MessageText(text = textForType(chatBotMessageType),onClick = onRatingClick)
                    // Unlike the other branches, HumanSupportReply and RatingEnablePremium show
                    // message.text rather than textForType's text; only the first of them links to
                    // the FAQ.
                    ChatBotMessageType.HumanSupportReply -> MessageText(text = message.text,onClick = onFaqClick)
                    ChatBotMessageType.CantVerifyAccount -> MessageText(text = textForType(chatBotMessageType),onClick = onVerifyProfileClick)
                    ChatBotMessageType.RatingEnablePremium -> MessageText(text = message.text)
                    ChatBotMessageType.WhatsInPremium -> MessageText(text = textForType(chatBotMessageType),onClick = openMyProfileTab)
                    ChatBotMessageType.HowReportProfile -> MessageText(text = textForType(chatBotMessageType),onClick = onGuidelinesClick)
                    else -> MessageText(text = textForType(chatBotMessageType))
                }

                options.forEachIndexed { index, option ->
                    Text(
                        text = textForType(option),
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(
                                if (answered) Color.Transparent
                                else MaterialTheme.colors.background
                            )
                            .clickable(enabled = !answered) {
                                // Because clickable is enabled only while unanswered, this fires
                                // only before an answer exists, which blocks a second answer.
                                onAnswerClick(message, option)
                            }
                            .padding(vertical = 16.dp, horizontal = 16.dp),
                        color = if (answered) {
                            // After answering, the row matching selectedType gets the secondary
                            // color and all others quarternary; a null selectedType leaves every
                            // row quarternary.
                            if (selectedType == option) {
                                MaterialTheme.colors.textColorSecondary
                            } else {
                                MaterialTheme.colors.textColorQuarternary
                            }
                        } else {
                            MaterialTheme.colors.colorCtaBlue
                        },
                        fontWeight = FontWeight.SemiBold,
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.subtitle1,
                    )
                    // Rows are separated by a 1dp gap through which the bubble color shows, so
                    // three options give two gaps and none follows the last.
                    if (options.lastIndex != index) {
                        Spacer(modifier = Modifier.height(1.dp))
                    }
                }
            }

}


/**
 * Body text with fixed padding (16 start, 20 end, 10 vertical) and start alignment; with onClick
 * set it renders TextWithAction, otherwise plain Text.
 */
@Composable
private fun MessageText(text: String,onClick: (()->Unit)?=null) {
    val textStyle = MaterialTheme.typography.paragraph.copy(textAlign = TextAlign.Start);val modifier = Modifier
        .padding(start = 16.dp, top = 10.dp, end = 20.dp, bottom = 10.dp)
    if (onClick!=null){
        TextWithAction(
            text = text,
            modifier = modifier,
            style = textStyle,
            action = onClick,
        )
    }else{
        Text(
            text = text,
            modifier = modifier,
            style = textStyle,
        )
    }

}
