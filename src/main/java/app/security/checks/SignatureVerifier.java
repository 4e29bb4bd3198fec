/*
 * Checks the app's own package against an allow list: signing certificates are digested,
 * Base64-encoded and matched to trusted hashes, the package name is matched to trusted packages,
 * and native and config probes look for suspicious packages, files and threats. runChecks combines
 * these into a CheckResult of signature validity, absence of findings, and a separate
 * platform-specific signature verification. Findings are reported as named entries, lists or
 * certificates before each boolean is returned.
 */
package app.security.checks;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.os.Build;
import android.util.Base64;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.aheaditec.talsec.security.h0;

import java.io.ByteArrayInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

import sdk.core.RandomUtils;

public final class SignatureVerifier extends SecondaryCheck {

    /**
     * Supplies both the trusted package names and the trusted signature hashes; every comparison
     * in this class reads from it.
     */
    public final EventPayload allowList;
    /**
     * Used only by hasRootThreat.
     */
    public final ClientConfig threatChecker;

    public SignatureVerifier(
            TelemetryClient reporter,
            BitFlagStore flagStore,
            CheckCallback callback,
            EventPayload allowList,
            ClientConfig threatChecker) {
        super(reporter, flagStore, callback);
        this.allowList = allowList;
        this.threatChecker = threatChecker;
    }

    public void runSignatureCheck(@NonNull Context context) {
        // runChecks is passed as a lambda, so when it runs is decided by wrapCheck and
        // performCheck.
        performCheck(wrapCheck(() -> runChecks(context)));
    }

    @Override
    public void initialize(Context context) {
        runSignatureCheck(context);
    }

    public final boolean isTestEnvironment(Context context) {
        return false;
    }

    private CheckResult runChecks(Context context) {
        // isTestEnvironment returns false for every context, so setOtherFlag always receives
        // false.
        setOtherFlag(isTestEnvironment(context));
        Signature[] signatures = getSignaturesSafe(context);
        boolean signatureError = checkSignatureCount(signatures);
        // setFlag gets only the signature-count outcome; the package-name result is OR'd in
        // afterwards, so it affects the CheckResult but not this flag.
        setFlag(signatureError);
        signatureError |= isPackageNameInvalid(context, context.getPackageName());
        // The non-short-circuit | runs all three probes even after one hits, so each one gets to
        // report its own finding.
        boolean suspiciousError = this.hasSuspiciousPackage(context) | this.hasSuspiciousFile(context) | this.hasRootThreat();
        // Separate from checkSignatureCount: on API 28+ it reads SigningInfo and can reach a
        // different verdict, for example when a rotated key is in the certificate history.
        boolean appSignatureValid = verifyAppSignature(context);

        // The first two values are inverted so true means pass; e.g. a single untrusted signer
        // with a trusted package and no findings gives (false, true, appSignatureValid).
        return new CheckResult(!signatureError, !suspiciousError, appSignatureValid);
    }

    public final boolean hasSuspiciousPackage(@NonNull Context context) {
        String name = NativeSignatureProvider.getSignatureHash(context, allowList.getTrustedPackages());

        // Any non-null name from the native lookup counts as a hit and is reported under the
        // decoded key.
        if (name != null) {
            reportEntry(StringDecoder.decode("355A986DEE7562DB1F023514D59AEAD131FC2079FAD007130493"), name);
            return true;
        }

        return false;
    }

    public final boolean hasSuspiciousFile(@NonNull Context context) {
        Pair<String, String> result = NativeSignatureProvider.getCertificate(context, allowList.getTrustedSignatures());

        if (result != null) {
            // A non-null pair is a hit even when first is null; only the report is skipped in that
            // case.
            if (result.first != null) {
                reportEntry(StringDecoder.decode("3455884BF27166D40236071ED995ECC00AEF2858DDD6160906B8562CF1DE01"), result.first);
            }
            return true;
        }

        return false;
    }

