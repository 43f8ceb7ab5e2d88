package app.account;

import com.mirelix.lavendr.entity.PhotoOrderSendEntity;
import com.mirelix.lavendr.model.entity.Photo;

import kotlin.coroutines.Continuation;

public interface PhotoOrderApi {

    Object deletePhoto(Photo request, Continuation continuation);

    Object reorderPhotos(PhotoOrderSendEntity request, Continuation continuation);

    /**
     * Takes a PhotoUploadData object, whereas PhotoUploadApi sends a raw body to a URL.
     */
    Object uploadPhoto(PhotoUploadData request, Continuation continuation);
}
