// Build helper run by Maven (maven-antrun-plugin <exec> of `java tools/AndroidResources.java ...`: JDK 11+
// single-file source launcher, nothing to pre-compile).
// 1. Unzips every <aarsDir>/*.aar (copied there by maven-dependency-plugin) and their classes.jar and
//    libs/*.jar into <classesOut> (so javac, kotlinc and surefire all see the AAR classes via target/classes).
// 2. Copies each AAR's res/ into <resOut>/<name>/res, rewriting the aapt2-only syntax that
//    Debian's aapt (v1, Android 10) rejects or silently mis-compiles: <id> tags, <macro> tags,
//    duplicate/format-carrying android: attrs in a <declare-styleable>, fraction <dimen>s, forward
//    "@id/" references, inline <aapt:attr> resources. The app's own res/ gets the same rewrite.
//    Names the -I framework (Debian's, API 29) lacks: <declare-styleable> android: attrs are dropped
//    (R keeps S_android_x as an alias of the library's own S_x), and resources in folders for newer
//    APIs (-v30+) that need such names are dropped, with what in those folders needs them.
// 3. Runs aapt once: R.java for the app package (+ thin R subclasses for every AAR package) + the
//    binary resources apk (-F) for Robolectric; writes com/android/tools/test_config.properties.
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.*;

public class AndroidResources {
  static final Pattern PKG = Pattern.compile("<manifest[^>]*?\\spackage=\"([^\"]+)\"", Pattern.DOTALL);
  static final Pattern ID_TAG = Pattern.compile("<id\\s+name=\"([^\"]+)\"\\s*(/>|>\\s*</id>)");
  static final Pattern MACRO = Pattern.compile("<macro\\s+name=\"([^\"]+)\"\\s*>(.*?)</macro>\\s*", Pattern.DOTALL);
  static final Pattern MACRO_REF = Pattern.compile("@macro/([A-Za-z0-9_.]+)");
  static final Pattern STYLEABLE = Pattern.compile("(<declare-styleable\\b[^>]*>)(.*?)(</declare-styleable>)", Pattern.DOTALL);
  static final Pattern STYLEABLE_ATTR = Pattern.compile("(\\s*)<attr\\b([^>]*?)(/>|>.*?</attr>)", Pattern.DOTALL);
  static final Pattern NAME = Pattern.compile("\\bname=\"([^\"]+)\"");
  static final Pattern FORMAT = Pattern.compile("\\s+format=\"[^\"]*\"");
  static final Pattern FW_REF = Pattern.compile("[@?]\\*?android:(?:([a-z]+)/)?([A-Za-z0-9_.]+)|\\bandroid:(\\w+)=|name=\"android:(\\w+)\"");
  static final Pattern LOCAL_REF = Pattern.compile("@\\+?([a-z]+)/([A-Za-z0-9_.]+)|parent=\"(?:@style/)?([A-Za-z0-9_.]+)\"");
  static final Pattern VALUE_DEF = Pattern.compile("<(color|dimen|string|bool|integer|style|drawable|fraction|plurals|array|string-array|integer-array)\\s[^>]*?name=\"([^\"]+)\"|<item\\s(?=[^>]*type=\"(\\w+)\")[^>]*?name=\"([^\"]+)\"");
  static final Set<String> fwNames = new HashSet<>();                     // "attr/alpha", "color/black", ...
  static final Map<String, Set<String>> styleableAliases = new TreeMap<>();   // styleable -> its dropped android: attrs
  record Unit(String key, String text, Path file, Node node) {}
  static final Pattern FRACTION_DIMEN = Pattern.compile("<dimen\\s+name=\"([^\"]+)\"\\s*>\\s*(-?[0-9.]+%p?)\\s*</dimen>");

