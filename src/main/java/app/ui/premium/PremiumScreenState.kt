package app.ui.premium

/** What the paywall shows: its products, a loading state, an error, or nothing once done. */
enum class PremiumScreenState { Data, Loading, Error, Finish }
