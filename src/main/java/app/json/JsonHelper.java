package app.json;

import java.io.Serializable;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Dictionary;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.Logger;

/**
 * Utility class for common JSON serialization operations
 */
public abstract class JsonHelper {
	private static final String TAG = "c";

	/**
	 * Boxed primitive classes; toJsonString writes all but Character unquoted and lower-cased, so
	 * Boolean.TRUE is written as true.
	 */
	private final static Set WRAPPER_TYPES = buildWrapperSet();

	/**
	 * Parses given raw json data with given model factory.
	 *
	 * Errors during parsing are logged, invalid json data does not throw exception.
	 *
	 * @param data json data to parse.
	 * @param modelFactory model factory with which we parse data.
	 * @return instance of JsonConvertible, if cannot parse inner information, return null.
	 */
	public static JsonConvertible parse(String data, ModelFactory modelFactory) {
		// Null input returns null without logging. Malformed text or an exception from the factory
		// is logged and also returns null.
		if (data == null) {
			return null;
		}
		try {
			JSONObject jsonObject = new JSONObject(data);
			return modelFactory.create(jsonObject);
		} catch (Exception e) {
			Logger.error(TAG, "Failed to parse json for: " + data, e);
		}

		return null;
	}

	/**
	 * Converts a json value into a serializable one: arrays become lists, objects become maps,
	 * any other non-serializable value becomes null.
	 */
	public static Object toSerializable(Object jsonValue) throws JSONException {
		// Anything Serializable, including String and boxed numbers, is returned as it is before
		// the array and object checks run.
		if (jsonValue == null || jsonValue instanceof Serializable) {
			return jsonValue;
		}

		if (jsonValue instanceof JSONArray) {
			return toList((JSONArray)jsonValue);
		}

		if (jsonValue instanceof JSONObject) {
			return toMap((JSONObject)jsonValue);
		}

		// Any other non-serializable value becomes null, and callers such as ViewNode drop it.
		return null;
	}

	/**
	 * Convert arbitrary object to JSON string format, uses code smarter then simple .toString().
	 * Does the same as toString(), except strings are wrapped in "", this
	 * can be managed with second parameter.
	 *
	 * Supports native Java types (byte, int, float, double, long, short, boolean)
	 * and all wrappers.
	 *
	 * @param object object do dump to json string.
	 * @param quoteAllStrings single strings will be enclosed in quotes if this is set to true,
	 *                        otherwise only strings in containers will be put to quotes.
	 * @return json string dump of internal data.
	 */
	public static String toJsonString(Object object, boolean quoteAllStrings) {
		// A null nested element comes back null and StringBuilder appends it as the text null, so
		// a list of null and "a" gives [null, "a"].
		if (object == null) {
			return null;
		}

		StringBuilder result = new StringBuilder();

		Class objectClass = object.getClass();
		if (objectClass != Character.class && (objectClass.isPrimitive() || JsonHelper.WRAPPER_TYPES.contains(objectClass))) {

			// primitives and their wrappers are written unquoted, in lower case
			result.append(object.toString().toLowerCase());

		} else {

			if (objectClass == String.class) {
				// Only a top-level string depends on quoteAllStrings. Containers always pass true
				// for their elements.
				result.append(quoteAllStrings ? "\"" + object.toString() + "\"" : object.toString());
			} else if (objectClass.isArray()) {
				result.append("[");
				// Reflection handles primitive arrays too, so an int[] holding 1 and 2 gives [1,
				// 2].
				int length = Array.getLength(object);

				for (int i = 0; i < length; i++) {
					if (i > 0) {
						result.append(", ");
					}
					result.append(toJsonString(Array.get(object, i), true));
				}
				result.append("]");
			} else if (object instanceof List) {
				List list = (List)object;
				result.append("[");
				for (int i = 0; i < list.size(); i++) {
					if (i > 0) {
						result.append(", ");
					}
					result.append(toJsonString(list.get(i), true));
				}
				result.append("]");
			} else if (object instanceof Map) {
				result.append("{");
				int pos = 0;
				// Keys are written through their toString inside quotes, in the map's own
				// iteration order.
				for (Map.Entry entry : (Set <Map.Entry>)((Map)object).entrySet()) {
					if (pos > 0) {
						result.append(", ");
					}
					result.append("\"" + entry.getKey() + "\": " + toJsonString(entry.getValue(), true));
					++pos;
				}
				result.append("}");
			} else if (object instanceof Dictionary) {
				result.append("{");
				int pos = 0;
				Dictionary dictionary = (Dictionary)object;
				Enumeration keys = dictionary.keys();
				while (keys.hasMoreElements()) {
					Object key = keys.nextElement();
					if (pos > 0) {
						result.append(", ");
					}
					result.append("\"" + key + "\": " + toJsonString(dictionary.get(key), true));
					++pos;
				}
				result.append("}");
			} else {
				// Any other object falls back to toString and is quoted by the same rule as a
				// string.
				result.append(quoteAllStrings ? "\"" + object.toString() + "\"" : object.toString());
			}
		}

		return result.toString();
	}

