/*
 * Draws the bottom overlay of a swiping profile card, showing the name, age and verification mark,
 * then one profile detail and a relation badge. ProfileCardContent picks the detail by index from
 * the profile's detail list, or falls back to distance, and passes it to ProfileInfo. ProfileInfo
 * crossfades between the bio, role and distance views. RelationBadge shows at most one badge, and
 * the powermessage badge takes priority over the liked badge.
 */
package profilecard

import androidx.compose.animation.Crossfade
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.mirelix.lavendr.R
import app.model.swiping.ProfileDetail
import app.model.swiping.SwipingProfile
import app.model.swiping.toProfileDetails
import app.model2.RoleType
import app.theme2.badgePills
import app.ui.components.RelationBadge as Badge

@Composable
fun ProfileCardContent(
  profile: SwipingProfile,
  index: Int,
  showLikedBadge: Boolean,
  useMiles: Boolean,
  modifier: Modifier = Modifier,
) {
  Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
    // The Box aligns to TopStart, so this Row sets its own BottomCenter alignment to sit at the
    // bottom of the card across its full width.
    Row(
      modifier =
        Modifier.align(
            Alignment.BottomCenter,
          )
          .fillMaxWidth()
          .padding(20.dp),
      horizontalArrangement = Arrangement.spacedBy(4.dp),
      verticalAlignment = Alignment.Bottom,
    ) {
      // animateContentSize smooths the height change when the detail switches, for example from a
      // three-line bio to a one-line role. weight(1f) gives the column all the width the row has
      // left.
      Column(
        modifier = Modifier.animateContentSize().weight(1f),
        verticalArrangement = Arrangement.spacedBy(2.dp),
        horizontalAlignment = Alignment.Start,
      ) {
        Name(
          name = profile.name,
          age = profile.age,
          isVerified = profile.isVerified,
        )
        val profileDetailList = profile.toProfileDetails()
        // Falls back to the distance when the index is outside the detail list
        val profileDetail = when {
          // Example: with three details, index 2 shows the third detail. Index 3 or -1 shows the
          // distance if it is set, and shows nothing otherwise.
          index >= 0 && index < profileDetailList.size -> profileDetailList[index]
          profile.distance != null -> ProfileDetail.DistanceDetail(profile.distance)
          else -> null
        }
        // A null detail draws nothing, so the card shows only the name and any badge.
        profileDetail?.let { detail ->
          ProfileInfo(detail = detail, useMiles = useMiles)
        }
        RelationBadge(
          profile = profile,
          showLikedBadge = showLikedBadge,
          pillTextStyle = MaterialTheme.typography.badgePills.copy(fontSize = 13.sp),
          modifier = Modifier.padding(top = 12.dp),
        )
      }
    }
  }
}

@Composable
private fun Bio(text: String, modifier: Modifier = Modifier) {
  // The bio is limited to three lines and ends with an ellipsis, which keeps the overlay height
  // bounded.
  Text(
    color = Color.White,
    text = text,
    modifier = modifier,
    overflow = TextOverflow.Ellipsis,
    maxLines = 3,
  )
}


@Composable
private fun CardInfoText(text: String, modifier: Modifier = Modifier) {
  Text(
    color = Color.White,
    text = text,
    modifier = modifier,
  )
}

@Composable
private fun Distance(meters: Int, useMiles: Boolean, modifier: Modifier = Modifier) {
  // The number comes from ProfileDetail.toDisplayValue with the same useMiles flag. Here the flag
  // only chooses which string resource formats that number.
  val distanceText =
    if (useMiles) {
      stringResource(R.string.L5, meters)
    } else {
      stringResource(R.string.M5, meters)
    }

  Row(
    modifier = modifier,
    verticalAlignment = Alignment.Top,
    horizontalArrangement = Arrangement.spacedBy(8.dp),
  ) {
    // The icon has a null contentDescription, so accessibility services read only the distance
    // text beside it.
    Icon(
      painter = painterResource(R.drawable.N0),
      contentDescription = null,
      modifier = Modifier.size(20.dp),
      tint = Color.White,
    )
    CardInfoText(distanceText)
  }
}

@Composable
private fun Name(name: String, age: Int?, isVerified: Boolean, modifier: Modifier = Modifier) {
  Row(
    modifier = modifier,
    horizontalArrangement = Arrangement.spacedBy(8.dp),
    verticalAlignment = Alignment.CenterVertically,
  ) {
    // weight(1f, fill = false) lets a long name shrink and ellipsize while the age and verified
    // mark stay visible. A short name keeps its natural width.
    Text(
      text = name,
      color = Color.White,
      style = MaterialTheme.typography.h1,
      overflow = TextOverflow.Ellipsis,
      maxLines = 1,
      modifier = Modifier.weight(1f, fill = false),
    )
    // A null age is left out entirely rather than shown as a placeholder.
    if (age != null) {
      Text(
        text = age.toString(),
        color = Color.White,
        style = MaterialTheme.typography.h1,
      )
    }
    if (isVerified) {
      Image(
        painter = painterResource(R.drawable.P2),
        contentDescription = null,
      )
    }
  }
}

@Composable
private fun ProfileInfo(detail: ProfileDetail, useMiles: Boolean, modifier: Modifier = Modifier) {
  // Crossfade animates whenever the detail changes by equality. Any ProfileDetail kind not matched
  // here draws nothing.
  Crossfade(targetState = detail, modifier = modifier) { currentDetail ->
    when (currentDetail) {
      is ProfileDetail.BioDetail -> Bio(text = currentDetail.bio)
      is ProfileDetail.RoleDetail -> Role(role = currentDetail.role)
      is ProfileDetail.DistanceDetail -> Distance(meters = currentDetail.toDisplayValue(useMiles), useMiles = useMiles)
      else -> {}
    }
  }
}

/**
 * Small badge for liked or powermessaged states.
 */
@Composable
private fun RelationBadge(
  profile: SwipingProfile,
  showLikedBadge: Boolean,
  pillTextStyle: TextStyle,
  modifier: Modifier = Modifier,
) {
  // The order of checks matters. A profile that is both powermessaged and liked shows only the
  // powermessage badge, whatever showLikedBadge is. A null receivedRelation fails both == true
  // checks, so no badge is drawn.
  when {
    profile.receivedRelation?.powermessaged == true -> {
      Badge(
        text = stringResource(R.string.a2),
        textColor = colorResource(id = R.color.f),
        color = colorResource(id = R.color.b),
        style = pillTextStyle,
        modifier = modifier,
      )
    }
    // The liked badge needs both the received like and the caller's showLikedBadge flag.
    profile.receivedRelation?.liked == true && showLikedBadge -> {
      Badge(
        text = stringResource(R.string.f1),
        textColor = colorResource(id = R.color.k),
        color = colorResource(id = R.color.h),
        style = pillTextStyle,
        modifier = modifier,
      )
    }
    else -> {}
  }
}

@Composable
private fun Role(role: RoleType, modifier: Modifier = Modifier) {
  Row(
    modifier = modifier,
    verticalAlignment = Alignment.CenterVertically,
    horizontalArrangement = Arrangement.spacedBy(8.dp),
  ) {
    Icon(
      painter = painterResource(R.drawable.g2),
      contentDescription = null,
      modifier = Modifier.size(20.dp),
      tint = Color.White,
    )
    // The label text is looked up from the string resource id carried by the RoleType.
    CardInfoText(stringResource(role.resId))
  }
}
