/*
 * Turns library archives listed by the build into what a plain Java build of an Android app needs:
 * extracted class files, aapt-readable resources, R classes and a Robolectric config. main parses
 * key=value arguments into args, hashes every input with stamp, and compares the hash with the one
 * the last complete run saved. Jar contents are copied into the class output directories on every
 * run. Everything else runs only when the hash differs: wipe and unzip, collectAttrs then fixRes
 * over library res, aapt, addAssets, writeLibraryR per library, and finally saving the new hash.
 * collectAttrs must run over every main library before any fixRes call, because fixRes reads the
 * static allFormatted set that collectAttrs fills.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.MessageDigest;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Build step run by Maven (generate-sources) as a JDK single-file program.
 * 1. unpacks every AAR named in target/aar-main.txt / aar-test.txt into target/aar/NAME and makes its res
 *    readable by Debian's aapt (v1);
 * 2. puts each AAR's classes.jar (+ libs/*.jar) into target/classes (main) or target/test-classes (test only);
 * 3. runs aapt over src/main/res plus the AARs' res against framework-res.apk: app R with final ids, R copies for
 *    extraPackages, resource apk target/aapt/resources.ap_;
 * 4. writes an R class for every AAR package with its own symbols and the app's ids;
 * 5. writes test_config.properties so Robolectric finds the manifest and the resource apk.
 */
public class AarPrep {
    /**
     * Project root and build output directory; target falls back to base/target when no target=
     * argument is given.
     */
    static Path base, target;
    /**
     * Argument values keyed by the text before the first '='; main reads base, target, framework,
     * package and extraPackages from it.
     */
    static Map<String, String> args = new HashMap<>();
    /**
     * Names of every attr that carries a format in the app res or any main library res; fixRes
     * removes bare self-closing top-level attrs whose name is in this set.
     */
    static Set<String> allFormatted = new HashSet<>();

