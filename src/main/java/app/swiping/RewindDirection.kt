package app.swiping

/**
 * The side a rewound card comes back from; None shows it in place.
 */
enum class RewindDirection { None, Left, Right }
