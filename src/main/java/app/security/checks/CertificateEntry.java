/*
 * Binds a name to one X.509 certificate and writes the certificate's JSON form, built by the
 * inherited toJson, into a target object under that name.
 */
package app.security.checks;

import java.security.cert.X509Certificate;

import org.json.JSONException;
import org.json.JSONObject;

public class CertificateEntry extends CertificateJsonBuilder {

    public final String name;
    public final X509Certificate certificate;

    public CertificateEntry(
            String name,
            X509Certificate certificate
    ) {
        this.name = name;
        this.certificate = certificate;
    }

    @Override
    public void addTo(JSONObject object) throws JSONException {
        // With a null certificate nothing is added, so the key is absent instead of mapped to
        // null.
        if (certificate != null) {
            JSONObject json = toJson(certificate);
            object.put(name, json);
        }
    }
}
