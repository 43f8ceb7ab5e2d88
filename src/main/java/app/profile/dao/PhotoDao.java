package app.profile.dao;

import com.mirelix.lavendr.model.entity.Photo;

import java.util.List;

import kotlin.coroutines.Continuation;

import oj.Flow;

/**
 * Same Continuation convention as ProfileDao; profileId is boxed, and a null id matches no rows in
 * the implementation.
 */
public interface PhotoDao {
  Object insertPhotos(List photos, Continuation continuation);

  Object insertPhoto(Photo photo, Continuation continuation);

  Flow observePhotosByProfileId(Long profileId);

  Object getPhotosByProfileId(Long profileId, Continuation continuation);

  Object deletePhotosByProfileId(Long profileId, Continuation continuation);

  Object deletePhoto(long photoId, Continuation continuation);

  Object updatePosition(long photoId, int newPosition, Continuation continuation);

  Object deleteInstagramPhotos(Long profileId, Continuation continuation);
}
