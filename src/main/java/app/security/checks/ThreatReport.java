/*
 * Adds a details object to the base report that holds the threat entries, the alert entries and
 * the reason. A null reason, or having neither threats nor alerts, throws JSONException instead of
 * returning a report. Otherwise buildDetails writes whichever of the two lists are non-empty.
 */
package app.security.checks;

import androidx.annotation.NonNull;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class ThreatReport extends ReportBase {

	public static final String KEY_THREATS = StringDecoder.decode("");
	public static final String KEY_ALERTS =
			StringDecoder.xorToString(StringDecoder.hexToBytes(""));
	public static final String KEY_SCANS =
			StringDecoder.xorToString(StringDecoder.hexToBytes(""));
	public static final String KEY_REASON =
			StringDecoder.xorToString(StringDecoder.hexToBytes(""));

	public final String reason;
	public final List<ReportListener> threats;
	public final List<ReportListener> alerts;

	public ThreatReport(final RadioGroup2 config,
			final DeviceInfo2 deviceInfo,
			final String reason,
			final List<ReportListener> threats,
			final List<ReportListener> alerts,
			final EventRegistry appInfo, String extra, boolean verbose) {
		super(config, deviceInfo, appInfo, extra, verbose);

		this.reason = reason;
		this.threats = threats;
		this.alerts = alerts;
	}

	@Override
	@NonNull
	public JSONObject buildJson() throws JSONException {
		JSONObject base = super.buildJson();
		JSONObject details;

		// This check comes before the lists are examined, so a missing reason fails even when
		// threats are present.
		if (reason == null)
			throw new JSONException(
					StringDecoder.decode(""));

		// Both branches call the same buildDetails, which includes both lists whenever both have
		// entries. The branch only decides which decoded key the details are stored under.
		if (threats != null && !threats.isEmpty()) {
			details = buildDetails();
			base.put(StringDecoder.decode(""), details);
			return base;
		}

		if (alerts != null && !alerts.isEmpty()) {
			details = buildDetails();
			base.put(StringDecoder.decode(""), details);
			return base;
		}

		throw new JSONException(
				StringDecoder.decode(""));
	}

	public final JSONObject buildDetails() throws JSONException {
		JSONObject obj = new JSONObject();

		if (threats != null && !threats.isEmpty()) {
			JSONObject entry = new JSONObject();

			// Every listener writes into one shared object, so two listeners using the same key
			// leave only the later value.
			for (ReportListener threat : threats)
				threat.writeTo(entry);

			obj.put(StringDecoder.decode(""), entry);
		}

		if (alerts != null && !alerts.isEmpty()) {
			JSONObject entry = new JSONObject();

			for (ReportListener alert : alerts)
				alert.writeTo(entry);

			obj.put(StringDecoder.decode(""), entry);
		}

		// The reason always goes into details; the earlier check guarantees it is non-null.
		obj.put(StringDecoder.decode(""), reason);

		return obj;
	}
}
