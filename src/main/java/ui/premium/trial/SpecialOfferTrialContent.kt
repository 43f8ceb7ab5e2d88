/*
 * Builds a full-screen trial offer page in Compose from a SpecialOfferTrialViewState. The page
 * stacks a centered title, an icon-and-text feature list, a price box, a subscribe button and a
 * scrollable notes text. SpecialOfferTrialContent reads the season, days, price string and period
 * from the state and passes them down to SpecialOfferFeatureList and SpecialOfferTrialPriceBox,
 * which keep no state of their own. The single callback, onSubscribeClick, goes straight to
 * whichever button the season selects.
 */
package ui.premium.trial

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.presence.CountItem
import app.presence.CycleLength
import app.theme2.notes
import app.theme2.paragraph
import app.ui.components.GoldButton
import app.ui.components.TextButton
import com.mirelix.lavendr.R

/**
 * Draws three rows, one per string resource in the fixed list, each pairing the same icon with its
 * text; the row count comes from that literal list, not from the caller.
 */
@Composable
fun SpecialOfferFeatureList(@DrawableRes iconRes: Int, modifier: Modifier = Modifier) =
    Column(modifier = modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        listOf(
            R.string.Kb, R.string.Mb, R.string.Lb
        ).forEach {
            Row(
                modifier = Modifier.padding(vertical = 8.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                // A null contentDescription makes accessibility services skip the icon and read
                // only its text. The icon centers vertically on its own even though the Row aligns
                // to Top.
                Image(
                    painter = painterResource(id = iconRes),
                    contentDescription = null,
                    modifier = Modifier.align(Alignment.CenterVertically)
                )

                Spacer(modifier = Modifier.width(16.dp))

                Text(
                    text = stringResource(id = it),
                    textAlign = TextAlign.Left,
                    style = MaterialTheme.typography.paragraph,
                )

                Spacer(modifier = Modifier.width(32.dp))
            }
        }
    }

/**
 * Special Offer Trial page
 */
@Composable
fun SpecialOfferTrialContent(
    viewState: SpecialOfferTrialViewState,
    onSubscribeClick: () -> Unit,
) = Column(
    modifier = Modifier.fillMaxSize(),
    verticalArrangement = Arrangement.SpaceBetween,
    horizontalAlignment = Alignment.Start,
) {
    Text(
        text = stringResource(id = R.string.Nb),
        modifier = Modifier
            .padding(start = 32.dp, top = 16.dp, end = 32.dp)
            .fillMaxWidth(),
        textAlign = TextAlign.Center,
        style = MaterialTheme.typography.h3,
    )

    // The icon comes from the season, so every season shows the same three lines with its own
    // icon.
    SpecialOfferFeatureList(
        iconRes = viewState.season.getIconRes(),
        modifier = Modifier
            .padding(horizontal = 32.dp, vertical = 24.dp)
            .align(Alignment.CenterHorizontally)
    )

    SpecialOfferTrialPriceBox(
        days = viewState.days,
        priceString = viewState.priceString,
        period = viewState.period,
        modifier = Modifier.align(Alignment.CenterHorizontally)
    )

    // Only the VALENTINE season gets the plain TextButton; any other value gets the GoldButton.
    // Both use the same label, padding and click handler.
    if (viewState.season == CountItem.VALENTINE) {
        TextButton(
            text = stringResource(id = R.string.ed),
            modifier = Modifier.padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 4.dp),
            onClick = onSubscribeClick,
        )
    } else {
        GoldButton(
            text = stringResource(id = R.string.ed),
            modifier = Modifier.padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 4.dp),
            onClick = onSubscribeClick,
        )
    }

    // The notes text is held to 48dp tall, and verticalScroll lets longer text scroll inside that
    // height. rememberScrollState keeps the scroll offset across recompositions.
    val scrollState = rememberScrollState()
    Text(
        text = stringResource(id = R.string.jb),
        modifier = Modifier
            .fillMaxWidth()
            .height(48.dp)
            .padding(horizontal = 16.dp)
            .verticalScroll(scrollState),
        style = MaterialTheme.typography.notes,
    )
}

/**
 * Shows three centered lines: a fixed heading, the day count formatted into R.string.bd in the
 * large h1 style, and priceString plus the period's display name formatted into R.string.ad.
 */
@Composable
fun SpecialOfferTrialPriceBox(days: Int, priceString: String, period: CycleLength, modifier: Modifier = Modifier) {
    // getDisplayName needs a Context, which is read from the composition here so callers need not
    // pass one in.
    val context = LocalContext.current

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = stringResource(id = R.string.cd),
            style = MaterialTheme.typography.paragraph,
        )
        Text(
            text = stringResource(id = R.string.bd, days),
            modifier = Modifier.padding(vertical = 4.dp),
            style = MaterialTheme.typography.h1,
        )
        Text(
            text = stringResource(id = R.string.ad, priceString, period.getDisplayName(context)),
            style = MaterialTheme.typography.paragraph,
        )
    }
}