  public static void main(String[] a) throws Exception {
    Map<String, String> o = new HashMap<>();
    for (int i = 0; i + 1 < a.length; i += 2) o.put(a[i].replaceFirst("^--", ""), a[i + 1]);
    Path aars = Paths.get(o.get("aars")), classesOut = Paths.get(o.get("classes")), resOut = Paths.get(o.get("res-out"));
    Path manifest = Paths.get(o.get("manifest")), appRes = Paths.get(o.get("res"));
    Path gen = Paths.get(o.get("gen")), apk = Paths.get(o.get("apk"));
    String framework = o.get("framework"), aapt = o.getOrDefault("aapt", "aapt");

    // 0. unzip every <aarsDir>/*.aar into <unpacked>/<artifactId-version>/ (once: released AARs never change)
    Path unpacked = Paths.get(o.get("unpacked"));
    List<Path> libs = new ArrayList<>();
    List<Path> aarFiles = new ArrayList<>();
    if (Files.isDirectory(aars)) try (Stream<Path> s = Files.list(aars)) { s.filter(p -> p.toString().endsWith(".aar")).sorted().forEach(aarFiles::add); }
    for (Path aar : aarFiles) {
      Path dir = unpacked.resolve(aar.getFileName().toString().replaceFirst("\\.aar$", ""));
      if (!Files.isRegularFile(dir.resolve("AndroidManifest.xml"))) { deleteTree(dir); unzip(aar, dir, true, null); }
      libs.add(dir);
    }

    // Skip everything when no input changed since the last run (keeps R classes up to date => no recompile)
    String fingerprint = fingerprint(aarFiles, appRes, manifest, Paths.get(o.getOrDefault("r-packages", "-")), Paths.get(o.getOrDefault("assets", "-")), Paths.get(framework), String.join(" ", a));
    Path stamp = apk.resolveSibling("android-resources.stamp"), classesStamp = classesOut.resolve("META-INF/aar-classes.stamp");
    if (Files.isRegularFile(apk) && Files.isRegularFile(stamp) && Files.isRegularFile(classesStamp)
        && read(stamp).equals(fingerprint) && read(classesStamp).equals(fingerprint)
        && (!o.containsKey("test-config") || Files.isRegularFile(Paths.get(o.get("test-config"))))) {
      System.out.println("[android-resources] up to date");
      return;
    }

    // 1. classes (files extracted last time are removed first, so a dropped AAR leaves nothing behind)
    Files.createDirectories(classesOut);
    Path extractedList = classesOut.resolve("META-INF/aar-classes.lst");
    if (Files.isRegularFile(extractedList)) for (String f : Files.readAllLines(extractedList)) Files.deleteIfExists(classesOut.resolve(f));
    List<String> extracted = new ArrayList<>();
    for (Path lib : libs) {
      List<Path> jars = new ArrayList<>();
      if (Files.isRegularFile(lib.resolve("classes.jar"))) jars.add(lib.resolve("classes.jar"));
      if (Files.isDirectory(lib.resolve("libs"))) try (Stream<Path> s = Files.list(lib.resolve("libs"))) { s.filter(p -> p.toString().endsWith(".jar")).sorted().forEach(jars::add); }
      for (Path jar : jars) unzip(jar, classesOut, false, extracted);
    }
    Files.createDirectories(extractedList.getParent());
    Files.write(extractedList, extracted);

    // 2. resources: collect packages and macros first, then copy + rewrite
    Matcher fm = Pattern.compile("spec resource 0x\\w+ android:(\\w+/[^:]+):").matcher(run(aapt, "dump", "resources", framework));
    while (fm.find()) fwNames.add(fm.group(1));
    Matcher vm = Pattern.compile("versionCode='(\\d+)'").matcher(run(aapt, "dump", "badging", framework));
    int fwApi = vm.find() ? Integer.parseInt(vm.group(1)) : Integer.MAX_VALUE;
    Map<String, String> macros = new HashMap<>();
    LinkedHashSet<String> packages = new LinkedHashSet<>();
    String appPkg = pkg(manifest);
    List<Path> resDirs = new ArrayList<>();
    for (Path lib : libs) {
      Path m = lib.resolve("AndroidManifest.xml");
      if (Files.isRegularFile(m)) { String p = pkg(m); if (p != null && !p.equals(appPkg)) packages.add(p); }
      Path res = lib.resolve("res");
      if (!Files.isDirectory(res)) continue;
      collectMacros(res, macros);
    }
    if (Files.isDirectory(appRes)) collectMacros(appRes, macros);
    deleteTree(resOut);
    Path appResOut = resOut.resolve("_app").resolve("res");
    boolean hasAppRes = Files.isDirectory(appRes) && copyRes(appRes, appResOut, macros);
    for (Path lib : libs) {
      Path res = lib.resolve("res");
      Path dst = resOut.resolve(lib.getFileName()).resolve("res");
      if (Files.isDirectory(res) && copyRes(res, dst, macros)) resDirs.add(dst);
    }
    int dropped = dropNewerThanFramework(resOut, fwApi);

    // 3. aapt
    deleteTree(gen);
    Files.createDirectories(gen);
    Files.createDirectories(apk.getParent());
    List<String> cmd = new ArrayList<>(List.of(aapt, "package", "-f", "-m", "--auto-add-overlay",
        "-M", manifest.toString(), "-I", framework, "-J", gen.toString(), "-F", apk.toString()));
    if (hasAppRes) { cmd.add("-S"); cmd.add(appResOut.toString()); }
    for (Path r : resDirs) { cmd.add("-S"); cmd.add(r.toString()); }
    if (o.containsKey("assets") && Files.isDirectory(Paths.get(o.get("assets")))) { cmd.add("-A"); cmd.add(o.get("assets")); }
    Process p = new ProcessBuilder(cmd).inheritIO().start();
    int rc = p.waitFor();
    if (rc != 0) { System.err.println("aapt failed (" + rc + "): " + String.join(" ", cmd)); System.exit(rc); }

    // R classes for the AAR packages: instead of aapt --extra-packages (one full copy of R per
    // package = tens of MB of Java), the app's nested R classes are made non-final and each library
    // package gets `class R { static final class id extends <app>.R.id {} ... }`. The JVM resolves
    // androidx.core.R$styleable.X through the superclass, so the AARs' bytecode links as usual.
    Path appR = gen.resolve(appPkg.replace('.', '/')).resolve("R.java");
    String r = read(appR).replaceAll("(?s)/\\*\\*.*?\\*/\\s*", "");  // drop aapt's javadoc (most of the bytes)
    r = r.replaceAll("public static final class (\\w+) \\{", "public static class $1 {");
    for (var e : styleableAliases.entrySet()) for (String at : e.getValue()) {  // S_android_x = index of the library's own S_x
      Matcher im = Pattern.compile("int " + e.getKey() + "_" + at + " = (\\d+);").matcher(r);
      if (im.find()) r = r.replaceFirst("public static class styleable \\{", "$0\n        public static final int " + e.getKey() + "_android_" + at + " = " + im.group(1) + ";");
      else System.err.println("[android-resources] warning: R.styleable." + e.getKey() + "_android_" + at + " left out (no " + e.getKey() + "_" + at + ")");
    }
    write(appR, r);
    List<String> kinds = new ArrayList<>();
    Matcher km = Pattern.compile("public static class (\\w+) \\{").matcher(r);
    while (km.find()) kinds.add(km.group(1));
    if (o.containsKey("r-packages") && Files.isRegularFile(Paths.get(o.get("r-packages"))))  // the app's module R packages
      for (String l : Files.readAllLines(Paths.get(o.get("r-packages")))) if (!l.isBlank() && !l.startsWith("#") && !l.trim().equals(appPkg)) packages.add(l.trim());
    for (String pk : packages) {
      StringBuilder sb = new StringBuilder("package " + pk + ";\n\npublic final class R {\n  private R() {}\n");
      for (String k : kinds) sb.append("  public static final class ").append(k).append(" extends ").append(appPkg).append(".R.").append(k).append(" {}\n");
      Path f = gen.resolve(pk.replace('.', '/')).resolve("R.java");
      Files.createDirectories(f.getParent());
      write(f, sb.append("}\n").toString());
    }

    if (o.containsKey("test-config")) {
      Path tc = Paths.get(o.get("test-config"));
      Files.createDirectories(tc.getParent());
      Properties props = new Properties();
      props.setProperty("android_resource_apk", apk.toAbsolutePath().toString());
      props.setProperty("android_merged_manifest", manifest.toAbsolutePath().toString());
      props.setProperty("android_custom_package", appPkg);
      try (Writer w = Files.newBufferedWriter(tc)) { props.store(w, "generated by tools/AndroidResources.java"); }
    }
    Files.createDirectories(classesStamp.getParent());
    write(classesStamp, fingerprint);
    write(stamp, fingerprint);
    System.out.println("[android-resources] " + libs.size() + " AARs, " + resDirs.size() + " res dirs, " + packages.size() + " R packages, " + macros.size() + " macros inlined, "
        + dropped + " resources for API > " + fwApi + " dropped (they need framework names API " + fwApi + " lacks)");
  }