    public final boolean hasRootThreat() {
        // A non-null message from the client config means a threat was found.
        String threatMessage = threatChecker.detectThreat();
        if (threatMessage != null) {
            reportEntry(StringDecoder.decode("2F50904BF27362DF193B200EFD94E0C40DF22075C7D417"), threatMessage);
            return true;
        }
        return false;
    }

    public final Boolean verifyAppSignature(@NonNull Context context) {
        try {
            // SigningInfo exists only from API 28; older versions fall back to the GET_SIGNATURES
            // array.
            if (Build.VERSION.SDK_INT >= 28) {
                return verifySigningInfo(context);
            }
            return verifyLegacySignatures(context);
        } catch (PackageManager.NameNotFoundException ex) {
            reportError(StringDecoder.decode("3D448B4BF27362DF193B200EFD93E8D714D83F6EDBC3"), ex.getMessage());
            return false;
        }
    }

    public final boolean verifySigningInfo(@NonNull Context context)
            throws PackageManager.NameNotFoundException {
        SigningInfo signingInfo = getPackageInfo2(context, PackageManager.GET_SIGNING_CERTIFICATES)
                .signingInfo;

        // With several signers every content signer must be trusted; with a single signer the else
        // branch checks the certificate history, where one trusted entry is enough.
        if (signingInfo.hasMultipleSigners()) {
            Signature[] signatures = signingInfo.getApkContentsSigners();
            // A null or empty array fails at once, because allSignaturesTrusted would return true
            // for an empty list.
            if (signatures == null || signatures.length == 0) {
                reportError(StringDecoder.decode("3D448B4BF27362DF193B200EFD93E8D714D83F6EDBC3"),
                        StringDecoder.xorToString(StringDecoder.hexToBytes("095A9A60F06227CC04722612CA89E4D109F86D71C1DD0713029A5278EBC103DD3946882C")));
                return false;
            }
            try {
                List<String> signaturesHashes = toHashList(signatures);
                if (!allSignaturesTrusted(signaturesHashes)) {
                    reportSignatureMismatch(signatures, signaturesHashes);
                    return false;
                }
            } catch (h0 e) {
                reportError(StringDecoder.decode("3D448B4BF27362DF193B200EFD93E8D714D83F6EDBC3"), e.getMessage());
                return false;
            }
        } else {
            Signature[] signatureHistory = signingInfo.getSigningCertificateHistory();
            if (signatureHistory == null || signatureHistory.length == 0) {
                reportError(StringDecoder.decode("3D448B4BF27362DF193B200EFD93E8D714D83F6EDBC3"),
                        StringDecoder.xorToString(StringDecoder.hexToBytes("095A9A60F06227CC04722612CA89E4D109F86D7FD1C30713149F5439ECCD44DB35478F6DEE7E29")));
                return false;
            }
            try {
                List<String> signaturesHashes = toHashList(signatureHistory);
                // Any match wins: hashes [A, B] with trusted [B] pass here but would fail
                // allSignaturesTrusted.
                if (!anySignatureTrusted(signaturesHashes)) {
                    reportSignatureMismatch(signatureHistory, signaturesHashes);
                    return false;
                }
            } catch (h0 ex) {
                reportError(StringDecoder.decode("3D448B4BF27362DF193B200EFD93E8D714D83F6EDBC3"), ex.getMessage());
                return false;
            }
        }

        return true;
    }

    public final boolean verifyLegacySignatures(@NonNull Context context)
            throws PackageManager.NameNotFoundException {
        // The pre-28 path requires every signature in the GET_SIGNATURES array to be trusted.
        Signature[] signatures = getPackageInfo2(context, PackageManager.GET_SIGNATURES).signatures;

        if (signatures == null || signatures.length == 0) {
            reportError(StringDecoder.decode("3D448B4BF27362DF193B200EFD93E8D714D83F6EDBC3"),
                    StringDecoder.xorToString(StringDecoder.hexToBytes("095A9A60F06227CC04722612CA89E4D109F86D6FDDD61D1B0683453DB6")));
            return false;
        }
        try {
            List<String> signaturesHashes = toHashList(signatures);
            if (!allSignaturesTrusted(signaturesHashes)) {
                reportSignatureMismatch(signatures, signaturesHashes);
                return false;
            }
        } catch (h0 ex) {
            reportError(StringDecoder.decode("3D448B4BF27362DF193B200EFD93E8D714D83F6EDBC3"), ex.getMessage());
            return false;
        }
        return true;
    }