	/**
	 * Recurses, so nested arrays and objects end up as ArrayList and HashMap.
	 */
	private static ArrayList toList(JSONArray jsonArray) throws JSONException {
		int size = jsonArray.length();
		ArrayList list = new ArrayList();

		for (int i = 0; i < size; ++i) {
			list.add(toSerializable(jsonArray.get(i)));
		}
		return list;
	}

	/**
	 * Transforms json array data to list of json convertible objects, model defines
	 * which type of data to pack.
	 *
	 *
	 * @param data json data to parse.
	 * @param modelFactory model factory with which we parse data.
	 * @return list of parsed objects, null if cannot parse inner information.
	 */
	public static ArrayList parseArray(JSONArray data, ModelFactory modelFactory) {
		if (data == null) {
			return null;
		}

		try {
			// Elements for which the factory returns null are dropped, so the list can be shorter
			// than data. A non-object element throws, and then the whole result is null instead of
			// a partial list.
			ArrayList list = new ArrayList(data.length());
			for (int i = 0; i < data.length(); ++i) {
				JsonConvertible item = modelFactory.create(data.getJSONObject(i));
				if (item != null) {
					list.add(item);
				}
			}
			return list;
		} catch (Exception e) {
			Logger.error(TAG, "Failed to parse json for: " + data.toString(), e);
		}

		return null;
	}

	private static HashMap toMap(JSONObject jsonObject) throws JSONException {
		HashMap map = new HashMap(jsonObject.length());

		Iterator<String> keys = jsonObject.keys();
		while (keys.hasNext()) {
			String key = keys.next();

			// JSON null is stored as a Java null entry, so the key stays present in the map.
			if (jsonObject.isNull(key)) {
				map.put(key, null);
				continue;
			}

			Object value = jsonObject.get(key);
			if (value instanceof JSONArray) {
				value = toList((JSONArray)value);
			}else if (value instanceof JSONObject) {
				value = toMap((JSONObject)value);
			}
			map.put(key, value);
		}

		return map;
	}

	/**
	 * Used for referencing primitive wrapper types
	 */
	private static Set buildWrapperSet() {
		Set model = new HashSet();

		model.add(Boolean.class);
		model.add(Character.class);
		model.add(Byte.class);
		model.add(Short.class);
		model.add(Integer.class);
		model.add(Long.class);
		model.add(Float.class);
		model.add(Double.class);

		return model;
	}

	/**
	 * Convert given list of json convertible objects to json arrays.
	 *
	 * @param list list of json convertible objects.
	 *
	 * @return json array.
	 */
	public static JSONArray toJsonArray(List list) {
		JSONArray jsonArray = new JSONArray();
		for (int i = 0; i < list.size(); ++i) {
			// A null list throws NullPointerException, and an element that is not JsonConvertible
			// throws ClassCastException.
			jsonArray.put(((JsonConvertible)list.get(i)).toJsonObject());
		}
		return jsonArray;
	}

	public static JSONObject toJsonObject2(Map map) throws JSONException {
		return mapToJson(map);
	}

	/**
	 * Wraps a value so it can be put into a JSONObject: maps become JSONObjects,
	 * values that are not json primitives become strings.
	 * @param map The value to wrap
	 * @return The wrapped value
	 * @throws JSONException
	 */
	static public Object wrapValue(Object map) throws JSONException {
		// Null becomes JSONObject.NULL so that the key is kept when put. A Map becomes a
		// JSONObject, which passes isJsonPrimitive and is returned unchanged. Any other
		// non-primitive, for example a List or a Short, is flattened to its toJsonString text.
		if (map == null) {
			return JSONObject.NULL;
		}
		if (map instanceof Map) {
			map = mapToJson((Map <?, ?>)map);
		}

		if (JsonHelper.isJsonPrimitive(map) == false) {
			map = JsonHelper.toJsonString(map, false);
		}

		return map;
	}

