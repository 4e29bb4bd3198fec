/*
 * Copies a bundled asset into the app's files directory, hashes its bytes while copying, and keeps
 * the copy's absolute path only when the Base64 form of that digest equals EXPECTED_DIGEST. The
 * constructor runs extractAsset once and stores the result in hash. As a result, hash holds a file
 * path or null, never a digest. Any exception during extraction also leaves it null. copyAndDigest
 * writes the asset to the file and feeds the same bytes to the digest in a single pass.
 */
package app.security.checks;

import android.content.Context;
import android.util.Base64;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class AssetExtractor {
    public final String hash;

    public AssetExtractor(Context context) {
        String path;
        try {
            path = extractAsset(context);
        } catch (Exception e) {
            path = null;
        }
        hash = path;
    }

    public static final String ASSET_NAME = StringDecoder.decode("28559771F964");
    public static final String FILE_NAME = StringDecoder.xorToString(StringDecoder.hexToBytes("285799"));
    public static final String EXPECTED_DIGEST = StringDecoder.xorToString(StringDecoder.hexToBytes("3942A356D245728E01051612D58AEEE71EAF0B71FBD9361F38867519FCCF1DD52C588D35D13428E03D25274A"));

    public String getHash() {
        return hash;
    }

    public final String extractAsset(Context context) {
        String path = null;
        File dst = new File(context.getFilesDir(), FILE_NAME);

        // A leftover copy is deleted first. If deletion fails, the method returns null rather than
        // writing over it.
        if (dst.exists()) {
            boolean removed = dst.delete();
            if (!removed) return null;
        }

        try (InputStream src = context.getAssets().open(ASSET_NAME); FileOutputStream out = new FileOutputStream(dst)) {
            byte[] digest = copyAndDigest(src, out);
            String cloudDigest = Base64.encodeToString(digest, Base64.NO_WRAP);
            // On a mismatch, path stays null, but the copied file remains on disk.
            if (EXPECTED_DIGEST.equals(cloudDigest)) {
                out.flush();
                path = dst.getAbsolutePath();
            }
        } catch (Exception e) {
            return null;
        }
        return path;
    }

    public final byte[] copyAndDigest(InputStream in, OutputStream out) throws IOException, NoSuchAlgorithmException {
        MessageDigest digest = MessageDigest.getInstance(StringDecoder.decode("0F7CBA2FAE3231"));
        byte[] buffer = new byte[8192];
        int read;
        // The loop stops on any read count of zero or less, so end of stream (-1) ends it.
        while ((read = in.read(buffer)) > 0) {
            out.write(buffer, 0, read);
            digest.update(buffer, 0, read);
        }
        return digest.digest();
    }
}
