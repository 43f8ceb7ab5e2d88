/*
 * A new-photo message that keeps references to a user and a photo, as passed to the constructor.
 */
package com.mirelix.lavendr.entity.messaging.messages;

import com.mirelix.lavendr.entity.firebaseuser.FirebaseUser;
import com.mirelix.lavendr.model.entity.Photo;

import java.util.Date;

public class NewPhotoMessageEntity extends MessageEntity {

    private FirebaseUser mUser;
    private Photo mPhoto;

    public NewPhotoMessageEntity() {
        this.mUser          = null;
        this.mPhoto         = null;
    }

    public NewPhotoMessageEntity( String key, Date date, long senderId, FirebaseUser user, Photo photo) {
        // The type is fixed to NEWPHOTO. The user and photo are stored as given, without null
        // checks.
        super(key, MessageType.NEWPHOTO, date, senderId);
        this.mUser          = user;
        this.mPhoto         = photo;
    }
}
