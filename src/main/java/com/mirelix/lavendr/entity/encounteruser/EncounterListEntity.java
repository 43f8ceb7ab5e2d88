/*
 * Holds the encounter users that Gson maps from a JSON "profiles" array; the getter returns that
 * list as stored.
 */
package com.mirelix.lavendr.entity.encounteruser;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EncounterListEntity {

    @Expose
    @SerializedName("profiles")
    private List<EncounterUserEntity> mEncounterList;

    public List<EncounterUserEntity> getEncounterList() {
        return mEncounterList;
    }
}
