/*
 * Callback handed a JSON report; implementations may throw JSONException.
 */
package app.security.checks;

import org.json.JSONException;
import org.json.JSONObject;

public interface ReportListener {
    void onReport(JSONObject object) throws JSONException;
}
