#!/usr/bin/env python3
"""Computes the flat dependency closure that pom.xml lists between its CLOSURE markers.

Google's POMs name AAR dependencies without <type>aar</type> and use exact ranges that Maven rejects
as conflicts, so Maven can't resolve them itself. This walks the POMs (parents, properties, imported
BOMs), lets the highest version of each group:artifact win (one version per androidx family),
takes each artifact's type from its own packaging, and rewrites the block in pom.xml.

  MAVEN_REPO_URL=<repository base URL> python3 tools/closure.py tools/dependencies.txt pom.xml
dependencies.txt: one group:artifact:version[:type[:classifier]] a line; '#' starts a comment;
'!group:artifact' leaves an artifact out of the closure.
"""
import os, re, sys, urllib.request, xml.etree.ElementTree as ET

REPO = os.environ["MAVEN_REPO_URL"].rstrip("/")
CACHE = os.path.expanduser("~/.m2/repository")
FAMILIES = ("androidx.lifecycle", "androidx.navigation", "androidx.fragment", "androidx.activity",
            "androidx.room", "androidx.datastore", "androidx.appcompat", "org.jetbrains.kotlinx:kotlinx-coroutines",
            "org.jetbrains.kotlin:kotlin-stdlib", "androidx.databinding", "androidx.camera", "androidx.work")
KOTLIN = "2.2.21"

def vkey(v):
    parts = re.split(r"[.\-]", v)
    return [(0, int(p), "") if p.isdigit() else (-1 if re.match(r"(alpha|beta|rc|m)", p, re.I) else 1, 0, p) for p in parts]

def fetch_pom(g, a, v):
    path = f"{g.replace('.', '/')}/{a}/{v}/{a}-{v}.pom"
    local = os.path.join(CACHE, path)
    if not os.path.exists(local):
        try:
            data = urllib.request.urlopen(f"{REPO}/{path}", timeout=60).read()
        except Exception:
            return None
        os.makedirs(os.path.dirname(local), exist_ok=True)
        with open(local, "wb") as f:
            f.write(data)
    text = open(local, encoding="utf-8", errors="replace").read()
    text = re.sub(r"\s(xmlns(:\w+)?|\w+:\w+)=\"[^\"]*\"", "", text)
    try:
        return ET.fromstring(text.encode())
    except ET.ParseError:
        return None

def t(el, name, default=None):
    x = el.find(name) if el is not None else None
    return x.text.strip() if x is not None and x.text else default

class Pom:
    memo = {}
    @classmethod
    def get(cls, g, a, v):
        k = (g, a, v)
        if k not in cls.memo:
            root = fetch_pom(g, a, v)
            cls.memo[k] = None if root is None else Pom(root, g, a, v)
        return cls.memo[k]

    def __init__(self, root, g, a, v):
        self.g, self.a, self.v = g, a, v
        self.packaging = t(root, "packaging", "jar")
        parent = root.find("parent")
        self.parent = None
        if parent is not None:
            self.parent = Pom.get(t(parent, "groupId"), t(parent, "artifactId"), t(parent, "version"))
        self.props = dict(self.parent.props) if self.parent else {}
        self.props.update({"project.groupId": g, "project.version": v, "pom.version": v, "version": v,
                           "project.artifactId": a, "pom.groupId": g})
        if self.parent:
            self.props["project.parent.version"] = self.parent.v
            self.props["parent.version"] = self.parent.v
        for p in (root.find("properties") or []):
            if isinstance(p.tag, str) and p.text:
                self.props[p.tag] = p.text.strip()
        self.managed = dict(self.parent.managed) if self.parent else {}
        for d in root.findall("dependencyManagement/dependencies/dependency"):
            dg, da, dv = self.i(t(d, "groupId")), self.i(t(d, "artifactId")), self.i(t(d, "version"))
            if t(d, "scope") == "import" and t(d, "type") == "pom":
                bom = Pom.get(dg, da, dv)
                if bom:
                    for k2, v2 in bom.managed.items():
                        self.managed.setdefault(k2, v2)
            elif dv:
                self.managed[(dg, da)] = dv
        self.deps = []
        for d in root.findall("dependencies/dependency"):
            scope = t(d, "scope", "compile")
            if scope not in ("compile", "runtime") or (t(d, "optional") == "true" and self.packaging != "pom"):
                continue
            dg, da = self.i(t(d, "groupId")), self.i(t(d, "artifactId"))
            dv = self.i(t(d, "version")) or self.managed.get((dg, da))
            excl = {(t(e, "groupId"), t(e, "artifactId")) for e in d.findall("exclusions/exclusion")}
            self.deps.append((dg, da, dv, t(d, "classifier"), excl))

    def i(self, s):
        for _ in range(5):
            if not s or "${" not in s:
                break
            s = re.sub(r"\$\{([^}]+)\}", lambda m: self.props.get(m.group(1), m.group(0)), s)
        return s