    /**
     * Returns true on a problem. Zero signatures and more than one are both reported and flagged;
     * exactly one passes only if its hash is trusted, so two signatures are flagged even when both
     * hashes are trusted.
     */
    public final boolean checkSignatureCount(Signature[] signatures) {
        if (signatures.length == 0) {
            reportEntry(StringDecoder.decode("3D448B4BF27362DF193B200EFD93E8D714D83F6EDBC3"), StringDecoder.xorToString(StringDecoder.hexToBytes("095A9A60F06227CC04722612CA89E4D109F86D6FDDD61D1B0683453DB6")));
            return true;
        }
        if (signatures.length == 1) {
            // Reporting the untrusted hash and its certificate may throw; that failure is reported
            // as an error entry, but the result stays true.
            if (!isTrustedSignatureSafe(signatures[0])) {
                try {
                    reportEntry(StringDecoder.decode("3455884BF27166D40236071ED995ECC00AEF2858DDD6160906"), toBase64Hash(signatures[0]));
                    reportCertificate(StringDecoder.xorToString(StringDecoder.hexToBytes("3F518976F5616EDB0A26313ED09DE2")), toCertificate(signatures[0]));
                } catch (Exception e) {
                    reportEntry(StringDecoder.decode("3D448B4BF27362DF193B200EFD93E8D714D83F6EDBC3"), e.getMessage());
                }
                return true;
            }
            return false;
        }
        reportEntry(StringDecoder.decode("3455884FE96B73D11B3E3124D79CE3D50BE83F79C7"), StringDecoder.xorToString(StringDecoder.hexToBytes("28468E67")));
        return true;
    }

    /**
     * Hashes keep the input order and duplicates; one failing hash aborts the whole list with h0.
     */
    public final List<String> toHashList(Signature[] signatures) throws h0 {
        List<String> signaturesHashes = new ArrayList<>();
        for (Signature signature : signatures) {
            signaturesHashes.add(toBase64Hash(signature));
        }
        return signaturesHashes;
    }

    /**
     * Every hash must match some trusted hash; an empty list returns true, which is why the
     * callers reject empty arrays first.
     */
    public final boolean allSignaturesTrusted(@NonNull List<String> signaturesHashes) {
        for (String signature : signaturesHashes) {
            boolean isTrusted = false;
            for (String trustedSignature : allowList.getTrustedSignatures()) {
                if (signature.equals(trustedSignature)) {
                    isTrusted = true;
                    break;
                }
            }
            if (!isTrusted) {
                return false;
            }
        }
        return true;
    }

