/*
 * Opens SharedPreferences under a file name chosen from the candidate names combined with
 * SUFFIXES. The choice is remembered by an empty marker file in a directory beside the app's files
 * directory. On each construction, resolveFileName looks for an existing marker and reuses its
 * name. If none is found, it picks one combination at random, creates the directory, and either
 * renames a marker left under the default name or creates a new marker. Any failure in this falls
 * back to the default name. The put, get, has and remove methods then all act on that one
 * preferences file.
 */
package app.security.checks;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

public class PrefsStore {

    /**
     * Extension string for marker files. The marker methods pass the same hex text to
     * StringDecoder inline rather than reading this field.
     */
    public static final String MARKER_EXT = StringDecoder.decode("724C966E");
    /**
     * Wrapped in separators so it can be appended directly to the parent of getFilesDir(), which
     * is the app's data directory.
     */
    public static final String MARKER_DIR = File.separatorChar + StringDecoder.xorToString(StringDecoder.hexToBytes("2F5C9A70F96358C819373204")) + File.separatorChar;

    /**
     * Suffixes are tried in array order. With n candidates, both the search and the random pick
     * range over 30 × n names, so 3 candidates give 90 names.
     */
    public static final String[] SUFFIXES = new String[]{
            StringDecoder.xorToString(StringDecoder.hexToBytes("686EB240C57E4ED733043246E683C9F531D41974E78536101FCE7B0DE2C116E72D")),
            StringDecoder.xorToString(StringDecoder.hexToBytes("394CB464A57E4AC103380C15CAB0FDCC4DF2174882E212083A")),
            StringDecoder.xorToString(StringDecoder.hexToBytes("1F038A41D06041C102113847D18AE08D47C80C6DED")),
            StringDecoder.xorToString(StringDecoder.hexToBytes("0B019A44D14555D73E621934C8B0E18717DA2174F6F42A09089D5E2BFAF15CF71071887BF04171FF")),
            StringDecoder.xorToString(StringDecoder.hexToBytes("13589D3AF3604AF158132C3BCAACF8822BAB7C7EF3F7043724CE760FFDE101833B41AD3AF36A43D4")),
            StringDecoder.xorToString(StringDecoder.hexToBytes("39589136E93243C82A263746E6ADE6FF1EED7A708CFA361F3EC27B17E8C029F504459069D83268DD")),
            StringDecoder.xorToString(StringDecoder.hexToBytes("1872CF41ED7430C20F286405D89AEEE533CB3E6580D73C1506A06D09D3EE23D8156DBF")),
            StringDecoder.xorToString(StringDecoder.hexToBytes("16449F6CFD6A7EEB31146542868CE9F633CD0B6EEC80390A1C9D7F15A0D820DD0B4EC870D3663F8A")),
            StringDecoder.xorToString(StringDecoder.hexToBytes("1405BD6DEC7D40FA06171F30FACAC1DC13E91F4AF7FC0A4314AF5A1DFDFA25C909758B4EF6")),
            StringDecoder.xorToString(StringDecoder.hexToBytes("0961B13BAB3F6ED72D3B601EE797CAE51DC81F4ED9F01D0F07900069EF912FE16456AC")),
            StringDecoder.xorToString(StringDecoder.hexToBytes("1B079878AF6542DE2E391347F8A3CFD239C80829F6F3002220BA7E6FF3D912D10E72")),
            StringDecoder.xorToString(StringDecoder.hexToBytes("6A45813BDB754F8C5A3E1C14CCADECFE26C52A46DCF8221210B00529DFEB56FC1452")),
            StringDecoder.xorToString(StringDecoder.hexToBytes("3961A854E66C53E123613A27D6B2E1E22BF91876FCC3172805BF051AA8C456EA6564996CCC41")),
            StringDecoder.xorToString(StringDecoder.hexToBytes("3E5FAB71E95263CF2E223745878EBCD333CF0F24C6C6353F45847D19DFEC30E90E02BD7ACA6330C2")),
            StringDecoder.xorToString(StringDecoder.hexToBytes("3258B935A95E34805E113238FAB2BFC31CC8074CEDDE3F3C45BA706BFAEC06FF105B94")),
            StringDecoder.xorToString(StringDecoder.hexToBytes("12709F30DA7671D259641739F9AECE8C4FCB7E5886E2191F3AA44168F5ED07D9267B9854FF5063D73E351D13D39FE8E306")),
            StringDecoder.xorToString(StringDecoder.hexToBytes("12589350CC4A6CCE3B273F3FCD83F8D946FE0F6684F21C363F8F610FAF9A23F9640DB246F046")),
            StringDecoder.xorToString(StringDecoder.hexToBytes("3173CF65DE6A6AF05E672E0DDF92EEE346F30F5EF788321D23C47A2CC9FC1ED46F00B869FA5174EA")),
            StringDecoder.xorToString(StringDecoder.hexToBytes("0B059D52FE4D77DC5F202116E9A3C8D22CD2042ACCF8234F02AE5C11D4DB20DF0D47905B")),
            StringDecoder.xorToString(StringDecoder.hexToBytes("2B639A46D346538F5D00372FF7CBE5DD3DD1174BED813D39439C073DDCC61481045BBA6EDB4D76CA")),
            StringDecoder.xorToString(StringDecoder.hexToBytes("6F5EBD5AF160578A033B202FED91D9CD36CE2E4EC6E4003B45957C60CAFB27E53706CD")),
            StringDecoder.xorToString(StringDecoder.hexToBytes("1950A97AFA4E6EE9313E1310C6BCCBCC0BC9226FC385300D06850E17FADF26C50B5E935BD7714DCC")),
            StringDecoder.xorToString(StringDecoder.hexToBytes("0661CA4BA44B36FC1C05390EEA8BFBFD06F50425D5E0113E3B825F16EFE3038B295C9733CA6370D7")),
            StringDecoder.xorToString(StringDecoder.hexToBytes("38708B5BFA4F4EC25B043239D896CCFE31E40C44D7C1163F03BA7117FCC421D50E59CE55AC4051DF")),
            StringDecoder.xorToString(StringDecoder.hexToBytes("295DBF6DA4506CC11919252387BDB8813BE42824E7D24A0E07B76E32EED02C84285A8932")),
            StringDecoder.xorToString(StringDecoder.hexToBytes("0B78A973F87477C10D30603FF4BCBEDA3DED0864E5C3413642925C")),
            StringDecoder.xorToString(StringDecoder.hexToBytes("3D038330F6326EDE22283606DCB6B9D93AED0525C3C9112E04A1713ED59803CA3A65B4")),
            StringDecoder.xorToString(StringDecoder.hexToBytes("1A5ABD70DB6857D959196239D2ABDDCC25F52A5780FD062026927B32EECA10C6655E9C7BF46831DD")),
            StringDecoder.xorToString(StringDecoder.hexToBytes("3442833BF36E32F2123F3D3CEEC3C6F22CD5286EFDC30A422A9B4E6DFAF111842C51904EF75F44E0")),
            StringDecoder.xorToString(StringDecoder.hexToBytes("117C8C41FE64308D0A001C13ED9CC88406DF2458"))
    };

