#!/usr/bin/env python3
"""Prepares what the compilers and Robolectric read; Maven runs it at generate-sources.

- target/src-main: src/main/java less the paths in build-excluded.txt, plus stubs/src.
- target/classes: emptied, then filled with the classes of every AAR (classes.jar, libs/*.jar) and the R classes.
- aapt (Debian's, API 29 framework) makes the R classes of the app packages and of every library package, and
  target/resources.ap_, the resource APK that Robolectric loads (test_config.properties names it). Library res
  folders are copied into target/aar-res with the few changes aapt v1 needs.
Each step is skipped when its inputs have not changed.
"""
import hashlib, os, re, shutil, subprocess, sys, zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
T = os.path.join(ROOT, "target")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
APP_PACKAGES = ["com.dalbenix.sott", "com.calletro.genericapp", "com.calletro", "com.calletro.applicasterfeed",
                "com.calletro.zapproot", "com.calletro.quickbrickplayerplugin", "plugin.player.core",
                "xray.tools.plugin.base"]


def files_under(top):
    for d, _, names in os.walk(top):
        for n in names:
            yield os.path.join(d, n)


def digest(paths):
    h = hashlib.sha1()
    for p in sorted(paths):
        st = os.stat(p)
        h.update(f"{p}:{st.st_size}:{st.st_mtime_ns}\n".encode())
    return h.hexdigest()


def stamp_ok(name, value):
    p = os.path.join(T, "stamps", name)
    return os.path.exists(p) and open(p).read() == value


def stamp_set(name, value):
    os.makedirs(os.path.join(T, "stamps"), exist_ok=True)
    open(os.path.join(T, "stamps", name), "w").write(value)


SUPPORT_TO_ANDROIDX = {"android.support.v4.view.PagerAdapter": "androidx.viewpager.widget.PagerAdapter",
                       "android.support.v4.view.ViewPager": "androidx.viewpager.widget.ViewPager",
                       "android.support.v4.view.": "androidx.core.view.",
                       # a private helper that newer LinearLayouts hide under the same name
                       "hasDividerBeforeChildAt(": "hasDividerBeforeChildAtIcs("}


def unpack_apklibs():
    """Each apklib (a library served as sources and res) into target/apklib/<name>/, its sources moved to androidx."""
    out = []
    for lib in sorted(p for p in files_under(os.path.join(T, "apklibs")) if p.endswith(".apklib")) if os.path.isdir(os.path.join(T, "apklibs")) else []:
        name = os.path.basename(lib)[:-7]
        d = os.path.join(T, "apklib", name)
        if not stamp_ok("apklib-" + name, digest([lib]) + "2"):
            shutil.rmtree(d, ignore_errors=True)
            with zipfile.ZipFile(lib) as z:
                z.extractall(d, [n for n in z.namelist() if not n.startswith("libs/")])
            for p in files_under(os.path.join(d, "src")):
                text = open(p, encoding="utf-8").read()
                for old, new in SUPPORT_TO_ANDROIDX.items():
                    text = text.replace(old, new)
                open(p, "w", encoding="utf-8").write(text)
            stamp_set("apklib-" + name, digest([lib]) + "2")
        out.append((name, d))
    return out


def sync_sources(apklibs):
    excluded = set()
    for line in open(os.path.join(ROOT, "build-excluded.txt")):
        line = line.strip()
        if line and not line.startswith("#"):
            excluded.add(os.path.normpath(line))
    dest = os.path.join(T, "src-main")
    wanted = {}
    for base in [os.path.join(ROOT, "src/main/java"), os.path.join(ROOT, "stubs/src")] + [os.path.join(d, "src") for _, d in apklibs]:
        for p in files_under(base):
            rel = os.path.relpath(p, ROOT)
            if rel in excluded or not p.endswith((".java", ".kt")):
                continue
            wanted[os.path.relpath(p, base)] = p
    for p in list(files_under(dest)) if os.path.isdir(dest) else []:
        if os.path.relpath(p, dest) not in wanted:
            os.remove(p)
    for rel, src in wanted.items():
        out = os.path.join(dest, rel)
        if os.path.exists(out):
            a, b = os.stat(src), os.stat(out)
            if a.st_size == b.st_size and a.st_mtime_ns == b.st_mtime_ns:
                continue
        os.makedirs(os.path.dirname(out), exist_ok=True)
        shutil.copy2(src, out)


def unpack_aars():
    """Each AAR into target/aar/<name>/ (classes, res, manifest), once per AAR file."""
    aars = sorted(p for p in files_under(os.path.join(T, "aars")) if p.endswith(".aar"))
    out = []
    for aar in aars:
        name = os.path.basename(aar)[:-4]
        d = os.path.join(T, "aar", name)
        key = digest([aar])
        if not stamp_ok("aar-" + name, key):
            shutil.rmtree(d, ignore_errors=True)
            with zipfile.ZipFile(aar) as z:
                z.extractall(d)
            stamp_set("aar-" + name, key)
        out.append((name, d))
    return out