  // <macro> definitions in res/values*/ files, later ones (the app's after the libraries') overwriting earlier ones
  static void collectMacros(Path res, Map<String, String> macros) throws IOException {
    try (Stream<Path> s = Files.walk(res)) {
      for (Path f : s.filter(Files::isRegularFile).filter(p -> p.getParent().getFileName().toString().startsWith("values")).collect(Collectors.toList())) {
        Matcher mm = MACRO.matcher(read(f));
        while (mm.find()) macros.put(mm.group(1), mm.group(2).trim());
      }
    }
  }

  static String rewrite(String x, boolean values, Map<String, String> macros) {
    if (values) {
      x = ID_TAG.matcher(x).replaceAll("<item type=\"id\" name=\"$1\"/>");
      x = MACRO.matcher(x).replaceAll("");
      x = FRACTION_DIMEN.matcher(x).replaceAll("<item name=\"$1\" type=\"dimen\" format=\"fraction\">$2</item>");
      Matcher sm = STYLEABLE.matcher(x);
      StringBuilder sb = new StringBuilder();
      while (sm.find()) {
        Set<String> seen = new HashSet<>();
        Matcher am = STYLEABLE_ATTR.matcher(sm.group(2));
        StringBuilder body = new StringBuilder();
        Matcher sn = NAME.matcher(sm.group(1));
        String styleable = sn.find() ? sn.group(1).replace('.', '_') : "";
        while (am.find()) {
          Matcher nm = NAME.matcher(am.group(2));
          String name = nm.find() ? nm.group(1) : "";
          String attrs = name.startsWith("android:") ? FORMAT.matcher(am.group(2)).replaceAll("") : am.group(2); // no format on framework attrs
          boolean keep = seen.add(name);
          if (keep && name.startsWith("android:") && !fwNames.contains("attr/" + name.substring(8))) {  // e.g. android:lStar (API 31)
            styleableAliases.computeIfAbsent(styleable, k -> new TreeSet<>()).add(name.substring(8));
            keep = false;
          }
          am.appendReplacement(body, Matcher.quoteReplacement(keep ? am.group(1) + "<attr" + attrs + am.group(3) : ""));
        }
        am.appendTail(body);
        sm.appendReplacement(sb, Matcher.quoteReplacement(sm.group(1) + body + sm.group(3)));
      }
      sm.appendTail(sb);
      x = sb.toString();
    } else {
      x = x.replace("=\"@id/", "=\"@+id/");
    }
    for (int i = 0; i < 5 && x.contains("@macro/"); i++) {
      Matcher mr = MACRO_REF.matcher(x);
      StringBuilder sb = new StringBuilder();
      while (mr.find()) mr.appendReplacement(sb, Matcher.quoteReplacement(macros.getOrDefault(mr.group(1), mr.group())));
      mr.appendTail(sb);
      x = sb.toString();
    }
    return x;
  }

