package app.json;

import org.json.JSONObject;

/**
 * Implementations build one model from one JSON object; JsonHelper calls create once per element.
 */
public interface ModelFactory {
    /**
     * This should create and fill an object of the given type with given json object.
     *
     * @param jsonObject json object used to fill model fields.
     *
     * @return instance of object of given type, if parsing failed null should be returned.
     */
    public JsonConvertible create(JSONObject jsonObject);
}
