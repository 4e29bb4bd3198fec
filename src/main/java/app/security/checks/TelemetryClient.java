/*
 * Builds security reports and sends them to a reporting endpoint, either right away or through a
 * queue that a background timer drains. TelemetryClient creates report objects from its shared
 * config and device info and hands them to its EventQueue. The queue's send method turns each
 * report into JSON, can attach a signature built from a Base64 digest of that payload passed
 * through a string transform, and passes the result to a native encoder. The pending list is
 * shared between callers and the scheduled flush thread, so adding and removing reports go through
 * synchronized methods.
 */
package app.security.checks;

import android.content.Context;
import android.util.Base64;

import androidx.annotation.NonNull;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;

public final class TelemetryClient {

	public TelemetryClient(@NonNull SdkConfig2 config, @NonNull DeviceInfo2 client, String key, @NonNull ClientConfig clientConfig, @NonNull StringTransform transform) {

		this.config = config;

		// Only whether a key was supplied is kept here; the key itself goes to the queue, which
		// uses it as its api key.
		this.hasKey = key != null;
		this.client = client;
		this.clientConfig = clientConfig;

		queue = new EventQueue(clientConfig, key, transform);
	}

	public EventRegistry getSession() {

		return config.getEventRegistry();
	}

	public void sendDeviceInfo(@NonNull Context ctx) {

		// Enabled accessibility service packages are collected only when tracking is on; otherwise
		// the report receives null.
		Set<String> packages = isTrackingEnabled() ? AccessibilityServiceReport.getEnabledServicePackages(ctx) : null;

		TelemetryClient.EventQueue.enqueue(queue, new AccessibilityServiceReport(config, client, config.getEventRegistry(), packages, clientConfig.getReportConfig().getValue(), hasKey));
	}

	public void trackEvent(String appId, List<ReportListener> hooks, List<ReportListener> files) {

		// trackEvent sends on the calling thread, while queueEvent builds the same kind of report
		// and leaves it for the next flush.
		TelemetryClient.EventQueue.dispatchEvent(queue, new ThreatReport(config, client, appId, hooks, files, config.getEventRegistry(), clientConfig.getReportConfig().getValue(), hasKey));
	}

	public void queueEvent(String appId, List<ReportListener> hooks, List<ReportListener> files) {

		TelemetryClient.EventQueue.enqueue(queue, new ThreatReport(config, client, appId, hooks, files, config.getEventRegistry(), clientConfig.getReportConfig().getValue(), hasKey));
	}

	public boolean isTrackingEnabled() {

		return clientConfig.getNetworkState().isTrackingEnabled();
	}

	public static class EventQueue {

		/**
		 * Shared by producer threads and the scheduler thread; it is read and changed only through
		 * the synchronized addPending and pollNext.
		 */
		public final LinkedList<ReportBase> pending = new LinkedList<>();
		public final String apiKey;
		public final StringTransform options;
		public final ClientConfig config;

		public EventQueue(ClientConfig config, String apiKey, StringTransform options) {

			this.apiKey = apiKey;
			this.options = options;
			this.config = config;

			// Drains the pending reports every 5 seconds, starting after 1 second.
			Executors.newSingleThreadScheduledExecutor().scheduleAtFixedRate(this::flush, 1, 5, TimeUnit.SECONDS);
		}

		public static void enqueue(TelemetryClient.EventQueue queue, ReportBase report) {

			queue.addPending(report);
		}

		public static void dispatchEvent(TelemetryClient.EventQueue queue, ReportBase report) {

			queue.send(report);
		}

		public final synchronized void addPending(ReportBase report) {

			pending.add(report);
		}

		public final void flush() {

			// The emptiness check runs outside the lock, so pollNext may still return null if
			// another thread emptied the list first, which is why its result is tested.
			while (!pending.isEmpty()) {

				ReportBase report = pollNext();

				if (report != null) {

					send(report);
				}
			}
		}

		public final String signPayload(String payload) {

			String hash = digestBase64(payload.getBytes(StandardCharsets.UTF_8));

			// When the digest fails it returns null, and no transform is applied to it.
			if (hash == null) {
				return null;
			}

			return options.transform(hash);
		}

		public final synchronized ReportBase pollNext() {

			if (pending.isEmpty()) {
				return null;
			}

			return pending.remove(0);
		}

		public final void send(ReportBase report) {

			try {

				ClientConfig.NetworkState state = config.getNetworkState();

				// A JSONException while building the payload is caught by the empty handler below,
				// so that report is dropped without any signal.
				String payload = report.toJson().toString();

				// Reports are only sent while the two decoded constants differ.
				if (!StringDecoder.decode("2E519767FD7462").equals(StringDecoder.xorToString(StringDecoder.hexToBytes("38519977FB")))) {

					if (state.isReportingEnabled()) {

						String signature = null;

						// Signing is separate from reporting: the signature stays null unless the
						// network state enables signing, and when it is enabled it is a decoded
						// prefix joined to the transformed digest.
						if (state.isSigningEnabled()) {

							signature = StringDecoder.xorToString(StringDecoder.hexToBytes("1D448B6BFF757EC81F6874")) + signPayload(payload);
						}

						NativePayloadEncoder.encode(payload, state.getEndpoint(), state.getExtraParameters(), signature, apiKey);
					}
				} else {

					StringDecoder.xorToString(StringDecoder.hexToBytes("107BBC"));
				}
			} catch (JSONException unused) {
			}
		}

		public final String digestBase64(byte[] data) {

			if (data == null) {
				return null;
			}

			try {

				MessageDigest md = MessageDigest.getInstance(StringDecoder.decode("0F7CBA2FAE3231"));

				return Base64.encodeToString(md.digest(data), Base64.NO_WRAP);

			} catch (Exception e) {

				StringDecoder.decode("107BBC");
				StringDecoder.xorToString(StringDecoder.hexToBytes("095A9A60F06227CC04723718D38BF8C01ABD1E54F59C414F44D65331FFCD17C77C529470BC606ECE0E3C741BD19CA3"));

				return null;
			}
		}

		static {
			// The native library loads when the class is initialized, so the native encoder is
			// available before any send.
			System.loadLibrary(StringDecoder.decode("3F589260"));
		}
	}

	public final SdkConfig2 config;
	public final boolean hasKey;
	public final DeviceInfo2 client;
	public final ClientConfig clientConfig;
	public final TelemetryClient.EventQueue queue;
}
