/*
 * Extends a base report with a set of service package names and writes them into its JSON output.
 * The static helper asks AccessibilityManager for every enabled service of any event type. It
 * reduces that list to distinct package names and returns an empty set when the manager or the
 * list is absent. buildJson takes the base class's JSON first, then adds the set as a JSON array
 * under a fixed key.
 */
package app.security.checks;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.Context;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;

import androidx.annotation.NonNull;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccessibilityServiceReport extends ReportBase {

    public static final String accessibilityKey = StringDecoder.decode(
            "3D579867EF746EDA023E3D03C7BAFDC40C");

    /**
     * May be null; buildJson treats null differently from an empty set.
     */
    public final Set<String> serviceSet;

    public AccessibilityServiceReport(
            ReportSettings reportSettings,
            DeviceSnapshot deviceInfo,
            EventRegistry registry,
            Set<String> serviceSet,
            String data,
            boolean enabled
    ) {
        super(reportSettings, deviceInfo, registry, data, enabled);
        this.serviceSet = serviceSet;
    }

    /**
     * The result is a HashSet, so two enabled services from one package give a single entry.
     */
    public static Set<String> getEnabledServicePackages(Context context) {
        AccessibilityManager accessibilityManager =
                (AccessibilityManager) context.getSystemService(
                StringDecoder.decode("3D579867EF746EDA023E3D03C7")
        );
        // A new empty mutable set is returned instead of null, so callers can iterate or add
        // without a check.
        if (accessibilityManager == null)
            return new HashSet<>();

        List<AccessibilityServiceInfo> list =
                accessibilityManager.getEnabledAccessibilityServiceList(
                        AccessibilityEvent.TYPES_ALL_MASK
                );
        if (list == null || list.isEmpty())
            return new HashSet<>();

        Set<String> packageNames = new HashSet<>(list.size());
        for (AccessibilityServiceInfo info : list) {
            // Records the package of the application that owns each service, not the service's own
            // class name.
            packageNames.add(
                    info.getResolveInfo()
                            .serviceInfo
                            .applicationInfo
                            .packageName
            );
        }
        return packageNames;
    }

    @NonNull
    @Override
    public JSONObject buildJson() throws JSONException {
        JSONObject json = super.buildJson();

        // A null set leaves the key out of the JSON entirely, while an empty set still writes an
        // empty array.
        if (serviceSet != null) {
            JSONArray array = new JSONArray();
            // Array order follows HashSet iteration order, so it is unspecified.
            for (String service : serviceSet) {
                array.put(service);
            }
            json.put(accessibilityKey, array);
        }
        return json;
    }
}
