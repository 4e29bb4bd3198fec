/*
 * Writes a list of X.509 certificates into a JSON object as one array under a fixed key, turning
 * each certificate into JSON through the inherited toJson method.
 */
package app.security.checks;

import java.security.cert.X509Certificate;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CertificateListField extends CertificateJsonBuilder {

	public final String key;
	public final List<X509Certificate> certificates;

	public CertificateListField(String key, List<X509Certificate> certificates) {

		this.key = key;
		this.certificates = certificates;
	}

	@Override
	public void addTo(JSONObject target) throws JSONException {

		// A null list adds nothing to the target, while an empty list, or one holding only null
		// entries, still writes an empty array.
		if (certificates != null) {
			JSONArray array = new JSONArray();

			for (X509Certificate cert : certificates) {
				if (cert != null) {
					array.put(toJson(cert));
				}
			}

			target.put(key, array);
		}
	}
}
