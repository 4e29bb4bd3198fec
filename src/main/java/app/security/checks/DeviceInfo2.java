/*
 * Takes a one-time snapshot of device state in the constructor: a settings value, Google Play
 * services and package checks, build properties read through a shell helper, the first line of a
 * kernel file, and two boolean probes called by reflection. The results are stored in final
 * fields, so their getters return the same snapshot and never re-read the device. Only
 * getRootStatus, getInfoProvider and getEnvironmentStatus query their helper objects at call time.
 * Most probes catch their failures and return fallback strings instead of throwing.
 */
package app.security.checks;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;

import q.BiometricManager;

public class DeviceInfo2 {
	public static final String EMPTY_VALUE = StringDecoder.decode("");

	public final BiometricManager rootChecker;
	public final KeyguardChecker environment;
	public final SystemInfoSource infoProvider;

	public final boolean adbEnabled;
	public final boolean googlePlayAvailable;
	public final boolean packageInstalled;
	public final String securityPatch;
	public final String buildTags;
	public final String buildFingerprint;
	public final String deviceName;
	public final String procVersion;
	public final String bootloaderCheck;
	public final String developerCheck;

	public DeviceInfo2(final Context context) {
		// The biometric manager is created only when one of two permissions is granted, and the
		// first is checked only from API 28 (P) up. Otherwise the field stays null, and
		// getRootStatus returns null.
		if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
				&& context.checkSelfPermission(StringDecoder.decode("")) == PackageManager.PERMISSION_GRANTED)
			|| context.checkSelfPermission(StringDecoder.decode("")) == PackageManager.PERMISSION_GRANTED)
			this.rootChecker = BiometricManager.from(context);
		else
			this.rootChecker = null;

		environment = KeyguardChecker.create(context);

		infoProvider = new SystemInfoSource(context);

		// readAdbSetting calls context.getContentResolver here, so a null context throws before
		// isPackageInstalled's own null check is reached.
		adbEnabled = isAdbEnabled(context);
		googlePlayAvailable = isGooglePlayAvailable(context);
		packageInstalled = isPackageInstalled(context);

		securityPatch = readSecurityPatch();
		buildTags = readBuildTags();
		buildFingerprint = readBuildFingerprint();
		deviceName = readDeviceName();
		procVersion = readProcVersion();

		bootloaderCheck = reflectBooleanCheck(StringDecoder.decode(""));
		developerCheck = reflectBooleanCheck(StringDecoder.decode(""));
	}

	public final boolean isAdbEnabled(Context context) {
		// Only a stored value of exactly 1 counts as enabled; a missing setting defaults to 0,
		// which gives false.
		return readAdbSetting(context) == 1;
	}

	public final int readAdbSetting(Context context) {
		return Settings.Global.getInt(context.getContentResolver(),
				StringDecoder.decode(""), 0);
	}

	public String getAdbEnabled() {
		return String.valueOf(adbEnabled);
	}

	public final String getPropertyValue(String property) {
		// Runs the argument through the shell helper. A null or empty result and any exception
		// both fall through to a fallback string, so the caller never receives the helper's null.
		try {
			String result = ShellCommand.runCommand(property);

			if (result != null && !result.isEmpty())
				return result;
		} catch (Exception ignore) {
			return StringDecoder.decode("");
		}

		return StringDecoder.decode("");
	}

	public String getRootStatus() {
		if (rootChecker == null)
			return null;

		// A SecurityException from the biometric query maps to null, the same result as having no
		// manager. Any status outside the three named groups falls to the default string.
		try {
			// 255 selects the weak biometric authenticators
			switch (rootChecker.canAuthenticate(255)) {
				case BiometricManager.BIOMETRIC_SUCCESS:
					return StringDecoder.decode("");

				case BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE:
				case BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE:
					return StringDecoder.decode("");

				case BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED:
					return StringDecoder.decode("");

				default:
					return StringDecoder.decode("");
			}
		} catch (SecurityException unused) {
			return null;
		}
	}

	@SuppressLint("PrivateApi")
	public final String reflectBooleanCheck(String methodName) {
		try {
			// getMethod finds only a public method with no parameters, and invoke with a null
			// target works only for a static one. A missing class or method, a non-Boolean return
			// or a null return (which fails on unboxing) lands in the Exception branch. Linkage
			// Errors are caught separately.
			Class clazz = Class.forName(StringDecoder.decode(""));
			Method method = clazz.getMethod(methodName);
			boolean result = (Boolean) method.invoke(null);
			return String.valueOf(result);
		} catch (Exception ignore) {
			return StringDecoder.decode("");
		} catch (Error error) {
			return StringDecoder.decode("");
		}
	}

	public final boolean isGooglePlayAvailable(final Context context) {
		final GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
		return googleApiAvailability.isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
	}

	public boolean getGooglePlayAvailable() {
		return googlePlayAvailable;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public final String readDeviceName() {
		return getPropertyValue(StringDecoder.decode(""));
	}

	public final boolean isPackageInstalled(final Context context) {
		if (context == null)
			return false;

		boolean installed;

		try {
			// getPackageInfo throws NameNotFoundException for an absent package, which becomes
			// false; any returned object counts as installed.
			installed = context.getPackageManager().getPackageInfo(
					StringDecoder.decode(""),
					PackageManager.GET_META_DATA) != null;
		} catch (PackageManager.NameNotFoundException notFound) {
			installed = false;
		}

		return installed;
	}

	public boolean getPackageInstalled() {
		return packageInstalled;
	}

	public String getInfoProvider() {
		// Unlike the snapshot getters, this asks the provider again on every call.
		return infoProvider.getInfo().toString();
	}

	public String getEnvironmentStatus() {
		if (environment == null)
			return StringDecoder.decode("");

		boolean locked = environment.isSecure();
		// Picks between two decoded strings by whether the keyguard checker reports the device
		// secure; a null checker gets its own string.
		return StringDecoder.decode(locked ? "" : "");
	}

	public String getBuildTags() {
		return buildTags;
	}

	public final String readBuildTags() {
		return getPropertyValue(StringDecoder.decode(""));
	}

	public final String readBuildFingerprint() {
		return getPropertyValue(StringDecoder.decode(""));
	}

	public final String readSecurityPatch() {
		return Build.VERSION.SECURITY_PATCH;
	}

	public String getSecurityPatch() {
		return securityPatch;
	}

	public String getBootloaderCheck() {
		return bootloaderCheck;
	}

	public String getDeveloperCheck() {
		return developerCheck;
	}

	public String getProcVersion() {
		return procVersion;
	}

	public String getBuildFingerprint() {
		return buildFingerprint;
	}

	public final String readProcVersion() {
		final File file = new File(StringDecoder.decode(""));
		String content;

		// Only the first line is read. Try-with-resources closes the reader on every path, and an
		// IOException, such as an unreadable file, returns early.
		try (final BufferedReader bufferedReader = new BufferedReader(new FileReader(file))) {
			content = bufferedReader.readLine();
		} catch (IOException e) {
			return StringDecoder.xorToString(StringDecoder.hexToBytes(""));
		}

		// An empty file gives null and its own result. Otherwise the two substring tests run in
		// order, so a line containing both substrings matches the first one, and a line containing
		// neither gets the final default.
		if (content == null)
			return StringDecoder.xorToString(StringDecoder.hexToBytes(""));
		else if (content.contains(StringDecoder.xorToString(StringDecoder.hexToBytes(""))))
			return StringDecoder.xorToString(StringDecoder.hexToBytes(""));
		else if (content.contains(StringDecoder.xorToString(StringDecoder.hexToBytes(""))))
			return StringDecoder.xorToString(StringDecoder.hexToBytes(""));

		return StringDecoder.xorToString(StringDecoder.hexToBytes(""));
	}
}