    public final SharedPreferences prefs;

    /**
     * The name is resolved before getSharedPreferences, so marker work happens during construction
     * and prefs points at one file for the object's lifetime.
     */
    public PrefsStore(@NonNull Context context, @NonNull String name, @NonNull String[] candidates) {
        prefs = context.getSharedPreferences(resolveFileName(context, name, candidates), Context.MODE_PRIVATE);
    }

    public final String resolveFileName(Context context, String name, String[] candidates) {
        try {
            // A name that already has a marker is reused, so the same preferences file opens
            // across launches.
            String filename = findExisting(context, candidates);
            if (!filename.isEmpty()) return filename;

            List<String> candidateFilenames = new LinkedList<>();
            buildCandidates(candidates, candidateFilenames);
            // The mkdir result is ignored. If the directory is still missing, createNewFile throws
            // IOException and the method falls back to name.
            new File(context.getFilesDir().getParent() + MARKER_DIR).mkdir();

            // This is a uniform pick over all combinations. For example, 2 candidates give a
            // 60-entry list and nextInt(60) returns an index from 0 to 59.
            filename = candidateFilenames.get(new Random().nextInt(candidateFilenames.size()));

            // An existing marker under the default name is moved to the picked name
            if (markerExists(context, name)) {
                renameMarker(context, name, filename);
            } else {
                createMarker(context, filename);
            }
            return filename;
        } catch (Exception exception) {
            // Any exception returns the default name with no marker written. An empty candidates
            // array is one such case, because nextInt(0) throws IllegalArgumentException.
            return name;
        }
    }

