// Stand-in for the Flutter embedding library (io.flutter:flutter_embedding), which no registry serves here.
package io.flutter.embedding.engine;

import android.content.Context;
import io.flutter.embedding.engine.dart.DartExecutor;
import java.util.List;

public class FlutterEngineGroup {

    public FlutterEngineGroup(Context context) {
    }

    /** Returns an engine that runs no Dart code. */
    public FlutterEngine createAndRunEngine(Options options) {
        return new FlutterEngine();
    }

    public static class Options {
        public Options(Context context) {
        }

        public Options setDartEntrypoint(DartExecutor.DartEntrypoint dartEntrypoint) {
            return this;
        }

        public Options setDartEntrypointArgs(List<String> dartEntrypointArgs) {
            return this;
        }
    }
}