def merged_classes(aars):
    """All library classes in one folder, target/aar-classes, rebuilt when the AAR set changes."""
    dest = os.path.join(T, "aar-classes")
    key = digest([os.path.join(T, "aars", n + ".aar") for n, _ in aars])
    if stamp_ok("aar-classes", key):
        return dest
    shutil.rmtree(dest, ignore_errors=True)
    os.makedirs(dest)
    for _, d in aars:
        jars = [os.path.join(d, "classes.jar")] + sorted(
            os.path.join(d, "libs", j) for j in (os.listdir(os.path.join(d, "libs")) if os.path.isdir(os.path.join(d, "libs")) else []))
        for jar in jars:
            if not os.path.exists(jar):
                continue
            with zipfile.ZipFile(jar) as z:
                for n in z.namelist():
                    if n.endswith("/") or (n.startswith("META-INF/") and not n.endswith(".kotlin_module")):
                        continue
                    z.extract(n, dest)
    stamp_set("aar-classes", key)
    return dest


# ---- resources ----

def fix_values(text, declared_ids):
    text = re.sub(r"<!--.*?-->", "", text, flags=re.S)
    text = re.sub(r"<macro\b[^>]*>.*?</macro>", "", text, flags=re.S)
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<id name="([^"]+)"\s*>\s*</id>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<dimen name="([^"]+)">(-?[\d.]+%p?)</dimen>', r'<item name="\1" type="fraction">\2</item>', text)

    def fix_styleable(m):
        body, seen, out = m.group(2), set(), []
        for a in re.finditer(r"<attr\b[^>]*?(/>|>.*?</attr>)", body, re.S):
            name = re.search(r'name="([^"]+)"', a.group(0)).group(1)
            if name in seen:
                continue
            seen.add(name)
            s = a.group(0)
            if name.startswith("android:"):
                s = f'<attr name="{name}"/>'
                if name == "android:lStar":
                    s = '<attr name="lStarCompat"/>'
            out.append(s)
        return m.group(1) + "\n".join(out) + m.group(3)
    text = re.sub(r"(<declare-styleable\b[^>]*>)(.*?)(</declare-styleable>)", fix_styleable, text, flags=re.S)

    def fix_string(m):
        attrs, body = m.group(1) or "", m.group(2)
        if len(re.findall(r"%(?!%)[sdf]", body)) > 1 and "formatted=" not in attrs:
            return f'<string{attrs} formatted="false">{body}</string>'
        return m.group(0)
    text = re.sub(r"<string(\s[^>]*?)?>(.*?)</string>", fix_string, text, flags=re.S)
    for m in re.finditer(r'type="id" name="([^"]+)"', text):
        declared_ids.add(m.group(1))
    return text


def fix_res(src, dest):
    """A copy of a library's res folder that aapt v1 reads; returns the ids its files refer to and no values declare."""
    ids_used, ids_declared, macros, fractions = set(), set(), {}, set()
    for p in files_under(src):
        if p.endswith(".xml") and os.path.basename(os.path.dirname(p)).startswith("values"):
            text = open(p, encoding="utf-8").read()
            for m in re.finditer(r'<macro name="([^"]+)">(.*?)</macro>', text, re.S):
                macros[m.group(1)] = m.group(2).strip()
            fractions.update(re.findall(r'<dimen name="([^"]+)">-?[\d.]+%p?</dimen>', text))
    def expand(text):
        for _ in range(5):
            if "@macro/" not in text:
                break
            text = re.sub(r"@macro/([\w.]+)", lambda m: macros.get(m.group(1), m.group(0)), text)
        return re.sub(r"@dimen/([\w.]+)", lambda m: "@fraction/" + m.group(1) if m.group(1) in fractions else m.group(0), text)
    for p in files_under(src):
        rel = os.path.relpath(p, src)
        folder = rel.split(os.sep)[0]
        m = re.search(r"-v(\d+)(-|$)", folder)
        if m and int(m.group(1)) > 29:
            continue
        out = os.path.join(dest, rel)
        os.makedirs(os.path.dirname(out), exist_ok=True)
        if not p.endswith(".xml"):
            shutil.copy(p, out)
            continue
        text = expand(open(p, encoding="utf-8").read())
        if folder.startswith("values"):
            text = fix_values(text, ids_declared)
        else:
            text = text.replace("android:lStar", "app:lStarCompat") if "android:lStar" in text else text
            if "app:lStarCompat" in text and "xmlns:app" not in text:
                text = re.sub(r"(<\w+)", r'\1 xmlns:app="http://schemas.android.com/apk/res-auto"', text, count=1)
        for m in re.finditer(r'"@id/([\w.]+)"', text):
            ids_used.add(m.group(1))
        open(out, "w", encoding="utf-8").write(text)
    return ids_used - ids_declared


def prepare_library_res(aars):
    res_dirs, packages = [], []
    lstar = False
    for name, d in aars:
        man = os.path.join(d, "AndroidManifest.xml")
        if os.path.exists(man):
            m = re.search(r'package="([^"]+)"', open(man, encoding="utf-8").read())
            if m:
                packages.append(m.group(1))
        src = os.path.join(d, "res")
        if not os.path.isdir(src) or not os.listdir(src):
            continue
        dest = os.path.join(T, "aar-res", name)
        key = digest(list(files_under(src))) + "v6"
        if not stamp_ok("res-" + name, key):
            shutil.rmtree(dest, ignore_errors=True)
            missing = fix_res(src, dest)
            if missing:
                os.makedirs(os.path.join(dest, "values"), exist_ok=True)
                with open(os.path.join(dest, "values", "forward_ids.xml"), "w") as f:
                    f.write("<resources>\n" + "".join(f'  <item type="id" name="{i}"/>\n' for i in sorted(missing)) + "</resources>\n")
            stamp_set("res-" + name, key)
        res_dirs.append(dest)
    # the local attr that stands for android:lStar (newer than the framework aapt reads)
    compat = os.path.join(T, "aar-res", "_lstar", "values")
    if not os.path.exists(os.path.join(compat, "attrs.xml")):
        os.makedirs(compat, exist_ok=True)
        open(os.path.join(compat, "attrs.xml"), "w").write('<resources><attr name="lStarCompat" format="float"/></resources>\n')
    res_dirs.append(os.path.dirname(compat))
    return res_dirs, packages


def run_aapt(aars):
    res_dirs, packages = prepare_library_res(aars)
    app_res = os.path.join(ROOT, "src/main/res")
    manifest = os.path.join(ROOT, "src/main/AndroidManifest.xml")
    assets = os.path.join(ROOT, "src/main/assets")
    inputs = [manifest] + list(files_under(app_res)) + (list(files_under(assets)) if os.path.isdir(assets) else [])
    inputs += [p for d in res_dirs for p in files_under(d)]
    key = digest(inputs) + ":".join(packages)
    rsrc, rcls, apk = os.path.join(T, "r-src"), os.path.join(T, "r-classes"), os.path.join(T, "resources.ap_")
    if stamp_ok("aapt", key) and os.path.exists(apk):
        return rcls
    shutil.rmtree(rsrc, ignore_errors=True)
    os.makedirs(rsrc)
    extra = sorted(set(APP_PACKAGES + packages) - {"com.dalbenix.dalbenix"})
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors", "-M", manifest,
           "-I", FRAMEWORK, "-J", rsrc, "-F", apk, "--extra-packages", ":".join(extra), "-S", app_res]
    for d in res_dirs:
        cmd += ["-S", d]
    if os.path.isdir(assets):
        cmd += ["-A", assets]
    r = subprocess.run(cmd, capture_output=True, text=True)
    if r.returncode != 0:
        sys.stderr.write(r.stdout + r.stderr)
        sys.exit("aapt failed")
    for p in files_under(rsrc):  # androidx.core reads this field under its own name
        if p.endswith("R.java"):
            text = open(p).read()
            if "ColorStateListItem_lStarCompat" in text:
                open(p, "w").write(text.replace("ColorStateListItem_lStarCompat", "ColorStateListItem_android_lStar"))
    shutil.rmtree(rcls, ignore_errors=True)
    os.makedirs(rcls)
    srcs = sorted(p for p in files_under(rsrc) if p.endswith(".java"))
    argfile = os.path.join(T, "r-sources.txt")
    for i in range(0, len(srcs), 40):  # in parts: all R classes at once need more memory than CI should spend
        open(argfile, "w").write("\n".join(srcs[i:i + 40]))
        subprocess.run(["javac", "-nowarn", "-J-Xmx2g", "--release", "17", "-d", rcls, "@" + argfile], check=True)
    stamp_set("aapt", key)
    return rcls


def link_tree(src, dest):
    for p in files_under(src):
        out = os.path.join(dest, os.path.relpath(p, src))
        os.makedirs(os.path.dirname(out), exist_ok=True)
        if not os.path.exists(out):
            os.link(p, out)


def main():
    os.makedirs(T, exist_ok=True)
    # kapt leaves stale output behind; javac's record of what it wrote would delete library classes next time
    for d in ("generated-sources/kapt", "generated-sources/kaptKotlin", "kapt-classes", "kaptStubs", "maven-status"):
        shutil.rmtree(os.path.join(T, d), ignore_errors=True)
    apklibs = unpack_apklibs()
    sync_sources(apklibs)
    aars = unpack_aars()
    lib_classes = merged_classes(aars)
    rcls = run_aapt(aars + apklibs)
    classes = os.path.join(T, "classes")
    shutil.rmtree(classes, ignore_errors=True)
    os.makedirs(classes)
    link_tree(rcls, classes)
    link_tree(lib_classes, classes)
    cfg = os.path.join(classes, "com/android/tools")
    os.makedirs(cfg, exist_ok=True)
    open(os.path.join(cfg, "test_config.properties"), "w").write(
        "android_resource_apk=" + os.path.join(T, "resources.ap_") + "\n")


if __name__ == "__main__":
    main()