  // Resources in folders for API levels above the framework's (-v30+ against API 29) that need an android:
  // name it lacks (@android:color/system_neutral1_600, android:lStar, ...) are dropped, then, until nothing
  // changes, what in such folders refers to a resource left with no definition. A lower-API definition
  // (e.g. values/ for a values-v31 theme) then applies, as on an API 29 device; if none exists, aapt fails.
  static int dropNewerThanFramework(Path resOut, int fwApi) throws Exception {
    Map<String, Integer> defs = new HashMap<>();
    List<Unit> units = new ArrayList<>();
    Map<Path, Document> docs = new HashMap<>();
    List<Path> files;
    try (Stream<Path> s = Files.walk(resOut)) { files = s.filter(Files::isRegularFile).collect(Collectors.toList()); }
    for (Path f : files) {
      String dir = f.getParent().getFileName().toString(), type = dir.replaceFirst("-.*$", "");
      Matcher v = Pattern.compile("-v(\\d+)$").matcher(dir);
      boolean newer = v.find() && Integer.parseInt(v.group(1)) > fwApi && f.toString().endsWith(".xml");
      if (!type.equals("values")) {
        String key = type + "/" + f.getFileName().toString().replaceFirst("\\..*$", "");
        defs.merge(key, 1, Integer::sum);
        if (newer) units.add(new Unit(key, read(f), f, null));
      } else if (!newer) {
        Matcher d = VALUE_DEF.matcher(read(f));
        while (d.find()) defs.merge(key(d), 1, Integer::sum);
      } else {
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(f.toFile());
        docs.put(f, doc);
        for (Node n = doc.getDocumentElement().getFirstChild(); n != null; n = n.getNextSibling()) {
          String text = n instanceof Element ? xml(n) : "";
          Matcher d = VALUE_DEF.matcher(text);
          if (!d.lookingAt()) continue;  // <declare-styleable>, <attr>, <public>: never dropped
          defs.merge(key(d), 1, Integer::sum);
          units.add(new Unit(key(d), text, f, n));
        }
      }
    }
    Set<Unit> drop = new LinkedHashSet<>();
    for (boolean changed = true; changed; ) {
      changed = false;
      for (Unit u : units) if (!drop.contains(u) && needsMissing(u.text(), defs)) { drop.add(u); defs.merge(u.key(), -1, Integer::sum); changed = true; }
    }
    Set<Path> edited = new HashSet<>();
    for (Unit u : drop) if (u.node() == null) Files.delete(u.file()); else { u.node().getParentNode().removeChild(u.node()); edited.add(u.file()); }
    for (Path f : edited) save(docs.get(f), f);
    return drop.size();
  }

