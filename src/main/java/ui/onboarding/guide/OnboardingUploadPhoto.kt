/*
 * Shows the onboarding step where the user adds profile photos. OnboardingUploadPhotoScreen shows
 * an intro layout while the photos list is empty and a six-slot grid once it is not. The grid
 * fills slots from the list in order and puts dashed upload placeholders in the rest. Each photo
 * cell stacks a bitmap decoded locally from blurHash under an image Coil loads from largeUrl.
 * Every user action leaves through PhotoActions callbacks, so the caller owns the photo list and
 * reacts to uploads, deletes and load errors.
 */
package ui.onboarding.guide

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.theme2.colorOnSurfaceInverse
import app.theme2.paragraph
import app.theme2.photoContainerBorder
import app.theme2.textColorSecondary
import app.theme2.textFieldBackground
import app.ui.components.TextButton
import app.ui.components.SimpleTopBar
import app.ui.components.dashedBorder
import app.prefs.BitmapLoader
import coil.compose.rememberAsyncImagePainter
import coil.request.ErrorResult
import coil.request.ImageRequest
import coil.request.SuccessResult
import onboarding.OnboardingProgressbar
import com.mirelix.lavendr.R

@Composable
fun OnboardingPhotoGrid(
    photos: List<PhotoViewItem>,
    photoActions: PhotoActions,
    modifier: Modifier = Modifier
) {
    // The placeholder's background, border and clip all use this shape, and PhotoItem gets it too,
    // so both kinds of cell have the same corners.
    val photoShape = RoundedCornerShape(6.dp)
    // Three fixed columns with six items give exactly two rows; the vertical padding adds space
    // above and below the whole grid, not between rows.
    LazyVerticalGrid(
        columns = GridCells.Fixed(3),
        modifier = modifier,
        contentPadding = PaddingValues(vertical = 8.dp),
    ) {
        // Six slots: uploaded photos first, the rest are upload placeholders
        items(6) { index ->
            Box(contentAlignment = Alignment.TopStart) {
                // Slots are chosen by index. With two photos, slots 0 and 1 show photos and slots
                // 2 to 5 show placeholders. With seven or more, only the first six appear. With
                // none, all six are placeholders.
                if (index >= photos.size) {
                    // The 0.666 aspect ratio makes every slot about two wide by three tall. The
                    // clip comes before clickable so the press ripple stays inside the rounded
                    // corners.
                    Box(
                        modifier = Modifier
                            .padding(4.dp)
                            .fillMaxWidth()
                            .aspectRatio(0.666f)
                            .background(
                                MaterialTheme.colors.textFieldBackground,
                                photoShape
                            )
                            .dashedBorder(
                                width = 1.dp,
                                color = MaterialTheme.colors.photoContainerBorder,
                                shape = photoShape,
                                dashLength = 6.dp,
                                dashGap = 2.dp
                            )
                            .clip(photoShape)
                            .clickable(onClick = photoActions.onPhotoUploadClick),
                        contentAlignment = Alignment.TopStart
                    ) {
                        Icon(
                            painter = painterResource(id = R.drawable.i1),
                            contentDescription = "",
                            modifier = Modifier.align(Alignment.Center),
                            tint = MaterialTheme.colors.colorOnSurfaceInverse
                        )
                    }
                } else {
                    // A filled slot delegates to PhotoItem, which needs the enclosing Box's
                    // BoxScope for its corner badge.
                    PhotoItem(
                        photo = photos[index],
                        photoActions = photoActions,
                        photoShape = photoShape,
                        modifier = Modifier
                    )
                }
            }
        }
    }
}

@Composable
fun OnboardingUploadMoreContent(
    photos: List<PhotoViewItem>,
    photoActions: PhotoActions,
    onNextClick: () -> Unit
) {
    // This is the grid layout, used once at least one photo exists: title, subtitle, grid, then a
    // button pinned low.
    Column(
        modifier = Modifier.padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Spacer(Modifier.height(24.dp))
        Text(
            text = stringResource(id = R.string.La),
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 24.dp)
                .padding(bottom = 16.dp),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.h1,
        )
        Text(
            text = stringResource(id = R.string.k0),
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 24.dp)
                .padding(bottom = 32.dp),
            color = MaterialTheme.colors.textColorSecondary,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.paragraph,
        )
        OnboardingPhotoGrid(
            photos = photos,
            photoActions = photoActions,
            modifier = Modifier.fillMaxWidth()
        )
        // The weighted spacer takes whatever height is left, pushing the next button toward the
        // bottom of the column.
        Spacer(Modifier.weight(1f))
        TextButton(
            text = stringResource(id = R.string.S3),
            modifier = Modifier
                .padding(top = 16.dp),
            onClick = onNextClick,
        )
    }
}

