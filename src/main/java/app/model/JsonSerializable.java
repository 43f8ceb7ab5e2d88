package app.model;

import org.json.JSONObject;

/**
 * Allows JSON serialization
 */
public interface JsonSerializable {

    /**
     * Returns this object's JSON form as an org.json JSONObject.
     */
    JSONObject toJson();
}
