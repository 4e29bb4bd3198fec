/*
 * Extends the inherited JSON report with config, the device snapshot, app info, a code and a
 * constant value. Optional entries are added only when their source is non-null or a decoded match
 * holds. Subclasses call super.buildJson and add their own keys on top, so every key written here
 * also appears in their output.
 */
package app.security.checks;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ReportBase extends ReportBuilder {

	public static final String KEY_TAG = StringDecoder.decode("");
	public static final String KEY_SDK =
			StringDecoder.xorToString(StringDecoder.hexToBytes(""));
	public static final String KEY_DEVICE =
			StringDecoder.xorToString(StringDecoder.hexToBytes(""));
	public static final String KEY_APP =
			StringDecoder.xorToString(StringDecoder.hexToBytes(""));

	public static final String KEY_TIMESTAMP =
			StringDecoder.xorToString(StringDecoder.hexToBytes(""));
	public static final String KEY_STATUS = StringDecoder.xorToString(StringDecoder.hexToBytes(""));
	public static final String KEY_VALUE = StringDecoder.xorToString(StringDecoder.hexToBytes(""));
	public static final String KEY_SOURCE =
			StringDecoder.xorToString(StringDecoder.hexToBytes(""));
	public static final String KEY_CONFIG =
			StringDecoder.xorToString(StringDecoder.hexToBytes(""));

	public final EventRegistry appInfo;
	public final DeviceInfo2 deviceInfo;
	public final RadioGroup2 config;
	public final String extra;

	public ReportBase(@NonNull RadioGroup2 config,
			@NonNull DeviceInfo2 deviceInfo,
			@NonNull EventRegistry appInfo,
			String extra, boolean verbose) {
		super(config, verbose);

		this.config = config;
		this.deviceInfo = deviceInfo;
		this.appInfo = appInfo;
		this.extra = extra;
	}

	@Override
	@NonNull
	public JSONObject buildJson() throws JSONException {
		JSONObject json = super.buildJson();

		// The config and the device snapshot are serialized by builder objects created fresh on
		// each call, while the app info serializes itself.
		json.put(StringDecoder.decode(""),
				new ResultJsonBuilder().toJson(config));
		json.put(StringDecoder.xorToString(StringDecoder.hexToBytes("")),
				new ReportJsonBuilder().toJson(deviceInfo));
		json.put(StringDecoder.xorToString(StringDecoder.hexToBytes("")), appInfo.toJson());
		json.put(StringDecoder.xorToString(StringDecoder.hexToBytes("")),
				config.getCode());
		json.put(StringDecoder.xorToString(StringDecoder.hexToBytes("")),
				StringDecoder.xorToString(StringDecoder.hexToBytes("")));

		// The null guards keep absent values out of the report; with org.json, putting a null
		// value would remove the key rather than store JSON null.
		if (config.getOptions().getIdentifier() != null)
			json.put(StringDecoder.xorToString(StringDecoder.hexToBytes("")),
					config.getOptions().getIdentifier());

		if (config.getExtraData() != null)
			json.put(StringDecoder.xorToString(StringDecoder.hexToBytes("")),
					config.getExtraData());

		// Each optional block is gated first by StringMatcher.matchesDecoded on a pair of values.
		// The inner null test runs only after that match succeeds.
		if (StringMatcher.matchesDecoded("",
				StringDecoder.xorToString(StringDecoder.hexToBytes(""))))
			if (StringDecoder.xorToString(StringDecoder.hexToBytes("")) != null)
				json.put(StringDecoder.xorToString(StringDecoder.hexToBytes("")),
						StringDecoder.xorToString(StringDecoder.hexToBytes("")));


		// extra is written only when the decoded match holds and the caller also passed a non-null
		// extra.
		if ((StringMatcher.matchesDecoded("",
				StringDecoder.xorToString(StringDecoder.hexToBytes("")))))
			if (extra != null)
				json.put(StringDecoder.xorToString(StringDecoder.hexToBytes("")),
						extra);

		return json;
	}
}