def versions(g, a):
    try:
        meta = urllib.request.urlopen(f"{REPO}/{g.replace('.', '/')}/{a}/maven-metadata.xml", timeout=60).read()
    except Exception:
        return []
    return sorted(set(re.findall(rb"<version>([^<]+)</version>", meta)), key=lambda b: vkey(b.decode()))

def pick(g, a, v):
    """An exact version where it is served, else the lowest served one above it (the highest within a range)."""
    if v and v[0] in "[(":
        lo, _, hi = v[1:-1].partition(",")
        lo, hi = lo.strip(), hi.strip()
        if not hi and v[-1] == "]":
            return lo
        ok = [x.decode() for x in versions(g, a)]
        ok = [x for x in ok if (not lo or vkey(x) >= vkey(lo)) and (not hi or vkey(x) < vkey(hi) or (v[-1] == "]" and x == hi))]
        stable = [x for x in ok if not re.search(r"alpha|beta|rc", x, re.I)]
        return (stable or ok or [lo])[-1]
    if v and Pom.get(g, a, v) is None:
        above = [x.decode() for x in versions(g, a) if vkey(x.decode()) >= vkey(v)]
        return above[0] if above else v
    return v

def family(g, a):
    for f in FAMILIES:
        fg, _, fa = f.partition(":")
        if g == fg and (not fa or a.startswith(fa)):
            return f
    return None

def main(depfile, pomfile):
    tops, skip = [], set()
    for line in open(depfile):
        line = line.split("#")[0].strip()
        if line.startswith("!"):
            skip.add(tuple(line[1:].split(":")[:2]))
        elif line:
            p = line.split(":")
            tops.append((p[0], p[1], p[2], p[3] if len(p) > 3 else None, p[4] if len(p) > 4 else None))
    chosen, classifier, excls = {}, {}, {}
    queue = [(g, a, v, c, set()) for g, a, v, _, c in tops]
    pinned = {(g, a): v for g, a, v, _, _ in tops}
    given = {(g, a): ty for g, a, _, ty, _ in tops if ty}
    while queue:
        g, a, v, c, ex = queue.pop(0)
        if (g, a) in skip or not v:
            continue
        v = pick(g, a, v)
        if g == "org.jetbrains.kotlin" and a.startswith("kotlin-stdlib"):
            v = KOTLIN
        if (g, a) in pinned:
            v = pinned[(g, a)]
        old = chosen.get((g, a))
        if old and vkey(old) >= vkey(v):
            excls[(g, a)] &= ex
            continue
        pom = Pom.get(g, a, v)
        if pom is None:
            print(f"missing: {g}:{a}:{v}", file=sys.stderr)
            continue
        chosen[(g, a)] = v
        excls[(g, a)] = set(ex) if old is None else excls[(g, a)] & ex
        if c:
            classifier[(g, a)] = c
        for dg, da, dv, dc, dex in pom.deps:
            if (dg, da) in ex or (dg, "*") in ex:
                continue
            queue.append((dg, da, dv, dc, ex | dex))
    # one version per family
    best = {}
    for (g, a), v in chosen.items():
        f = family(g, a)
        if f and (f not in best or vkey(v) > vkey(best[f])):
            best[f] = v
    for (g, a), v in list(chosen.items()):
        f = family(g, a)
        if f and v != best[f] and (g, a) not in pinned and Pom.get(g, a, best[f]):
            chosen[(g, a)] = best[f]
    lines = []
    for (g, a), v in sorted(chosen.items()):
        pom = Pom.get(g, a, v)
        typ = given.get((g, a)) or {"aar": "aar", "pom": None}.get(pom.packaging, "jar")
        if typ is None:
            continue
        if g == "com.viewpagerindicator":
            continue
        c = classifier.get((g, a))
        lines.append(f"    <dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>"
                     + (f"<classifier>{c}</classifier>" if c else "")
                     + (f"<type>{typ}</type>" if typ != "jar" else "")
                     + "<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>")
    text = open(pomfile).read()
    text = re.sub(r"(<!-- CLOSURE START -->\n).*?(\s*<!-- CLOSURE END -->)",
                  lambda m: m.group(1) + "\n".join(lines) + m.group(2), text, flags=re.S)
    open(pomfile, "w").write(text)
    print(f"{len(lines)} artifacts", file=sys.stderr)

if __name__ == "__main__":
    main(*sys.argv[1:3])
