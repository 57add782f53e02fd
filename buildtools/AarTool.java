/*
 * Prepares Android library archives for a Maven build that uses only the JDK, and can also run
 * aapt. main parses key=value arguments and reads the two AAR lists. It unpacks every AAR with
 * unzip and copies its jars' classes into the compile or test output directory. For compile-scope
 * AARs it also collects res/ directories and manifest packages through hasFiles and
 * manifestPackage. Those directories and packages become the -S and --extra-packages arguments of
 * one aapt package run, and dirName chooses each AAR's unpack directory.
 */
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Build step for an Android app built by Maven without the Android SDK (run with the JDK's
 * source launcher from exec-maven-plugin, phase generate-sources):
 *
 * <ol>
 *   <li>unpacks every AAR that Maven resolved (lists written by dependency:build-classpath
 *       with includeTypes=aar) into unpackDir/groupId_artifactId/;
 *   <li>extracts each AAR's classes.jar and libs/*.jar into target/classes (compile-scope AARs)
 *       or target/test-classes (AARs that only the tests need, e.g. androidx.test:monitor), so
 *       javac and surefire see them;
 *   <li>runs aapt over the app's res/ plus every AAR's res/, writing R.java for the app package
 *       and for every AAR package and extraPackages (--extra-packages), and the resources apk Robolectric loads.
 * </ol>
 *
 * Arguments are key=value pairs; see the exec-maven-plugin configuration in pom.xml.
 */
public class AarTool {

