/*
 * Defines a closed set of settings and profile rows, each fixing its icon, title, optional
 * subtitle and badge flag through the base constructor. Object subtypes are single fixed rows that
 * carry no value. Data class subtypes wrap a MutableLiveData supplied by the caller, so whoever
 * owns that holder updates the row's value and observers see it. Because the hierarchy is sealed,
 * a when over OptionItem or NotificationOption can be checked for exhaustiveness.
 */
package app.options

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.lifecycle.MutableLiveData
import com.mirelix.lavendr.R
import com.mirelix.lavendr.entity.SpotifySong

/** A sealed class hierarchy for option items.
 *
 *  @property iconRes The optional leading icon
 *  @property titleRes The title
 *  @property data The optional [MutableLiveData] holding the option's value
 *  @property subtitleRes The optional subtitle
 *  @property showBadge Extra display flag, off by default
 * */
sealed class OptionItem(
    @DrawableRes val iconRes: Int?,
    @StringRes open val titleRes: Int,
    open val data: MutableLiveData<*>? = null,
    @StringRes val subtitleRes: Int? = null,
    val showBadge: Boolean = false
) {

    /**
     * Each object is a singleton with no data, so a row of this kind matches by identity or an is
     * check.
     */
    object DefaultOption : OptionItem(R.drawable.K1, R.string.F3)

    /**
     * Data class equality compares the wrapped MutableLiveData, which does not override equals, so
     * two Birthday rows are equal only when they share the same holder instance.
     */
    data class Birthday(
        override val data: MutableLiveData<String>
    ) : OptionItem(R.drawable.L1, R.string.b0, data)

    object ProfileOption : OptionItem(R.drawable.M1, R.string.e5)

    object SettingsOption : OptionItem(R.drawable.Z, R.string.uc)

    object ExtraOption : OptionItem(R.drawable.z1, R.string.vc)

    object InfoOption : OptionItem(R.drawable.a0, R.string.wc)

    object HelpOption : OptionItem(R.drawable.b0, R.string.xc)

    data class Email(
        override val data: MutableLiveData<String>
    ) : OptionItem(R.drawable.N1, R.string.p0, data)

    data class FavoriteArtists(
        override val data: MutableLiveData<String>
    ) : OptionItem(R.drawable.t2, R.string.o6, data)

    /**
     * Unlike the String and Boolean rows, this holder carries a SpotifySong entity, so its
     * observers receive the whole object.
     */
    data class FavoriteSong(
        override val data: MutableLiveData<SpotifySong>
    ) : OptionItem(R.drawable.b2, R.string.u0, data)

    /**
     * Passes null as the icon, so the row renders with a title only.
     */
    data class FilterAutoRange(
        override val data: MutableLiveData<Boolean>
    ) : OptionItem(null, R.string.Ac, data)

    /**
     * The named showBadge argument skips subtitleRes, which keeps its null default while the badge
     * is on.
     */
    data class FilterLocation(
        override val data: MutableLiveData<String>
    ) : OptionItem(R.drawable.O1, R.string.I2, data, showBadge = true)

    /**
     * Positional arguments map in order: icon, title, data, subtitle A6, then showBadge set to
     * true.
     */
    data class FilterVerified(
        override val data: MutableLiveData<Boolean>
    ) : OptionItem(R.drawable.P1, R.string.C2, data, R.string.A6, true)

    // The data is only exposed through the override, not passed to the base class
    data class Fingerprint(
        override val data: MutableLiveData<Boolean>
    ) : OptionItem(R.drawable.Q1, R.string.z0)

    /**
     * Has a subtitle but no data holder, so it shows static text only.
     */
    object LabelOption : OptionItem(R.drawable.R1, R.string.C6, subtitleRes = R.string.Bc)

    data class Height(
        override val data: MutableLiveData<String>
    ) : OptionItem(R.drawable.S1, R.string.R0, data)

    object LinkOption : OptionItem(R.drawable.U1, R.string.N6)

    // The data is only exposed through the override, not passed to the base class
    data class HideAge(
        override val data: MutableLiveData<Boolean>
    ) : OptionItem(R.drawable.V1, R.string.S0)

    // The data is only exposed through the override, not passed to the base class
    data class HideDistance(
        override val data: MutableLiveData<Boolean>
    ) : OptionItem(R.drawable.W1, R.string.T0)

    /**
     * Shares drawable g2 with MyRole, so the icon alone cannot tell the two rows apart; use the
     * type.
     */
    data class HisRole(
        override val data: MutableLiveData<String>
    ) : OptionItem(R.drawable.g2, R.string.O6, data)

    data class Id(
        override val data: MutableLiveData<String>
    ) : OptionItem(R.drawable.X1, R.string.h7, data)

    data class Instagram(
        override val data: MutableLiveData<String>
    ) : OptionItem(R.drawable.H0, R.string.Z0, data)

    object MenuOption : OptionItem(R.drawable.Y1, R.string.C7)

    object ListOption : OptionItem(R.drawable.Z1, R.string.D)

    object GridOption : OptionItem(R.drawable.a2, R.string.h8)

    /**
     * Uses drawable m2, which Name also uses.
     */
    object TagOption : OptionItem(R.drawable.m2, R.string.m8)

    /**
     * Same icon as HisRole but a different title, o8 instead of O6.
     */
    data class MyRole(
        override val data: MutableLiveData<String>
    ) : OptionItem(R.drawable.g2, R.string.o8, data)

    data class Name(
        override val data: MutableLiveData<String>
    ) : OptionItem(R.drawable.m2, R.string.o1, data)

    /** Base class for notification toggles, which have no icon */
    sealed class NotificationOption(
        @StringRes override val titleRes: Int,
        override val data: MutableLiveData<Boolean>
    ) : OptionItem(null, titleRes, data)

    /**
     * NotificationOption forwards this title and holder to the base with a null icon, so every
     * notification toggle here has no leading icon.
     */
    data class NotificationBirthday(
        override val data: MutableLiveData<Boolean>
    ) : NotificationOption(R.string.x1, data)

    data class NotificationFeelings(
        override val data: MutableLiveData<Boolean>
    ) : NotificationOption(R.string.y1, data)

    data class NotificationLocations(
        override val data: MutableLiveData<Boolean>
    ) : NotificationOption(R.string.z1, data)

    data class NotificationMessagesPreview(
        override val data: MutableLiveData<Boolean>
    ) : NotificationOption(R.string.D2, data)

    data class NotificationNewInstagramPhoto(
        override val data: MutableLiveData<Boolean>
    ) : NotificationOption(R.string.A1, data)

    data class NotificationNewPhoto(
        override val data: MutableLiveData<Boolean>
    ) : NotificationOption(R.string.B1, data)

    data class NotificationRelationshipStatus(
        override val data: MutableLiveData<Boolean>
    ) : NotificationOption(R.string.C1, data)

    /**
     * Declared open rather than as a data class, so it can be subclassed and its equals is plain
     * identity rather than a comparison of data.
     */
    open class NotificationDefaultOption(
        override val data: MutableLiveData<Boolean>
    ) : NotificationOption(R.string.E1, data)

    data class NotificationSurgeAnnouncements(
        override val data: MutableLiveData<Boolean>
    ) : NotificationOption(R.string.D1, data)

    object ToggleOption : OptionItem(R.drawable.c2, R.string.p1)

    object ShareOption : OptionItem(R.drawable.d2, R.string.M1)

    object ReportOption : OptionItem(R.drawable.e2, R.string.Tb)

    /**
     * Here the fourth positional argument is the subtitle Dc, and showBadge keeps its false
     * default.
     */
    data class PrivateMode(
        override val data: MutableLiveData<Boolean>
    ) : OptionItem(R.drawable.f2, R.string.h2, data, R.string.Dc)

    // The data is only exposed through the override, not passed to the base class
    data class RateFeedbackBanner(
        override val data: MutableLiveData<Boolean>
    ) : OptionItem(R.drawable.t, R.string.H6, subtitleRes = R.string.I6, showBadge = true)

    /**
     * Reuses title H6, which RateFeedbackBanner also uses, so code that tells rows apart must
     * check the type, not titleRes.
     */
    object BlockOption : OptionItem(R.drawable.t0, R.string.H6)

    object MuteOption : OptionItem(R.drawable.i2, R.string.y0)

    object SearchOption : OptionItem(R.drawable.j2, R.string.md)

    object SortOption : OptionItem(R.drawable.k2, R.string.Ec)

    object ExportOption : OptionItem(R.drawable.l2, R.string.W7)

    /**
     * Like the other String-valued rows, the caller owns the holder and sets the text shown for
     * this row.
     */
    data class Weight(
        override val data: MutableLiveData<String>
    ) : OptionItem(R.drawable.n2, R.string.R2, data)

}
