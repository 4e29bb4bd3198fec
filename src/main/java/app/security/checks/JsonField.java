/*
 * An immutable key/value pair that writes itself into a JSON object. It stores a fixed placeholder
 * string in place of a null value, and equality and hashing use both fields.
 */
package app.security.checks;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonField implements ReportListener {

    public final String key;
    public final String value;

    public JsonField(String key, String value) {
        this.key = key;
        // A field built with null and one built with the placeholder text compare equal, because
        // only the stored value is compared.
        if (value == null) {
            this.value = StringDecoder.decode("3241976E");
        } else {
            this.value = value;
        }
    }

    @Override
    public void addTo(JSONObject jsonObject) throws JSONException {
        jsonObject.put(key, value);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;

        // Comparing getClass means a subclass instance is never equal to a plain JsonField.
        if (o == null || getClass() != o.getClass()) return false;

        JsonField simpleField = (JsonField) o;

        return Objects.equals(key, simpleField.key) &&
                Objects.equals(value, simpleField.value);
    }

    @Override
    public int hashCode() {
        return Objects.hash(key, value);
    }
}