  static boolean needsMissing(String text, Map<String, Integer> defs) {
    Matcher m = FW_REF.matcher(text);
    while (m.find()) {
      String name = m.group(2) != null ? (m.group(1) != null ? m.group(1) : "attr") + "/" + m.group(2) : "attr/" + (m.group(3) != null ? m.group(3) : m.group(4));
      if (!fwNames.contains(name)) return true;
    }
    m = LOCAL_REF.matcher(text);
    while (m.find()) if (defs.getOrDefault(m.group(3) != null ? "style/" + m.group(3) : m.group(1) + "/" + m.group(2), 1) <= 0) return true;
    return false;
  }

  static String key(Matcher d) { return d.group(1) != null ? d.group(1).replaceFirst(".*-array$", "array") + "/" + d.group(2) : d.group(3) + "/" + d.group(4); }

  static String xml(Node n) throws Exception {
    var t = TransformerFactory.newInstance().newTransformer();
    t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
    StringWriter w = new StringWriter();
    t.transform(new DOMSource(n), new StreamResult(w));
    return w.toString();
  }

  static String run(String... cmd) throws Exception {
    Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
    String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    if (p.waitFor() != 0) throw new IOException(String.join(" ", cmd) + " failed: " + out);
    return out;
  }

  static String fingerprint(List<Path> aarFiles, Path appRes, Path manifest, Path rPackages, Path assets, Path framework, String args) throws IOException {
    StringBuilder sb = new StringBuilder(args).append('\n');
    List<Path> inputs = new ArrayList<>(aarFiles);
    for (Path root : List.of(appRes, manifest, rPackages, assets, framework))
      if (Files.exists(root)) try (Stream<Path> s = Files.walk(root)) { s.filter(Files::isRegularFile).sorted().forEach(inputs::add); }
    for (Path f : inputs)  // AARs: name+size (re-copied each build, immutable per version); the rest: +mtime
      sb.append(f).append(' ').append(Files.size(f)).append(' ').append(aarFiles.contains(f) ? 0 : Files.getLastModifiedTime(f).toMillis()).append('\n');
    return Integer.toHexString(sb.toString().hashCode()) + "-" + inputs.size();
  }


  static boolean copyRes(Path res, Path dst, Map<String, String> macros) throws Exception {
    boolean any = false;
    try (Stream<Path> s = Files.walk(res)) {
      for (Path f : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
        Path t = dst.resolve(res.relativize(f).toString());
        Files.createDirectories(t.getParent());
        any = true;
        if (!f.toString().endsWith(".xml")) { Files.copy(f, t, StandardCopyOption.REPLACE_EXISTING); continue; }
        String x = rewrite(read(f), f.getParent().getFileName().toString().startsWith("values"), macros);
        write(t, x);
        if (x.contains("http://schemas.android.com/aapt")) extractInline(t);
      }
    }
    return any;
  }

