/*
 * Chat message subclass that carries a sticker choice. Each StickerMessageType ties a string key
 * to a drawable resource. The first constructor takes the type directly and passes null id and
 * null receive time to MessageEntity. The second takes a stored id, time and key string and
 * resolves the key through findByKey. Because of that, getStickerType can be null when the key is
 * null or unknown.
 */
package com.mirelix.lavendr.entity;

import com.mirelix.lavendr.R;
import com.mirelix.lavendr.entity.messaging.messages.MessageEntity;

import java.util.Date;

public class StickerMessageEntity extends MessageEntity
{

    private StickerMessageType mStickerType;

    public StickerMessageType getStickerType()
    {
        return mStickerType;
    }

    /**
     * Each constant pairs the key that identifies the sticker as a string with the drawable that
     * renders it. Adding a sticker needs both a unique key and a resource.
     */
    public enum StickerMessageType
    {
        STICKER_1("sticker_1", R.drawable.sticker_01),
        STICKER_2("sticker_2", R.drawable.sticker_02),
        STICKER_3("sticker_3", R.drawable.sticker_03),
        STICKER_4("sticker_4", R.drawable.sticker_04),
        STICKER_5("sticker_5", R.drawable.sticker_05),
        STICKER_6("sticker_6", R.drawable.sticker_06),
        STICKER_7("sticker_7", R.drawable.sticker_07);

        private String mKey;
        private int mResId;

        StickerMessageType(String key, int resId)
        {
            mKey = key;
            mResId = resId;
        }

        public String getKey()
        {
            return mKey;
        }

        public int getResId()
        {
            return mResId;
        }

        /**
         * Linear, case-insensitive scan over all constants. "STICKER_3" returns STICKER_3, while
         * null or "sticker_9" returns null, so callers must handle a null result.
         */
        public static StickerMessageType findByKey(String key)
        {
            if (key == null)
            {
                return null;
            }

            for (StickerMessageType type : StickerMessageType.values())
            {
                if (type.getKey().equalsIgnoreCase(key))
                {
                    return type;
                }
            }

            return null;
        }
    }

    public StickerMessageEntity(long senderId, StickerMessageType stickerType)
    {
        // Passes null for id and receive time, and sends senderId and the STICKER type up to
        // MessageEntity.
        super(null, MessageType.STICKER, null, senderId);
        mStickerType = stickerType;
    }

    public StickerMessageEntity(String id, Date receivedAt,long senderId, String stickerKey)
    {
        super(id, MessageType.STICKER, receivedAt, senderId);
        // Can leave mStickerType null when stickerKey matches no constant.
        mStickerType = StickerMessageType.findByKey(stickerKey);
    }

}