@Composable
fun OnboardingUploadPhotoContent(onPhotoUploadClick: () -> Unit) {
    // This is the intro layout, used while no photos exist: title, subtitle, two sample photos and
    // one upload button.
    Column(
        modifier = Modifier.padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Spacer(Modifier.height(24.dp))
        Text(
            text = stringResource(id = R.string.R1),
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 24.dp)
                .padding(bottom = 16.dp),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.h1,
        )
        Text(
            text = stringResource(id = R.string.Ia),
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 24.dp)
                .padding(bottom = 32.dp),
            color = MaterialTheme.colors.textColorSecondary,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.paragraph,
        )
        // This adds fixed space on top of the subtitle's 32dp bottom padding, so the samples sit
        // 72dp below the subtitle text.
        Spacer(Modifier.height(40.dp))
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Equal weights split the row width evenly between the two samples after the 16dp gap
            // is taken out.
            SampleProfilePhoto(
                photoRes = R.drawable.j4,
                overlayRes = R.drawable.z,
                modifier = Modifier.weight(1f)
            )
            Spacer(Modifier.width(16.dp))
            SampleProfilePhoto(
                photoRes = R.drawable.k4,
                overlayRes = R.drawable.v0,
                modifier = Modifier.weight(1f)
            )
        }
        // As in the grid layout, this spacer pushes the upload button down to the bottom.
        Spacer(Modifier.weight(1f))
        TextButton(
            text = stringResource(id = R.string.s),
            modifier = Modifier
                .padding(top = 16.dp),
            onClick = onPhotoUploadClick,
        )
    }
}

@Composable
fun OnboardingUploadPhotoScreen(
    photos: List<PhotoViewItem>,
    photoActions: PhotoActions,
    progress: Float,
    onBackClick: (() -> Unit)?,
    onNextClick: () -> Unit,
    onSkipClick: () -> Unit,
) {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The skip action is passed only when at least one photo exists; otherwise onAction gets
        // null. onBackClick is nullable and is handed on unchanged.
        SimpleTopBar(
            onBack = onBackClick,
            onAction = if (photos.isNotEmpty()) onSkipClick else null
        ) {
            OnboardingProgressbar(progress)
        }
        // The whole body switches on whether the list is empty, so a first upload moves the user
        // from the intro layout to the grid on the next recomposition.
        if (photos.isEmpty()) {
            OnboardingUploadPhotoContent(
                onPhotoUploadClick = photoActions.onPhotoUploadClick,
            )
        } else {
            OnboardingUploadMoreContent(
                photos = photos,
                photoActions = photoActions,
                onNextClick = onNextClick,
            )
            // The Unit key makes the effect run once when the grid branch enters composition, not
            // on every recomposition. If the list empties and fills again, the branch leaves and
            // re-enters composition, so addMorePhotosScreen is called again.
            LaunchedEffect(Unit) {
                photoActions.addMorePhotosScreen()
            }
        }
    }
}

/**
 * This is a BoxScope extension so the delete badge can use align; it adds three siblings to the
 * caller's Box, not a container of its own.
 */
@Composable
fun BoxScope.PhotoItem(
    photo: PhotoViewItem,
    photoActions: PhotoActions,
    photoShape: Shape,
    modifier: Modifier
) {
    // Locally decoded bitmap shown beneath the remote image
    val bitmap = remember(photo.blurHash) {
        // Decoded when this item is first composed and again whenever its photo changes. If the
        // result is null, the local layer is skipped and only the remote image is drawn.
        BitmapLoader.decode(photo.blurHash)
    }
    // Both image layers share this modifier, so they cover the same clipped rectangle at the same
    // size. A tap anywhere on the photo sends that photo to onPhotoDeleteClick.
    val modifierWithClick = modifier
        .padding(4.dp)
        .fillMaxWidth()
        .aspectRatio(0.666f)
        .clip(photoShape)
        .clickable {
            photoActions.onPhotoDeleteClick(photo)
        }
    // The local bitmap is drawn first, so the remote image paints over it once loaded. Until then
    // the decoded preview shows through, cropped to fill the cell.
    if (bitmap != null) {
        Image(
            bitmap = bitmap.asImageBitmap(),
            contentDescription = "",
            modifier = modifierWithClick,
            contentScale = ContentScale.Crop
        )
    }
    // The request targets largeUrl and uses only the error callback; the start, cancel and success
    // hooks do nothing.
    val painter = ImageRequest.Builder(LocalContext.current)
        .data(photo.largeUrl)
        .listener(object : ImageRequest.Listener {
            override fun onStart(request: ImageRequest) {
            }

            override fun onCancel(request: ImageRequest) {
            }

            override fun onSuccess(request: ImageRequest, result: SuccessResult) {
            }

            // Load failures go back to the caller with the photo they belong to, so the caller can
            // decide what to do with that entry.
            override fun onError(request: ImageRequest, result: ErrorResult) {
                photoActions.onPhotoLoadError(photo)
            }
        })
        .build()
        .let {
            rememberAsyncImagePainter(it)
        }
    // No contentScale is set, so Compose's default Fit applies. Unlike the cropped bitmap beneath
    // it, this layer may not fill the cell.
    Image(
        painter = painter,
        contentDescription = "",
        modifier = modifierWithClick
    )
    // The badge uses the plain modifier, not modifierWithClick, so it has no click handler of its
    // own. It sits in the top-end corner, inset 10dp.
    Image(
        painter = painterResource(id = R.drawable.X),
        contentDescription = "",
        modifier = modifier
            .align(Alignment.TopEnd)
            .padding(10.dp)
    )
}

@Composable
fun SampleProfilePhoto(
    photoRes: Int,
    overlayRes: Int,
    modifier: Modifier = Modifier,
    size: Dp = 30.dp
) {
    // The photo reserves half the overlay size as bottom padding, and the overlay is centered at
    // the bottom edge. With the default 30dp, that is 15dp of padding, so the icon straddles the
    // photo's lower edge, half over it and half below.
    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        Image(
            painter = painterResource(id = photoRes),
            contentDescription = "",
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = size / 2),
            contentScale = ContentScale.Crop
        )
        Image(
            painter = painterResource(id = overlayRes),
            contentDescription = "",
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .size(size)
        )
    }
}