	public static String toJsonString(JSONObject jsonObject) {
		return jsonObject.toString();
	}

	/**
	 * Parses json array string with given model factory.
	 *
	 * Validates json building JSONArray instance and then uses parseArray
	 * to parse inner components.
	 *
	 * @param arrayData data to parse.
	 * @param modelFactory model factory used to parse elements.
	 *
	 * @return instance of list or null if failed.
	 */
	public static ArrayList parseArrayString(String arrayData, ModelFactory modelFactory) {
		if (arrayData == null) {
			return null;
		}

		try {
			// Invalid array text is logged here, while element failures are logged inside
			// parseArray. Both give null.
			return parseArray(new JSONArray(arrayData), modelFactory);
		} catch (Exception e) {
			Logger.error(TAG, "Failed to parse json for: " + arrayData, e);
		}

		return null;
	}

	/**
	 * Each element must be a two-item array holding a key and a value, so [["a",1],["b",2]] gives
	 * {a=1, b=2}. Values are not converted, a later duplicate key overwrites an earlier one, and a
	 * short or non-array element throws JSONException.
	 */
	private static HashMap toMapFromPairs(JSONArray jsonArray) throws JSONException {
		HashMap map = new HashMap(jsonArray.length());

		for (int i = 0; i < jsonArray.length(); ++i) {
			JSONArray element = jsonArray.getJSONArray(i);
			map.put(element.getString(0), element.get(1));
		}

		return map;
	}

	/**
	 * Converts the string-keyed entries of the map into a JSONObject,
	 * wrapping each value with wrapValue.
	 * @param jsonObject The original map
	 * @return The new JSONObject
	 * @throws JSONException
	 */
	private static JSONObject mapToJson(Map <?, ?> jsonObject) throws JSONException {
		if (jsonObject == null) {
			return null;
		}

		JSONObject retVal = new JSONObject();
		for (Map.Entry <?, ?> entry : jsonObject.entrySet()) {
			// Entries whose key is not a String, including a null key, are dropped.
			if (!(entry.getKey() instanceof String)) {
				continue;
			}
			retVal.put(
				entry.getKey() == null ? JSONObject.NULL.toString() : (String)entry.getKey(),
				wrapValue(entry.getValue()));
		}

		return retVal;
	}

	public static ArrayList toStringList(JSONArray array) throws JSONException {
		ArrayList result = new ArrayList(array.length());
		for (int i = 0; i < array.length(); ++i) {
			result.add(array.getString(i));
		}
		return result;
	}

	/**
	 * The argument must not be null, since getClass is called on it. Classes must match exactly,
	 * so Short, Byte and Character are not primitives here.
	 */
	public static boolean isJsonPrimitive(Object primitive) {
		Class
			primitiveClass = primitive.getClass();

		return primitive == JSONObject.NULL || primitiveClass == JSONObject.class || primitiveClass == JSONArray.class ||
			primitiveClass == String.class || primitiveClass == Boolean.class || primitiveClass == Integer.class ||
			primitiveClass == Long.class || primitiveClass == Double.class || primitiveClass == Float.class;
	}

	/**
	 * Measure object size in its json form.
	 *
	 * @param object object to measure.
	 *
	 * @return length of json form of given object.
	 */
	public static int estimateLength(Object object) {
		int sizeResult = 0;
		try {
			// Wrapping the value in a one-element array measures strings with their quotes and
			// escapes, so "ab" serializes as ["ab"], which is 6 minus 2, giving 4. On
			// JSONException the result is 0.
			JSONArray arrayValue = new JSONArray();
			arrayValue.put(0, object);

			// - 2 for the enclosing '[' and ']'
			sizeResult = arrayValue.toString().length() - 2;
		} catch (JSONException e) {}
		return sizeResult;
	}

	/**
	 * Converts json map information data into Map instance.
	 *
	 * @param value json value to process.
	 *
	 * @return either map or null if could not build.
	 */
	public static HashMap toMapOrNull(Object value) throws JSONException {
		// An object maps recursively, and an array is read as key/value pairs. Anything else,
		// including null, yields null.
		if (value instanceof JSONObject) {
			return JsonHelper.toMap((JSONObject)value);
		}
		if (value instanceof JSONArray) {
			return toMapFromPairs((JSONArray)value);
		}

		return null;
	}
}
