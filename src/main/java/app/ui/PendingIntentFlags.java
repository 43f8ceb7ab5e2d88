package app.ui;

import android.app.PendingIntent;
import android.os.Build;

public abstract class PendingIntentFlags {
	/**
	 * Chosen once when the class loads; FLAG_IMMUTABLE exists only from API 23 (M).
	 */
	private static final int pendingFlags=
			Build.VERSION.SDK_INT>=Build.VERSION_CODES.M
					? PendingIntent.FLAG_IMMUTABLE|PendingIntent.FLAG_UPDATE_CURRENT
					: PendingIntent.FLAG_UPDATE_CURRENT;

	/**
	 * - Android 6.0 (M) ou superior: FLAG_IMMUTABLE + FLAG_UPDATE_CURRENT
	 * - abaixo do Android 6.0: apenas FLAG_UPDATE_CURRENT
	 */
	public static final int getPendingFlags(){
		return pendingFlags;
	}
}
