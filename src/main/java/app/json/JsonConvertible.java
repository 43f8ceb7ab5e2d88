package app.json;

import org.json.JSONObject;

/**
 * Elements passed to JsonHelper.toJsonArray must implement this, because they are cast without a
 * check.
 */
public interface JsonConvertible {

	/**
	 * Creates JSONObject from any object
	 *
	 * @return json representation of this object
	 */
	public JSONObject toJsonObject();
}