  // <aapt:attr name="android:drawable"><vector .../></aapt:attr>  ->  child moved to its own file in the
  // same folder (aapt2 does the same, naming it $parent__N) and referenced from the parent attribute.
  static void extractInline(Path file) throws Exception {
    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
    dbf.setNamespaceAware(true);
    Document doc = dbf.newDocumentBuilder().parse(file.toFile());
    NodeList found = doc.getElementsByTagNameNS("http://schemas.android.com/aapt", "attr");
    List<Element> attrs = new ArrayList<>();
    for (int i = 0; i < found.getLength(); i++) attrs.add((Element) found.item(i));
    String base = file.getFileName().toString().replaceFirst("\\.xml$", "");
    String type = file.getParent().getFileName().toString().replaceFirst("-.*$", "");
    int n = 0;
    for (Element at : attrs) {
      Element child = null;
      for (Node c = at.getFirstChild(); c != null; c = c.getNextSibling()) if (c instanceof Element) { child = (Element) c; break; }
      Element parent = (Element) at.getParentNode();
      String qname = at.getAttribute("name"), prefix = qname.contains(":") ? qname.substring(0, qname.indexOf(':')) : null;
      String name = "aapt_inline_" + base + "__" + (n++);
      if (child != null) {
        Document sub = dbf.newDocumentBuilder().newDocument();
        Element moved = (Element) sub.importNode(child, true);
        NamedNodeMap rootAttrs = doc.getDocumentElement().getAttributes();   // carry xmlns:* declarations
        for (int i = 0; i < rootAttrs.getLength(); i++) {
          Attr ra = (Attr) rootAttrs.item(i);
          if ("http://www.w3.org/2000/xmlns/".equals(ra.getNamespaceURI()) && !moved.hasAttributeNS(ra.getNamespaceURI(), ra.getLocalName()))
            moved.setAttributeNS(ra.getNamespaceURI(), ra.getName(), ra.getValue());
        }
        sub.appendChild(moved);
        save(sub, file.resolveSibling(name + ".xml"));
        if (moved.getElementsByTagNameNS("http://schemas.android.com/aapt", "attr").getLength() > 0) extractInline(file.resolveSibling(name + ".xml"));
      }
      parent.setAttributeNS(prefix == null ? null : parent.lookupNamespaceURI(prefix), qname, "@" + type + "/" + name);
      parent.removeChild(at);
    }
    save(doc, file);
  }

  static void save(Document d, Path f) throws Exception {
    var t = TransformerFactory.newInstance().newTransformer();
    t.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
    t.transform(new DOMSource(d), new StreamResult(f.toFile()));
  }

  static String pkg(Path manifest) throws IOException { Matcher m = PKG.matcher(read(manifest)); return m.find() ? m.group(1) : null; }
  static String read(Path p) throws IOException { return new String(Files.readAllBytes(p), StandardCharsets.UTF_8); }
  static void write(Path p, String s) throws IOException { Files.write(p, s.getBytes(StandardCharsets.UTF_8)); }

  static void unzip(Path jar, Path out, boolean all, List<String> names) throws IOException {
    try (ZipInputStream z = new ZipInputStream(new BufferedInputStream(Files.newInputStream(jar)))) {
      for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
        String n = e.getName();
        if (e.isDirectory() || (!all && (n.equals("META-INF/MANIFEST.MF") || n.endsWith("module-info.class") || n.matches("META-INF/.*\\.(SF|RSA|DSA)")))) continue;
        Path t = out.resolve(n).normalize();
        if (!t.startsWith(out)) continue;
        Files.createDirectories(t.getParent());
        Files.copy(z, t, StandardCopyOption.REPLACE_EXISTING);
        if (names != null) names.add(n);
      }
    }
  }

  static void deleteTree(Path p) throws IOException {
    if (!Files.exists(p)) return;
    try (Stream<Path> s = Files.walk(p)) { for (Path f : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(f); }
  }
}
