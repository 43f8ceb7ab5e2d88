/*
 * Models one node of a captured view hierarchy, with id, class names, bounds, an options map and
 * child nodes, and converts it to and from org.json objects. fromJson and fromJsonObject build a
 * tree recursively from the keys id, class_name, base_class_name, bounds, options and subitems,
 * and toJsonObject writes the same keys back recursively. Fields are set through package-private
 * setters, which ViewTreeCapturer also uses when building a tree from live views.
 */
package app.viewtree;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.json.JsonHelper;
import util.Logger;

public class ViewNode implements Serializable {
    private static final String TAG = "c";

    private String id;
    private String className;
    private String baseClassName;
    private Bounds bounds;
    private HashMap options;
    private ViewNode[] subitems;

    private boolean initialized = false;

    /**
     * Any exception while parsing the string, such as malformed text or a non-object top level,
     * yields null; a parsed object always yields a node.
     */
    public static ViewNode fromJson(String json) {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(json);
        } catch (Exception ex) {
            return null;
        }

        return fromJsonObject(jsonObject);
    }

    /**
     * Never returns null: missing string keys become empty strings through optString, and missing
     * bounds, options or subitems leave those fields null.
     */
    public static ViewNode fromJsonObject(JSONObject jsonObject) {
        ViewNode node = new ViewNode();

        node.setId(jsonObject.optString("id"));
        node.setClassName(jsonObject.optString("class_name"));
        node.setBaseClassName(jsonObject.optString("base_class_name"));

        JSONArray boundsArray = jsonObject.optJSONArray("bounds");
        if (boundsArray != null) {
            // JSON bounds are x, y, width and height, stored as Bounds takes them: [10, 20, 100, 50]
            // becomes left 10, top 20, right 100, bottom 50. Missing entries read as 0.
            int x = boundsArray.optInt(0);
            int y = boundsArray.optInt(1);
            int width = boundsArray.optInt(2);
            int height = boundsArray.optInt(3);
            node.setBounds(new Bounds(x, y, width, height));
        }

        JSONObject optionsObject = jsonObject.optJSONObject("options");
        if (optionsObject != null) {
            HashMap options = new HashMap();

            Iterator<String> it = optionsObject.keys();
            while (it.hasNext()) {
                String key = it.next();

                try {
                    // toSerializable turns nested arrays and objects into lists and maps; values
                    // it maps to null are left out, and a key that throws is logged and skipped
                    // while the loop continues.
                    Object value = JsonHelper.toSerializable(optionsObject.opt(key));
                    if (value != null) {
                        options.put(key, value);
                    }
                } catch (JSONException je) {
                    Logger.warn(TAG, "Failed to make value for key '" + key + "' serializable. Exception: " + je.getMessage(), true);
                }
            }

            node.setOptions(options);
        }

        JSONArray subitemsArray = jsonObject.optJSONArray("subitems");
        if (subitemsArray != null) {
            int count = subitemsArray.length();
            // The array keeps the JSON length, so entries that are not objects leave null slots:
            // ["x", {...}] gives [null, node].
            ViewNode[] subitems = new ViewNode[count];

            for (int i = 0; i < count; i++) {
                JSONObject subitemObject = subitemsArray.optJSONObject(i);
                if (subitemObject != null) {
                    subitems[i] = ViewNode.fromJsonObject(subitemObject);
                }
            }

            node.setSubitems(subitems);
        }

        return node;
    }

    public static JSONObject toJsonObject(ViewNode node) {
        // Keys are added in order, and any exception stops the rest but still returns the partial
        // object. With null bounds, the bounds key is missing.
        JSONObject jsonObject = new JSONObject();
        try {
            // putOpt adds nothing for a null value, so null id or class names are omitted here and
            // come back as empty strings when read.
            jsonObject.putOpt("id", node.id);
            jsonObject.putOpt("class_name", node.className);
            jsonObject.putOpt("base_class_name", node.baseClassName);

            if (node.options != null) {
                jsonObject.putOpt("options", new JSONObject(node.options));
            }

            if (node.bounds != null) {
                JSONArray boundsArray = new JSONArray();
                // Bounds are written as floats but read back with optInt, which truncates, so 10.7
                // returns as 10.
                boundsArray.put(0, node.bounds.left);
                boundsArray.put(1, node.bounds.top);
                boundsArray.put(2, node.bounds.right);
                boundsArray.put(3, node.bounds.bottom);
                jsonObject.putOpt("bounds", boundsArray);
            }

            if (node.subitems != null) {
                JSONArray subitemsArray = new JSONArray();
                for (ViewNode subnode : node.subitems) {
                    subitemsArray.put(ViewNode.toJsonObject(subnode));
                }
                jsonObject.putOpt("subitems", subitemsArray);
            }
        } catch (Exception ex) {
            //ignore
        }

        return jsonObject;
    }

    /**
     * Package-private setters let fromJsonObject and ViewTreeCapturer fill nodes without public
     * mutators.
     */
    void setId(String id) {
        this.id = id;
    }

    void setClassName(String className) {
        this.className = className;
    }

    void setBaseClassName(String baseClassName) {
        this.baseClassName = baseClassName;
    }

    void setBounds(Bounds bounds) {
        this.bounds = bounds;
    }

    void setOptions(HashMap options) {
        this.options = options;
    }

    void setSubitems(ViewNode[] subiems) {
        this.subitems = subiems;
    }
}
