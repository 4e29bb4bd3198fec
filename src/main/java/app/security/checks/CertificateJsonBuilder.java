/*
 * Base for report listeners that describe X.509 certificates as JSON. toJson collects the issuer
 * and subject distinguished names, alternative names, unique IDs and the serial number under fixed
 * keys. Alternative-name lists become arrays of their toString text, and unique-ID bit arrays
 * become strings with one character per bit. Failures in the alternative-name lookups are absorbed
 * as empty arrays, so one malformed extension does not abort the whole object.
 */
package app.security.checks;

import androidx.annotation.NonNull;

import java.security.cert.X509Certificate;
import java.util.Collection;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class CertificateJsonBuilder implements ReportListener {

    public static final String issuerNameKey = StringDecoder.decode("35478877F975");

    public static final String issuerAltNamesKey = StringDecoder.xorToString(
            StringDecoder.hexToBytes("35478877F97546D41F372619DF8FE4C21AD32C71D1C2"));

    public static final String issuerUniqueIdKey = StringDecoder.xorToString(
            StringDecoder.hexToBytes("35478877F9754EDC"));

    public static final String serialNumberKey = StringDecoder.xorToString(
            StringDecoder.hexToBytes("2F51896BFD6B"));

    public static final String subjectNameKey = StringDecoder.xorToString(
            StringDecoder.hexToBytes("2F419968F96473"));

    public static final String subjectAltNamesKey = StringDecoder.xorToString(
            StringDecoder.hexToBytes("2F419968F96473F907263105D09AF9DD09F8037DD9D400"));

    public static final String subjectUniqueIdKey = StringDecoder.xorToString(
            StringDecoder.hexToBytes("2F419968F96473F10F"));

    /**
     * Maps each bit to one of two single-character strings and keeps the order, so a three-bit
     * array gives a three-character string. A null array returns null.
     */
    public final String bitsToString(boolean[] bits) {
        if (bits == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (boolean b : bits) {
            sb.append(b ? StringDecoder.decode("6D") : StringDecoder.decode("6C"));
        }
        return sb.toString();
    }

    /**
     * Each inner list, a type tag plus a value in the X509Certificate API, is stored as one
     * string. A null collection, which the certificate returns when the extension is absent,
     * yields an empty array.
     */
    public final JSONArray listToJson(Collection<List<?>> objList) {
        JSONArray jsonArray = new JSONArray();
        if (objList == null) {
            return jsonArray;
        }

        for (List<?> obj : objList) {
            jsonArray.put(obj.toString());
        }
        return jsonArray;
    }

    /**
     * Unique IDs are optional, and bitsToString returns null when they are absent. JSONObject.put
     * with a null value removes the key, so those two keys may be missing from the result.
     */
    public JSONObject toJson(@NonNull X509Certificate certificate) throws JSONException {
        JSONObject result = new JSONObject();

        result.put(issuerNameKey, certificate.getIssuerDN().getName());
        result.put(issuerAltNamesKey, issuerAltNamesToJson(certificate));
        result.put(issuerUniqueIdKey, bitsToString(certificate.getIssuerUniqueID()));
        // The serial number goes in as a BigInteger, not as a string.
        result.put(serialNumberKey, certificate.getSerialNumber());
        result.put(subjectNameKey, certificate.getSubjectDN().getName());
        result.put(subjectAltNamesKey, subjectAltNamesToJson(certificate));
        result.put(subjectUniqueIdKey, bitsToString(certificate.getSubjectUniqueID()));

        return result;
    }

    public final JSONArray issuerAltNamesToJson(X509Certificate certificate) {
        // getIssuerAlternativeNames can throw CertificateParsingException. Any exception here
        // becomes an empty array, so toJson still completes.
        try {
            return listToJson(certificate.getIssuerAlternativeNames());
        } catch (Exception e) {
            return new JSONArray();
        }
    }

    public final JSONArray subjectAltNamesToJson(X509Certificate certificate) {
        try {
            return listToJson(certificate.getSubjectAlternativeNames());
        } catch (Exception e) {
            return new JSONArray();
        }
    }
}