  public static void main(String[] args) throws Exception {
    // Each argument is split at its first '=', so a value may itself contain '=' ("a=b=c" gives
    // key a and value b=c); a repeated key keeps its last value.
    Map<String, String> o = new LinkedHashMap<>();
    for (String a : args) {
      int eq = a.indexOf('=');
      if (eq < 0) throw new IllegalArgumentException("expected key=value: " + a);
      o.put(a.substring(0, eq), a.substring(eq + 1));
    }
    Path localRepo = Paths.get(req(o, "localRepo")).toAbsolutePath().normalize();
    // readList returns absolute normalized paths, so the same AAR found in both lists compares
    // equal in compileSet.
    List<Path> compileAars = readList(Paths.get(req(o, "aars")));
    // This list is the full set walked below; an AAR found only here is treated as test-only.
    List<Path> allAars = readList(Paths.get(req(o, "testAars")));
    Path unpackDir = Paths.get(req(o, "unpackDir"));
    Path classes = Paths.get(req(o, "classes"));
    Path testClasses = Paths.get(req(o, "testClasses"));

    // 1+2: unpack AARs and their jars
    List<Path> resDirs = new ArrayList<>();
    Set<String> packages = new LinkedHashSet<>();
    Set<Path> compileSet = new LinkedHashSet<>(compileAars);
    for (Path aar : allAars) {
      String name = dirName(localRepo, aar);
      Path dir = unpackDir.resolve(name);
      unzip(aar, dir, false);
      // Test-only AARs have their jars extracted into testClasses and stop at the continue below,
      // so they add no res/ directory and no package to aapt.
      Path target = compileSet.contains(aar) ? classes : testClasses;
      List<Path> jars = new ArrayList<>();
      if (Files.isRegularFile(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
      Path libs = dir.resolve("libs");
      if (Files.isDirectory(libs)) {
        try (Stream<Path> s = Files.list(libs)) {
          // Sorting fixes the extraction order, with classes.jar first; because unzip replaces
          // existing files, a class present in two jars ends up taken from the later one.
          s.filter(p -> p.toString().endsWith(".jar")).sorted().forEach(jars::add);
        }
      }
      for (Path jar : jars) unzip(jar, target, true);
      if (!compileSet.contains(aar)) continue;
      Path res = dir.resolve("res");
      boolean hasRes = hasFiles(res);
      if (hasRes) resDirs.add(res);
      Path rtxt = dir.resolve("R.txt");
      // A present R.txt decides by being non-empty; without one, having any resource file counts
      // as using R.
      boolean usesR = Files.isRegularFile(rtxt) ? Files.size(rtxt) > 0 : hasRes;
      if (usesR) packages.add(manifestPackage(dir.resolve("AndroidManifest.xml")));
    }
    boolean verbose = Boolean.parseBoolean(o.getOrDefault("verbose", "false"));
    if (verbose) {
      System.out.println("[aar] unpacked " + allAars.size() + " AARs (" + compileAars.size()
          + " compile) into " + unpackDir);
    }

    // 3: aapt
    if (o.containsKey("aapt")) {
      Path manifest = Paths.get(req(o, "manifest"));
      String appPackage = manifestPackage(manifest);
      // The app's own R comes from the -M manifest, so its package is removed from the extra list;
      // extraPackages are added after that removal.
      packages.remove(appPackage);
      if (o.containsKey("extraPackages")) packages.addAll(Arrays.asList(o.get("extraPackages").split(":")));
      Path gen = Paths.get(req(o, "genDir"));
      Path apk = Paths.get(req(o, "apk"));
      Files.createDirectories(gen);
      // toAbsolutePath gives a parent even when apk is a bare file name.
      Files.createDirectories(apk.toAbsolutePath().getParent());
      List<String> cmd = new ArrayList<>(Arrays.asList(
          o.get("aapt"), "package", "-f", "-m", "--auto-add-overlay",
          "-M", manifest.toString(),
          "-I", req(o, "frameworkRes"),
          "-J", gen.toString(),
          "-F", apk.toString()));
      // first -S wins: the app's res, then the AARs in Maven's resolution order
      cmd.add("-S");
      cmd.add(req(o, "res"));
      for (Path r : resDirs) {
        cmd.add("-S");
        cmd.add(r.toString());
      }
      // When no package qualifies, --extra-packages is left out entirely rather than passed empty.
      if (!packages.isEmpty()) {
        cmd.add("--extra-packages");
        cmd.add(String.join(":", packages));
      }
      if (o.containsKey("aaptExtra")) cmd.addAll(Arrays.asList(o.get("aaptExtra").trim().split("\\s+")));
      // The command is written next to the apk before aapt starts, so it is there to rerun by hand
      // even when aapt fails.
      Files.write(apk.toAbsolutePath().getParent().resolve("aapt-command.txt"),
          (String.join(" ", cmd) + "\n").getBytes("UTF-8"));
      if (verbose) System.out.println("[aar] " + String.join(" ", cmd));
      Process p;
      try {
        p = new ProcessBuilder(cmd).inheritIO().start();
      } catch (IOException e) {
        throw new IllegalStateException("cannot run '" + o.get("aapt")
            + "': install Debian's aapt and android-framework-res (apt-get install aapt android-framework-res)", e);
      }
      // exitValue is read only when waitFor returned true, because on an unfinished process it
      // would throw. A timeout after ten minutes and a non-zero exit both end in the same
      // exception.
      if (!p.waitFor(10, TimeUnit.MINUTES) || p.exitValue() != 0) {
        throw new IllegalStateException("aapt failed: " + String.join(" ", cmd));
      }
      if (verbose) {
        System.out.println("[aar] R.java for " + appPackage + " + " + packages.size()
            + " AAR packages in " + gen + "; resources apk " + apk);
      }
    }
  }

  /**
   * A missing required argument throws IllegalArgumentException that names the key.
   */
  private static String req(Map<String, String> o, String k) {
    String v = o.get(k);
    if (v == null) throw new IllegalArgumentException("missing argument " + k + "=...");
    return v;
  }

  /** dependency:build-classpath output: one line of paths joined by the path separator. */
  private static List<Path> readList(Path f) throws IOException {
    List<Path> out = new ArrayList<>();
    // A missing or blank list file yields an empty list rather than an error, so an absent list
    // means no AARs.
    if (!Files.exists(f)) return out;
    String s = new String(Files.readAllBytes(f), "UTF-8").trim();
    if (s.isEmpty()) return out;
    // Entries are separated by the platform path separator, a colon on Unix and a semicolon on
    // Windows; blank pieces are dropped.
    for (String p : s.split(java.io.File.pathSeparator)) {
      if (!p.trim().isEmpty()) out.add(Paths.get(p.trim()).toAbsolutePath().normalize());
    }
    return out;
  }

  /** groupId_artifactId when the AAR sits in the local repository, else its file name. */
  private static String dirName(Path localRepo, Path aar) {
    if (aar.startsWith(localRepo)) {
      Path rel = localRepo.relativize(aar); // g/r/o/u/p/artifactId/version/file.aar
      int n = rel.getNameCount();
      // Example: g1/g2/art/ver/art-ver.aar has five names, so artifactId is name 2, art, and the
      // first two names join to g1.g2, giving g1.g2_art. With fewer than four names the file name
      // is used.
      if (n >= 4) {
        String artifactId = rel.getName(n - 3).toString();
        String groupId = rel.subpath(0, n - 3).toString().replace(java.io.File.separatorChar, '.');
        return groupId + "_" + artifactId;
      }
    }
    String f = aar.getFileName().toString();
    // Outside the repository, lib-x.aar becomes lib-x.
    return f.endsWith(".aar") ? f.substring(0, f.length() - 4) : f;
  }

  private static boolean hasFiles(Path dir) throws IOException {
    if (!Files.isDirectory(dir)) return false;
    try (Stream<Path> s = Files.walk(dir)) {
      // Empty subdirectories do not count; only a regular file somewhere below makes res/ worth
      // passing to aapt.
      return s.anyMatch(Files::isRegularFile);
    }
  }

  private static String manifestPackage(Path manifest) throws Exception {
    // Reads the unprefixed package attribute of the root element with a default
    // DocumentBuilderFactory; if the attribute is absent, the result is an empty string.
    return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(manifest.toFile())
        .getDocumentElement().getAttribute("package");
  }

  private static void unzip(Path zip, Path dest, boolean isJar) throws IOException {
    Path root = dest.toAbsolutePath().normalize();
    Files.createDirectories(root);
    try (InputStream in = Files.newInputStream(zip); ZipInputStream z = new ZipInputStream(in)) {
      for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
        String name = e.getName();
        // Jar manifests and signature files are not copied, because many jars are merged into one
        // classes directory.
        if (isJar && (name.equalsIgnoreCase("META-INF/MANIFEST.MF")
            || name.matches("(?i)META-INF/[^/]+\\.(SF|RSA|DSA|EC)"))) continue;
        // R classes come from our own aapt run, never from a library jar
        if (isJar && name.matches("(.*/)?R(\\$[A-Za-z]+)?\\.class")) continue;
        // Each entry is resolved under the normalized destination; an entry whose path leads
        // outside it, such as ../x, stops the whole extraction with an IOException.
        Path out = root.resolve(name).normalize();
        if (!out.startsWith(root)) throw new IOException("bad zip entry " + name + " in " + zip);
        if (e.isDirectory()) {
          Files.createDirectories(out);
        } else {
          // Parents are created for file entries too, because an archive need not list a directory
          // entry before its files.
          Files.createDirectories(out.getParent());
          // Files.copy reads only the current entry's bytes from the ZipInputStream, and
          // REPLACE_EXISTING lets reruns and overlapping jars overwrite earlier output.
          Files.copy(z, out, StandardCopyOption.REPLACE_EXISTING);
        }
      }
    }
  }
}