    public static void main(String[] a) throws Exception {
        // Each argument is split at its first '=', so a value may itself contain '='. An argument
        // with no '=' makes indexOf return -1, and substring then throws.
        for (String s : a) { int i = s.indexOf('='); args.put(s.substring(0, i), s.substring(i + 1)); }
        base = Paths.get(args.get("base"));
        target = args.containsKey("target") ? Paths.get(args.get("target")) : base.resolve("target");
        List<Path> mainAars = readList(target.resolve("aar-main.txt"));
        // aar-test.txt lists every archive the tests need, main ones included; main archives are
        // told apart later with mainAars.contains.
        List<Path> allAars = readList(target.resolve("aar-test.txt"));
        List<Path> testAars = new ArrayList<>(allAars);
        testAars.removeAll(mainAars);

        Path manifest = base.resolve("src/main/AndroidManifest.xml");
        Path res = base.resolve("src/main/res");
        Path assets = base.resolve("src/main/assets");
        Path framework = Paths.get(args.get("framework"));
        Path aarDir = target.resolve("aar");
        Path aaptDir = target.resolve("aapt");
        Path gen = target.resolve("generated-sources/aapt");

        // The hash covers the archive path strings plus the size and mtime of every file under the
        // manifest, res, assets, framework and this source file. Touching any of them, or editing
        // this program, forces a full rerun.
        String stamp = stamp(allAars, manifest, res, assets, framework, base.resolve("build-tools/AarPrep.java"));
        Path stampFile = aaptDir.resolve("inputs.sha");
        // A matching hash is not enough on its own: the generated sources and resources.ap_ must
        // also still exist.
        boolean fresh = Files.exists(stampFile) && Files.readString(stampFile).equals(stamp)
                && Files.exists(gen) && Files.exists(aaptDir.resolve("resources.ap_"));

        List<Path> resDirs = new ArrayList<>();
        Map<Path, Path> unpacked = new LinkedHashMap<>();
        // Each archive unpacks into aar/ plus its file name minus the last four characters. Two
        // archives with the same file name in different folders therefore share one directory.
        for (Path aar : allAars) unpacked.put(aar, aarDir.resolve(name(aar)));
        if (!fresh) {
            // fixRes edits unpacked files in place, so the tree is wiped and re-extracted to start
            // from the archives' own content. Wiping also drops directories of archives no longer
            // listed.
            deleteTree(aarDir);
            for (Map.Entry<Path, Path> e : unpacked.entrySet()) unzip(e.getKey(), e.getValue());
        }
        // classes every build
        for (Path aar : allAars) {
            Path dir = unpacked.get(aar);
            // Archives in both lists go to classes; archives only in the test list go to
            // test-classes.
            Path out = mainAars.contains(aar) ? target.resolve("classes") : target.resolve("test-classes");
            Files.createDirectories(out);
            List<Path> jars = new ArrayList<>();
            if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
            if (Files.isDirectory(dir.resolve("libs")))
                try (Stream<Path> s = Files.list(dir.resolve("libs"))) { s.filter(p -> p.toString().endsWith(".jar")).forEach(jars::add); }
            // Jars are extracted rather than added to a classpath. A later jar overwrites
            // same-named entries from earlier ones.
            for (Path j : jars) unzip(j, out);
        }
        // This return comes after the jar step, so class output is refreshed even when resource
        // work is skipped.
        if (fresh) { System.out.println("[AarPrep] resources up to date"); return; }

        // res fixes, in priority order (main AARs only; test AARs carry no app resources we need)
        Set<String> seenAttrs = new HashSet<>();
        // seenAttrs starts with the app's own formatted attrs, so the app's definition wins over
        // any library definition of the same name.
        collectAttrs(res, seenAttrs);
        // allFormatted gathers formatted attrs from the app and all main libraries before any file
        // is rewritten. fixRes can then drop a bare top-level attr even when its formatted
        // definition lives in a library processed later.
        for (Path aar : mainAars) collectAttrs(unpacked.get(aar).resolve("res"), allFormatted);
        allFormatted.addAll(seenAttrs);
        for (Path aar : mainAars) {
            Path r = unpacked.get(aar).resolve("res");
            if (!Files.isDirectory(r)) continue;
            // Libraries are fixed in mainAars order and each call adds its own formatted attrs to
            // seenAttrs. The first library to define an attr therefore keeps its format, and later
            // libraries lose theirs.
            fixRes(r, seenAttrs);
            resDirs.add(r);
        }

        // Old generated sources are deleted so R classes of libraries no longer present don't
        // survive.
        deleteTree(gen);
        Files.createDirectories(gen);
        Files.createDirectories(aaptDir);
        // -m creates package directories under gen, and --auto-add-overlay lets later -S dirs add
        // resources missing from earlier ones. --output-text-symbols writes R.txt into aaptDir,
        // where the library R step reads it.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", manifest.toString(), "-I", framework.toString(), "-J", gen.toString(),
                "-F", aaptDir.resolve("resources.ap_").toString(), "--output-text-symbols", aaptDir.toString()));
        if (args.containsKey("extraPackages")) { cmd.add("--extra-packages"); cmd.add(args.get("extraPackages")); }
        // The app's res is passed before any library res, so among -S dirs aapt gives it
        // precedence on conflicts.
        if (Files.isDirectory(res)) { cmd.add("-S"); cmd.add(res.toString()); }
        for (Path r : resDirs) { cmd.add("-S"); cmd.add(r.toString()); }
        // The exact command is saved so a failing aapt run can be repeated by hand.
        Files.writeString(aaptDir.resolve("aapt-command.txt"), String.join(" ", cmd) + "\n");
        // inheritIO sends aapt's output and errors straight to the build log.
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed (command in target/aapt/aapt-command.txt)");
        // assets go into the apk here, not through aapt -A: aapt 1 refuses file names outside ASCII, which the app uses
        if (Files.isDirectory(assets)) addAssets(aaptDir.resolve("resources.ap_"), assets);

        // library R classes: own symbols, the app's ids
        Map<String, String> ids = new HashMap<>();
        Map<String, String> kinds = new HashMap<>();
        // Each R.txt line is 'kind class name value', e.g. 'int string app_name 0x7f0b0001',
        // stored under the key 'string/app_name'. The split limit of 4 keeps array values with
        // spaces, such as '{ 0x7f010000, 0x7f010001 }', whole in f[3].
        for (String line : Files.readAllLines(aaptDir.resolve("R.txt"))) {
            String[] f = line.split(" ", 4);
            if (f.length < 4) continue;
            ids.put(f[1] + "/" + f[2], f[3]);
            kinds.put(f[1] + "/" + f[2], f[0]);
        }
        // Skips packages aapt already wrote an R for: the app package and each colon-separated
        // extraPackages entry. done.add also skips a second library that declares the same
        // package.
        Set<String> done = new HashSet<>(List.of(args.get("package")));
        done.addAll(Arrays.asList(args.getOrDefault("extraPackages", "").split(":")));
        for (Path aar : mainAars) {
            Path dir = unpacked.get(aar);
            String pkg = manifestPackage(dir.resolve("AndroidManifest.xml"));
            // A library is skipped when its manifest has no package attribute, when its package
            // already has an R, or when it ships no R.txt.
            if (pkg == null || !done.add(pkg) || !Files.exists(dir.resolve("R.txt"))) continue;
            writeLibraryR(pkg, Files.readAllLines(dir.resolve("R.txt")), ids, gen);
        }

        // Robolectric loads this file from the test resources to locate the manifest, resource
        // apk, assets and package.
        Path cfg = target.resolve("generated-test-resources/aapt/com/android/tools/test_config.properties");
        Files.createDirectories(cfg.getParent());
        Files.writeString(cfg, "android_merged_manifest=" + manifest + "\n"
                + "android_resource_apk=" + aaptDir.resolve("resources.ap_") + "\n"
                + "android_merged_assets=" + assets + "\n"
                + "android_custom_package=" + args.get("package") + "\n");
        // Written last, so a run that fails earlier never records the new hash, and the next build
        // with the same inputs does the full work again.
        Files.writeString(stampFile, stamp);
        System.out.println("[AarPrep] aapt done: " + resDirs.size() + " library res dirs");
    }

    /**
     * Builds R.java for one library package: each symbol in the library's own R.txt gets the value
     * aapt assigned in the app's R.txt, looked up by class/name. Inner classes appear in TreeMap
     * order, e.g. attr before string, and each field keeps its R.txt kind (int or int[]). The
     * fields are public static but not final.
     */
    static void writeLibraryR(String pkg, List<String> lines, Map<String, String> ids, Path gen) throws IOException {
        Map<String, StringBuilder> types = new TreeMap<>();
        for (String line : lines) {
            String[] f = line.split(" ", 4);
            if (f.length < 4) continue;
            String v = ids.get(f[1] + "/" + f[2]);
            // A library symbol missing from the app's merged R.txt has no id to reuse, so no field
            // is written for it.
            if (v == null) continue;
            types.computeIfAbsent(f[1], k -> new StringBuilder())
                    .append("    public static ").append(f[0]).append(' ').append(f[2]).append(" = ").append(v).append(";\n");
        }
        StringBuilder sb = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
        for (Map.Entry<String, StringBuilder> e : types.entrySet())
            sb.append("  public static final class ").append(e.getKey()).append(" {\n").append(e.getValue()).append("  }\n");
        sb.append("}\n");
        // The file lands under gen in the package's directory, e.g. a.b.c becomes
        // gen/a/b/c/R.java.
        Path out = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
        Files.createDirectories(out.getParent());
        Files.writeString(out, sb.toString());
    }

    /**
     * Non-greedy matching with DOTALL removes each comment on its own, even across lines. This
     * keeps commented-out attr or declare-styleable tags from being matched or counted by fixRes.
     */
    static final Pattern COMMENT = Pattern.compile("<!--.*?-->", Pattern.DOTALL);
    /**
     * Matches <id name="x"/> or an empty <id name="x"></id>; fixRes rewrites both to the <item
     * type="id"> form.
     */
    static final Pattern ID_TAG = Pattern.compile("<id\\s+name=\"([^\"]+)\"\\s*(/>|>\\s*</id>)");
    static final Pattern ANDROID_ATTR_FORMAT = Pattern.compile("(<attr\\s[^>]*?)\\s+format=\"[^\"]*\"([^>]*name=\"android:[^\"]+\"[^>]*>)|(<attr\\s[^>]*name=\"android:[^\"]+\"[^>]*?)\\s+format=\"[^\"]*\"");
    /**
     * Group 1 is the attribute text of an <attr> opening tag. Group 2 is '/' for a self-closing
     * tag, or empty when the tag has a body such as enum or flag children.
     */
    static final Pattern ATTR_DEF = Pattern.compile("<attr\\s+([^>]*?)(/?)>");

    /**
     * Adds the name of every attr that has a format= to seen, scanning .xml files whose parent
     * folder starts with values, e.g. values or values-v21. A missing res directory adds nothing.
     */
    static void collectAttrs(Path res, Set<String> seen) throws IOException {
        if (!Files.isDirectory(res)) return;
        try (Stream<Path> s = Files.walk(res)) {
            for (Path f : s.filter(p -> p.getParent().getFileName().toString().startsWith("values") && p.toString().endsWith(".xml")).collect(Collectors.toList())) {
                Matcher m = ATTR_DEF.matcher(Files.readString(f));
                while (m.find()) if (m.group(1).contains("format=")) { String n = attrName(m.group(1)); if (n != null) seen.add(n); }
            }
        }
    }

    /**
     * Returns the first name="..." value in an attr tag's text, or null when there is none.
     */
    static String attrName(String attrs) {
        Matcher m = Pattern.compile("name=\"([^\"]+)\"").matcher(attrs);
        return m.find() ? m.group(1) : null;
    }

    /**
     * Rewrites one library res tree in place. In values folders it strips comments, rewrites id
     * tags and applies the attr rules. In other folders it turns id references into id
     * definitions. seenAttrs is both read and extended, so each call depends on the calls before
     * it.
     */
    static void fixRes(Path res, Set<String> seenAttrs) throws IOException {
        List<Path> files;
        // Sorting fixes the file order, so within a library the first file in path order that
        // defines an attr decides what counts as this library's definition.
        try (Stream<Path> s = Files.walk(res)) { files = s.filter(p -> p.toString().endsWith(".xml")).sorted().collect(Collectors.toList()); }
        // Formatted attrs this library defines itself. These stay separate from seenAttrs until
        // the end, so a repeated definition in another of the same library's files is left intact.
        Set<String> mine = new HashSet<>();
        for (Path f : files) {
            String dir = f.getParent().getFileName().toString();
            // o keeps the original text, so the file is rewritten only if something changed.
            String t = Files.readString(f, StandardCharsets.UTF_8), o = t;
            if (dir.startsWith("values")) {
                t = COMMENT.matcher(t).replaceAll("");
                t = ID_TAG.matcher(t).replaceAll("<item type=\"id\" name=\"$1\"/>");
                // format on android: attrs inside declare-styleable
                Matcher m = ATTR_DEF.matcher(t);
                StringBuilder sb = new StringBuilder();
                // Each attr tag falls into the first matching case. Cases are tried in this order:
                // android: names; formatted names already defined by the app or an earlier
                // library; this library's own formatted names, recorded in mine; and bare
                // self-closing top-level names found in allFormatted, which are removed. Any other
                // tag is copied unchanged.
                while (m.find()) {
                    String body = m.group(1), n = attrName(body), rep = m.group();
                    // top is true when the last <declare-styleable before this tag comes no later
                    // than the last closing tag, i.e. the attr sits outside any styleable. With
                    // neither tag present, both indexes are -1 and the attr counts as top-level.
                    boolean top = t.lastIndexOf("<declare-styleable", m.start()) <= t.lastIndexOf("</declare-styleable>", m.start());
                    boolean formatted = body.contains("format=");
                    // For android: names any format is removed, e.g. <attr name="android:textSize"
                    // format="dimension"/> becomes <attr name="android:textSize"/>.
                    if (n != null && n.startsWith("android:")) rep = "<attr " + body.replaceAll("\\s*format=\"[^\"]*\"", "") + m.group(2) + ">";
                    else if (n != null && formatted && seenAttrs.contains(n) && !mine.contains(n)) {
                        // An attr already defined elsewhere loses its format inside a styleable,
                        // and a top-level self-closing copy is deleted. A top-level copy with a
                        // body is kept as is.
                        if (top && m.group(2).equals("/")) rep = "";
                        else if (!top) rep = "<attr " + body.replaceAll("\\s*format=\"[^\"]*\"", "") + m.group(2) + ">";
                    } else if (n != null && formatted) mine.add(n);
                    else if (n != null && top && m.group(2).equals("/") && allFormatted.contains(n)) rep = "";
                    // quoteReplacement keeps any '$' or '\' in rep literal; appendReplacement
                    // copies the text between matches along with rep.
                    m.appendReplacement(sb, Matcher.quoteReplacement(rep));
                }
                m.appendTail(sb);
                t = sb.toString();
            } else {
                // Outside values folders, every "@id/ reference becomes "@+id/, so e.g.
                // layout_below="@id/title" also declares title.
                t = t.replace("\"@id/", "\"@+id/");
            }
            // Untouched files are not rewritten, so their content and mtime stay as unzipped.
            if (!t.equals(o)) Files.writeString(f, t, StandardCharsets.UTF_8);
        }
        // The library's own attrs are added only after all its files are processed, so later
        // libraries see them as already defined.
        seenAttrs.addAll(mine);
    }

    /**
     * Returns the first package="..." value in the manifest text, or null when the file or the
     * attribute is missing.
     */
    static String manifestPackage(Path m) throws IOException {
        if (!Files.exists(m)) return null;
        Matcher x = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(m));
        return x.find() ? x.group(1) : null;
    }

    /**
     * Reads archive paths joined by the platform path separator (':' or ';'). A missing or blank
     * file gives an empty, modifiable list.
     */
    static List<Path> readList(Path f) throws IOException {
        if (!Files.exists(f)) return new ArrayList<>();
        String s = Files.readString(f).trim();
        if (s.isEmpty()) return new ArrayList<>();
        return Arrays.stream(s.split(File.pathSeparator)).map(Paths::get).collect(Collectors.toList());
    }

    /**
     * Drops the last four characters, e.g. 'core-1.0.aar' gives 'core-1.0'.
     */
    static String name(Path aar) {
        String n = aar.getFileName().toString();
        return n.substring(0, n.length() - 4);
    }

    /**
     * Computes SHA-256 over the archive path strings, then over one 'path:size:mtime' string per
     * entry of each existing file or tree, in sorted order. Touching one res file changes its
     * mtime and therefore the hex result.
     */
    static String stamp(List<Path> aars, Path... files) throws Exception {
        MessageDigest md = MessageDigest.getInstance("SHA-256");
        for (Path p : aars) md.update(p.toString().getBytes());
        for (Path f : files) {
            if (!Files.exists(f)) continue;
            try (Stream<Path> s = Files.walk(f)) {
                for (Path p : s.sorted().collect(Collectors.toList()))
                    md.update((p + ":" + Files.size(p) + ":" + Files.getLastModifiedTime(p).toMillis()).getBytes());
            }
        }
        return HexFormat.of().formatHex(md.digest());
    }

    /**
     * Extracts every entry of zip under out, replacing existing files and creating parent
     * directories as needed.
     */
    static void unzip(Path zip, Path out) throws IOException {
        try (ZipInputStream z = new ZipInputStream(new BufferedInputStream(Files.newInputStream(zip)))) {
            ZipEntry e;
            while ((e = z.getNextEntry()) != null) {
                Path p = out.resolve(e.getName()).normalize();
                // An entry whose normalized path would leave out, e.g. ../x, is skipped.
                if (!p.startsWith(out)) continue;
                if (e.isDirectory()) { Files.createDirectories(p); continue; }
                // Path.endsWith compares whole name elements, so META-INF is skipped only when out
                // ends in classes; test-classes keeps it.
                if (e.getName().startsWith("META-INF/") && out.endsWith("classes")) continue;
                Files.createDirectories(p.getParent());
                Files.copy(z, p, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /**
     * Copies the apk into a temporary sibling, appends each regular file under assets as an
     * assets/<relative path> entry with '/' separators, then moves the copy over the apk. The
     * output stream writes entry names in UTF-8.
     */
    static void addAssets(Path apk, Path assets) throws IOException {
        Path tmp = apk.resolveSibling("resources.ap_.tmp");
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(apk));
             ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(tmp), StandardCharsets.UTF_8)) {
            ZipEntry e;
            while ((e = in.getNextEntry()) != null) {
                // Only the name is copied, so the new entry's method defaults to the output's
                // deflate unless set to STORED below.
                ZipEntry n = new ZipEntry(e.getName());
                // ZipOutputStream needs size, compressed size and CRC before putNextEntry for a
                // STORED entry, so its bytes are read fully to compute them. Other entries are
                // recompressed as they stream through.
                if (e.getMethod() == ZipEntry.STORED) {
                    byte[] b = in.readAllBytes();
                    CRC32 crc = new CRC32();
                    crc.update(b);
                    n.setMethod(ZipEntry.STORED);
                    n.setSize(b.length);
                    n.setCompressedSize(b.length);
                    n.setCrc(crc.getValue());
                    out.putNextEntry(n);
                    out.write(b);
                } else {
                    out.putNextEntry(n);
                    in.transferTo(out);
                }
                out.closeEntry();
            }
            try (Stream<Path> s = Files.walk(assets)) {
                // Sorted so the entry order is the same on every run.
                for (Path f : s.filter(Files::isRegularFile).sorted().collect(Collectors.toList())) {
                    out.putNextEntry(new ZipEntry("assets/" + assets.relativize(f).toString().replace(File.separatorChar, '/')));
                    Files.copy(f, out);
                    out.closeEntry();
                }
            }
        }
        // Replaces the apk only after the temporary copy is fully written and closed.
        Files.move(tmp, apk, StandardCopyOption.REPLACE_EXISTING);
    }

    /**
     * Deletes children before parents by visiting paths in reverse order, e.g. a/b/c.xml, then
     * a/b, then a. A missing path does nothing.
     */
    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            for (Path q : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(q);
        }
    }
}
