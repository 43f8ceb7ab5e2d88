package app.deeplink

import app.prefs.UserPreferences
import app.prefs.isOlderThanDays
import app.remoteconfig.AppRemoteConfig

/**
 * Whether the face-photo prompt may come now: face detection is on, the app was installed
 * facePicAfterInstallDays ago or more, the first prompt is not older than facePicMaxDays, and the
 * last one is facePicShowDelayDays old or more.
 */
fun isEligible(prefs: UserPreferences, remoteConfig: AppRemoteConfig): Boolean =
    remoteConfig.isDetectFacesOnPhotos &&
        prefs.installDate.isOlderThanDays(remoteConfig.facePicAfterInstallDays.toInt().coerceAtLeast(0)) &&
        !prefs.facePicFirstDisplayedDate.isOlderThanDays(remoteConfig.facePicMaxDays.toInt().coerceAtLeast(0)) &&
        (prefs.facePicDisplayedDate == null ||
            prefs.facePicDisplayedDate.isOlderThanDays(remoteConfig.facePicShowDelayDays.toInt().coerceAtLeast(0)))
