package app.profile.dao;

import com.mirelix.lavendr.model.database.sql.PhrasesUpdate;
import com.mirelix.lavendr.model.entity.profile.MyProfile;

import kotlin.coroutines.Continuation;

import oj.Flow;

/**
 * Each suspending method takes the caller's Continuation and returns either its result or the
 * coroutine suspension marker.
 */
public interface ProfileDao {
  Flow observeProfile();

  Object saveProfile(MyProfile myProfile, Continuation continuation);

  Object setProfileFlag(long id, boolean flagged, Continuation continuation);

  Object updateNickname(long profileId, String username, Continuation continuation);

  Object updateBio(long profileId, String bio, Continuation continuation);

  Object updateLocation(long profileId, String locationName, Continuation continuation);

  Object updatePhrases(PhrasesUpdate phrases, Continuation continuation);
}
