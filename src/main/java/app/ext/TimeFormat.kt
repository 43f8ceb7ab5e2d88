package app.ext

/**
 * Hours are folded into minutes. For example, 3,725,000 ms gives 3725 s, which is 62 minutes and
 * 5 seconds, so "62:05".
 */
fun formatDuration(millis: Long): String {
    val totalSeconds = millis / 1000
    val minutes = totalSeconds / 60
    val seconds = totalSeconds % 60
    return String.format("%1\$d:%2\$02d", minutes, seconds)
}
