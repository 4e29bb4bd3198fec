/*
 * Serializes a named list of strings into a JSON object as one array under the given key, with
 * value equality over both key and list.
 */
package app.security.checks;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonStringArray implements ReportListener {
    public final String key;
    public final List<String> values;

    public JsonStringArray(String key, List<String> values) {
        this.key = key;
        // A null list becomes an empty one, so writeTo then writes an empty array; a non-null list
        // is kept by reference, so later changes by the caller show up in output and equality.
        this.values = values == null ? new ArrayList<>() : values;
    }

    @Override
    public void writeTo(JSONObject json) throws JSONException {
        JSONArray array = new JSONArray();
        for (String value : this.values) {
            array.put(value);
        }
        json.put(this.key, array);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || this.getClass() != o.getClass()) return false;

        JsonStringArray that = (JsonStringArray) o;
        return Objects.equals(this.key, that.key) && Objects.equals(this.values, that.values);
    }

    @Override
    public int hashCode() {
        return Objects.hash(key, values);
    }


}
