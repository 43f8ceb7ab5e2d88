package app.ext

/**
 * Hours are dropped and minutes wrap at 60. For example, 3,725,000 ms gives 3725 s, which is 2
 * minutes and 5 seconds, so "2:05".
 */
fun formatDuration(millis: Long): String {
    val totalSeconds = millis / 1000
    val minutes = totalSeconds % 3600 / 60
    val seconds = totalSeconds % 60
    return String.format("%1\$d:%2\$02d", minutes, seconds)
}
