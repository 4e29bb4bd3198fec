package app.security.checks;

import androidx.annotation.NonNull;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the result JSON object; the first item is stored on its own,
 * the remaining items as an array.
 */
public final class ResultJsonBuilder {

    public static final String KEY_ID = StringDecoder.decode("3D448B4BF86269CC02343D12CC");
    public static final String KEY_PRIMARY_ITEM = StringDecoder.xorToString(StringDecoder.hexToBytes("3F518976D46674D0"));
    public static final String KEY_ITEMS = StringDecoder.xorToString(StringDecoder.hexToBytes("3D588F67EE6966CC02243134DB89F9FC1EEE2579C7"));
    public static final String KEY_VALUE = StringDecoder.xorToString(StringDecoder.hexToBytes("355A8876FD6B6BD91F3B3B19ED94F8C61CF8"));
    public static final String KEY_DETAIL = StringDecoder.xorToString(StringDecoder.hexToBytes("3D448B54F97574D1043C"));

    /**
     * Creates a new JSON object from the result of the
     * <code>SdkConfig2</code>.
     *
     * @param config source of the result values
     */
    public JSONObject toJson(@NonNull SdkConfig2 config) throws JSONException {
        // KEY_ID is always written, even when there are no items.
        JSONObject result = new JSONObject();

        result.put(KEY_ID, config.getResult().getId());

        String[] items = config.getResult().getItems();
        // The first item is stored on its own. A null or empty array writes neither the primary
        // key nor the array key.
        if (items != null && items.length >= 1) {
            result.put(KEY_PRIMARY_ITEM, items[0]);
            // The array key appears only when there are at least two items. For example, three
            // items give one primary item and a two-element array.
            if (items.length > 1) {
                JSONArray jsonArray = new JSONArray();
                for (int i = 1; i < items.length; i++) {  // note: starting from 1 not from 0
                    jsonArray.put(items[i]);
                }
                result.put(KEY_ITEMS, jsonArray);
            }

        }

        // Null detail and null value are replaced with fixed defaults, so both keys are always
        // present.
        String detail = config.getResult().getDetail();
        result.put(KEY_DETAIL, detail == null ? StringDecoder.xorToString(StringDecoder.hexToBytes("")) : detail);

        String value = config.getResult().getValue();
        result.put(KEY_VALUE, value == null ? StringDecoder.xorToString(StringDecoder.hexToBytes("3D5099")) : value);

        return result;
    }
}
