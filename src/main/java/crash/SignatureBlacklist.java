/*
 * Holds a set of crash signature strings and converts it to and from a JSON object with one
 * "Signatures" array; the HashSet collapses duplicates both on add and on parse.
 */
package crash;

import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONObject;

import app.json.JsonConvertible;

import util.Logger;

public class SignatureBlacklist implements JsonConvertible {
    private static final String TAG = "d";
    public final HashSet<String> signatures = new HashSet<>();

    @Override
    public JSONObject toJsonObject() {
        JSONObject blacklist = new JSONObject();
        try {
            blacklist.put("Signatures", new JSONArray(this.signatures));
        } catch (Exception ex) {
            Logger.error(TAG, "Failed to convert to json.", ex);
        }
        return blacklist;
    }

    public static SignatureBlacklist parse(String json) {
        // A null input yields null rather than an empty blacklist.
        if (json == null) {
            return null;
        }
        SignatureBlacklist blacklist = new SignatureBlacklist();
        try {
            JSONObject result = new JSONObject(json);
            // A missing "Signatures" key is not an error and gives an empty blacklist.
            if (result.has("Signatures")) {
                JSONArray signatures = result.getJSONArray("Signatures");
                for (int i = 0; i < signatures.length(); i++) {
                    blacklist.signatures.add(signatures.getString(i));
                }
            }
            return blacklist;
        } catch (Exception ex) {
            Logger.error(TAG, "Failed to parse json for: " + json, ex);
            return null;
        }
    }
}
