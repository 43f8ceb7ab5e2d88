/*
 * Seven stickers, each pairing a lowercase string key with a drawable resource id for its image,
 * both read through the getters.
 */
package app.model2;

import com.mirelix.lavendr.R;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum StickerType {
    STICKER_1("sticker_1", R.drawable.F4),
    STICKER_2("sticker_2", R.drawable.G4),
    STICKER_3("sticker_3", R.drawable.H4),
    STICKER_4("sticker_4", R.drawable.I4),
    STICKER_5("sticker_5", R.drawable.J4),
    STICKER_6("sticker_6", R.drawable.K4),
    STICKER_7("sticker_7", R.drawable.L4);

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
    /**
     * Distinct text per constant, "sticker_1" through "sticker_7", giving each sticker a string
     * form.
     */
    private final String key;
    private final int resId;

    StickerType(String key, int resId) {
        this.key = key;
        this.resId = resId;
    }

    public final String getKey() {
        return this.key;
    }

    public final int getResId() {
        return this.resId;
    }
}
