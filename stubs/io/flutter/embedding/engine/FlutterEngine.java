// Stand-in for the Flutter embedding library (io.flutter:flutter_embedding), which no registry serves here.
package io.flutter.embedding.engine;

/** An engine that runs no Dart code. */
public class FlutterEngine {
}