    /**
     * Stops at the first match; an empty list returns false.
     */
    public final boolean anySignatureTrusted(@NonNull List<String> signaturesHashes) {
        for (String signature : signaturesHashes) {
            for (String trustedSignature : allowList.getTrustedSignatures()) {
                if (signature.equals(trustedSignature)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Hashing failures are reported and mapped to untrusted, so checkSignatureCount treats them as
     * a mismatch.
     */
    public final boolean isTrustedSignatureSafe(@NonNull Signature signature) {
        try {
            return isTrustedSignature(signature);
        } catch (h0 e) {
            reportEntry(StringDecoder.decode("3D448B4BF27362DF193B200EFD93E8D714D83F6EDBC3"), e.getMessage());
            return false;
        }
    }

    public final boolean isTrustedSignature(@NonNull Signature signature)
            throws h0 {
        String signatureHash = toBase64Hash(signature);
        for (String trustedHash : allowList.getTrustedSignatures()) {
            if (trustedHash.equals(signatureHash)) {
                return true;
            }
        }
        return false;
    }

    /**
     * An unknown package becomes an empty array, which checkSignatureCount then reports and flags.
     */
    public final Signature[] getSignaturesSafe(@NonNull Context context) {
        try {
            return getSignatures(context);
        } catch (PackageManager.NameNotFoundException e) {
            return new Signature[0];
        }
    }

    public final Signature[] getSignatures(@NonNull Context context)
            throws PackageManager.NameNotFoundException {
        return getPackageInfo2(context, PackageManager.GET_SIGNATURES).signatures;
    }

    /**
     * Exact, case-sensitive match; an empty trusted list makes every name invalid. The report uses
     * the context's package name, which equals the argument when called from runChecks.
     */
    public final boolean isPackageNameInvalid(@NonNull Context context, String packageName) {
        for (String expectedPackage : allowList.getTrustedPackages()) {
            if (expectedPackage.equals(packageName)) return false;
        }
        reportEntry(StringDecoder.decode("355A986DEE7562DB1F023514D59AEAD131FC2079"), context.getPackageName());
        return true;
    }

    public final PackageInfo getPackageInfo2(@NonNull Context context, int flag)
            throws PackageManager.NameNotFoundException {
        String packageName = context.getPackageName();
        // Always queries this app's own package; NameNotFoundException propagates to the caller.
        return context.getPackageManager().getPackageInfo(packageName, flag);
    }

    public final String toBase64Hash(@NonNull Signature signature) throws h0 {
        byte[] signatureHash = computeSha256(signature.toByteArray());
        String base64Hash = Base64.encodeToString(signatureHash, Base64.NO_WRAP);
        // The raw digest is handed to fillRandom only after the Base64 string is built, so the
        // returned string does not depend on what that call does to the array.
        RandomUtils.fillRandom(signatureHash);
        return base64Hash;
    }

    public static byte[] computeSha256(@NonNull byte[] signature) throws h0 {
        try {
            // The algorithm name is decoded on each call; a missing algorithm is wrapped in h0
            // with code -8884, so callers handle a single checked type.
            MessageDigest digest = MessageDigest.getInstance(StringDecoder.decode("0F7CBA2FAE3231"));
            return digest.digest(signature);
        } catch (NoSuchAlgorithmException e) {
            throw new h0(-8884, StringDecoder.decode("1946896DEE2770D0023E3157D69AFEDC16F32A3CD0D0071B5C"), e);
        }
    }

    public final void reportSignatureMismatch(Signature[] signatures, List<String> signaturesHashes) {
        try {
            // Hashes are reported before certificates; if converting any signature fails, the
            // exception is reported and no certificate list is sent, though the hash list already
            // was.
            reportList(StringDecoder.decode("355A8D63F06E63EB02353A16CA8EFFD13BF42A79C7C53F130182"), signaturesHashes);
            ArrayList<X509Certificate> certificateChain = new ArrayList<>();
            for (Signature signature : signatures) {
                certificateChain.add(toCertificate(signature));
            }
            reportCertificates(StringDecoder.xorToString(StringDecoder.hexToBytes("355A8D63F06E63FB0E20201ED892EED50BF80472D2DE3F130182")), certificateChain);
        } catch (Exception e) {
            reportError(StringDecoder.decode("3D448B4BF27362DF193B200EFD93E8D714D83F6EDBC3"), e.getMessage());
        }
    }

    public static X509Certificate toCertificate(Signature signature) throws CertificateException {
        // Parses the signature bytes as an encoded certificate and casts the result to
        // X509Certificate; parse errors surface as CertificateException.
        return (X509Certificate) CertificateFactory
                .getInstance(StringDecoder.decode("0401CB3B"))
                .generateCertificate(new ByteArrayInputStream(signature.toByteArray()));
    }

}
