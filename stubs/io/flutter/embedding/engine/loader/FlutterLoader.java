// Stand-in for the Flutter embedding library (io.flutter:flutter_embedding), which no registry serves here.
package io.flutter.embedding.engine.loader;

public class FlutterLoader {
    /** The stand-in bundles no Dart code; the conventional bundle path is returned. */
    public String findAppBundlePath() {
        return "flutter_assets";
    }
}