    public final String findExisting(@NonNull Context context, @NonNull String[] candidates) {
        // Suffixes form the outer loop, so when several markers exist, the match with the earliest
        // suffix wins.
        for (String extension : SUFFIXES) {
            for (String candidate : candidates) {
                File file = new File(context.getFilesDir().getParent() + MARKER_DIR + candidate + extension + StringDecoder.decode("724C966E"));
                if (file.exists()) {
                    return candidate + extension;
                }
            }
        }
        return StringDecoder.decode("");
    }

    public final void createMarker(@NonNull Context context, @NonNull String name) throws IOException {
        File marker = new File(context.getFilesDir().getParent() + MARKER_DIR + name + StringDecoder.decode("724C966E"));
        // createNewFile returns false when the file already exists. That case becomes an
        // IOException, which also sends resolveFileName to its fallback.
        if (!marker.createNewFile()) {
            throw new IOException(StringDecoder.xorToString(StringDecoder.hexToBytes("0F5C9A70F96327E819373212CC9EE3D71AEE6D71D5D61A1952905E34FD880CDA3240DB61F3726BDC05752057DC9EADD70DF82C68D1D553180BD65131F4CD17CA2F409E6F")));
        }
    }

    public final void renameMarker(@NonNull Context context, @NonNull String name, @NonNull String newName) throws IOException {
        File marker = new File(context.getFilesDir().getParent() + MARKER_DIR + name + StringDecoder.decode("724C966E"));
        File dst = new File(context.getFilesDir().getParent() + MARKER_DIR + newName + StringDecoder.xorToString(StringDecoder.hexToBytes("724C966E")));
        // renameTo signals failure only through its return value, so false is converted to an
        // IOException to trigger the caller's fallback.
        boolean renamed = marker.renameTo(dst);
        if (!renamed) {
            throw new IOException(StringDecoder.xorToString(StringDecoder.hexToBytes("13569D77EF6466CC023D3A57D392EAC61EE92473DA911015079A5336BFDC44C1395A9A6FF92768CA02353D19DF97ADE01EF13E79D79100121384523CB8D816D63A518967F26462CB")));
        }
    }

    /**
     * apply updates the in-memory preferences at once and writes to disk in the background.
     */
    public void putValue(String name, String value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(name, value);
        editor.apply();
    }

    /**
     * Entries are appended in the same suffix-major order as findExisting. The passed list is
     * filled in place.
     */
    public final void buildCandidates(@NonNull String[] candidates, @NonNull List<String> filenames) {
        for (String extension : SUFFIXES) {
            for (String candidate : candidates) {
                filenames.add(candidate + extension);
            }
        }
    }

    public boolean hasKey(String name) {
        return prefs.contains(name);
    }

    public void removeKey(String name) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(name);
        editor.apply();
    }

    public final boolean markerExists(Context context, String name) {
        File marker = new File(context.getFilesDir().getParent() + MARKER_DIR + name + StringDecoder.decode("724C966E"));
        return marker.exists();
    }

    public String getValue(String name) {
        // Returns null when the key is absent.
        return prefs.getString(name, null);
    }
}
