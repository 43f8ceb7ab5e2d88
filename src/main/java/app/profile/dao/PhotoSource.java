package app.profile.dao;

import java.util.List;

import kotlin.coroutines.Continuation;

import oj.Flow;

/**
 * Continuation-taking methods return either the result or the suspension marker.
 */
public interface PhotoSource {

  Object savePhotos(List photos, Continuation continuation);

  Object deletePhotosByProfile(Long profileId, Continuation continuation);

  Flow observePhotosByProfile(Long profileId);
}
