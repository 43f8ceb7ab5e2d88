package app.options

import com.mirelix.lavendr.R

/**
 * The premium features the profile tab advertises, one banner each, with the pictures and texts of
 * the premium screen's matching page. No pride art or per-feature animation ships, so the pride
 * image is the regular one and every banner plays the premium banner animation.
 */
enum class PremiumItem(
    val title: Int,
    val description: Int,
    val imageResId: Int,
    val prideImageResId: Int = imageResId,
    val bannerAnimation: Int = R.raw.m,
) {
    LIKES(R.string.Hb, R.string.ub, R.drawable.A3),
    MY_HISTORY(R.string.xb, R.string.mb, R.drawable.t3),
    HOT_SHOTS(R.string.yb, R.string.nb, R.drawable.u3),
    POWER_MESSAGE(R.string.Cb, R.string.qb, R.drawable.x3),
    ADS(R.string.vb, R.string.kb, R.drawable.r3),
    REWIND(R.string.nc, R.string.mc, R.drawable.z3),
    OUT_OF_LIKES(R.string.Ab, R.string.pb, R.drawable.w3),
    STICKERS(R.string.Fb, R.string.sb, R.drawable.H3),
    FILTERS(R.string.wb, R.string.lb, R.drawable.s3),
    PRIVATE_MODE(R.string.zb, R.string.ob, R.drawable.v3),
    TRAVELING_LOCATION(R.string.Gb, R.string.tb, R.drawable.I3),
    AFTER_MATCH_PHOTOS(R.string.Db, R.string.rb, R.drawable.y3),
}
