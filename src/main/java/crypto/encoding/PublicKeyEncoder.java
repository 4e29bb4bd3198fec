/*
 * Wraps an algorithm identifier and a key value in a SubjectPublicKeyInfo and serializes it to DER
 * bytes with Bouncy Castle. Any exception in either step returns null instead of being thrown.
 */
package crypto.encoding;

import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.asn1.ASN1Encodable;

public class PublicKeyEncoder {

    public static byte[] encode(AlgorithmIdentifier algorithmIdentifier,
                                ASN1Encodable asn1Encodable) {
        try {
            // A null from toDer is passed through unchanged.
            return toDer(new SubjectPublicKeyInfo(algorithmIdentifier, asn1Encodable));
        } catch (Exception e) {
            return null;
        }
    }

    public static byte[] toDer(SubjectPublicKeyInfo subjectPublicKeyInfo) {
        try {
            return subjectPublicKeyInfo.getEncoded("DER");
        } catch (Exception e) {
            return null;
        }
    }
}
