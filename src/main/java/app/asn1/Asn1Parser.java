package app.asn1;

import java.io.IOException;

import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Primitive;

public class Asn1Parser {
    // Parses the ASN.1 structure wrapped inside an OCTET STRING.
    public static ASN1Primitive parse(final byte[] bytes) throws IOException {
        // The input must be DER/BER whose outermost object is an OCTET STRING. Any other top-level
        // type fails this cast with ClassCastException, not IOException.
        ASN1OctetString asn1Object = (ASN1OctetString) ASN1Primitive.fromByteArray(bytes);

        // The inner bytes are parsed as a second, independent ASN.1 object. Malformed contents
        // raise IOException.
        return ASN1Primitive.fromByteArray(asn1Object.getOctets());
    }
}
