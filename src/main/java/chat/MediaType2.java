/*
 * Declares three media kinds: Photo, Video and Audio.
 */
package chat;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum MediaType2 {
    Photo,
    Video,
    Audio;

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
}
