#!/usr/bin/env python3
"""Puts the androidx libraries on Maven's class paths, which Maven can't do itself: it resolves
their graph as Gradle does, fetches the files with mvn, unpacks main classes into target/classes
and test-only ones into target/test-classes, and links every library's resources with aapt into
the R classes and the resource table that Robolectric reads.
Usage: androidx.py LOCAL_REPO MAIN_ROOTS TEST_ROOTS, roots as group:artifact:version,..."""
import collections, glob, hashlib, io, os, re, subprocess, sys, zipfile
import xml.etree.ElementTree as ET

repo, main_roots, test_roots = sys.argv[1], sys.argv[2].split(","), sys.argv[3].split(",")
GROUPS = re.compile(r"androidx|org\.jetbrains\.kotlinx")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
unserved = set()


def order(version):  # 1.7.0-alpha01 < 1.7.0-beta01 < 1.7.0-rc01 < 1.7.0
    m = re.match(r"([\d.]+)-?([a-z]*)(\d*)", version)
    return ([int(x) for x in m.group(1).strip(".").split(".")],
            {"alpha": 0, "beta": 1, "rc": 2}.get(m.group(2), 3), int(m.group(3) or 0))


def path(g, a, v, ext):
    return f"{repo}/{g.replace('.', '/')}/{a}/{v}/{a}-{v}.{ext}"


def fetch(items):
    """Resolves (g, a, v, type) items with one flat pom and none of their dependencies; returns
    those that the registry doesn't serve."""
    no_deps = "<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions>"
    deps = "".join(f"<dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>"
                   f"<type>{t}</type>{no_deps}</dependency>" for g, a, v, t in items)
    os.makedirs("target/fetch", exist_ok=True)
    with open("target/fetch/pom.xml", "w") as f:
        f.write("<project><modelVersion>4.0.0</modelVersion><groupId>fetch</groupId><artifactId>fetch</artifactId>"
                f"<version>1</version><dependencies>{deps}</dependencies></project>")
    run = subprocess.run(["mvn", "-q", "-B", "-f", "target/fetch/pom.xml", f"-Dmaven.repo.local={repo}",
                          "dependency:resolve"], capture_output=True, text=True)
    if run.returncode == 0:
        return set()
    refused = {(g, a, v, t) for g, a, v, t in items if re.search(re.escape(f"{g}:{a}:{t}:{v}") + r"(?![\w.-])", run.stdout)}
    if not refused:
        sys.exit(run.stdout + run.stderr)
    rest = [i for i in items if i not in refused]
    return refused | (fetch(rest) if rest else set())


def read_pom(g, a, v):
    with open(path(g, a, v, "pom"), encoding="utf-8") as f:
        root = ET.fromstring(re.sub(r'\sxmlns="[^"]*"', "", f.read(), count=1))

    def entries(where):
        return [(d.findtext("groupId"), d.findtext("artifactId"), (d.findtext("version") or "0").strip("[]()").split(",")[0],
                 d.findtext("scope") or "compile", d.findtext("optional") == "true") for d in root.findall(where)]
    return root.findtext("packaging") or "jar", entries("dependencies/dependency"), entries("dependencyManagement/dependencies/dependency")


def resolve(roots):
    """Highest version asked for of each artifact, POM constraints applied to those in the graph."""
    asked = collections.defaultdict(set)
    for root in roots:
        g, a, v = root.split(":")
        asked[(g, a)].add(v)

    def chosen():
        return {(g, a): max((v for v in vs if (g, a, v, "pom") not in unserved), key=order) for (g, a), vs in asked.items()}
    while True:
        versions = chosen()
        missing = [(g, a, v, "pom") for (g, a), v in versions.items() if not os.path.exists(path(g, a, v, "pom"))]
        if missing:
            unserved.update(fetch(missing))
            continue
        for (g, a), v in versions.items():
            _, deps, constraints = read_pom(g, a, v)
            for dg, da, dv, scope, optional in deps:
                if GROUPS.match(dg) and scope in ("compile", "runtime") and not optional:
                    asked[(dg, da)].add(dv)
            for dg, da, dv, _, _ in constraints:
                if (dg, da) in versions:
                    asked[(dg, da)].add(dv)
        if chosen() == versions:
            return versions


def file_of(g, a, v):
    """The artifact's jar or aar; None for a BOM or a Kotlin multiplatform root that only points on."""
    packaging, deps, _ = read_pom(g, a, v)
    if packaging == "pom" or any(dg == g and da in (a + "-android", a + "-jvm") for dg, da, *_ in deps):
        return None
    return (g, a, v, "aar" if packaging == "aar" else "jar")


def unpack(jar, dest):
    with zipfile.ZipFile(jar) as z:
        if "META-INF/kotlin-project-structure-metadata.json" in z.namelist():
            return
        for name in z.namelist():
            if name.endswith("/") or name.endswith("module-info.class") or name.startswith("META-INF/versions/"):
                continue
            out = os.path.join(dest, name)
            os.makedirs(os.path.dirname(out), exist_ok=True)
            service = name.startswith("META-INF/services/")
            with open(out, "ab" if service else "wb") as f:
                f.write(z.read(name) + (b"\n" if service else b""))


# A target/ built from the same roots by the same script is left as it is, with no look-ups.
stamp = hashlib.sha1((" ".join(sys.argv) + open(__file__).read()).encode()).hexdigest()
if os.path.exists("target/androidx.stamp") and open("target/androidx.stamp").read() == stamp:
    sys.exit(0)
everything = resolve(main_roots + test_roots)
main = resolve(main_roots).keys()
files = [f for f in (file_of(g, a, v) for (g, a), v in sorted(everything.items())) if f]
missing = [f for f in files if not os.path.exists(path(*f))]
if missing:
    fetch(missing)

packages, res_dirs = [], []
for g, a, v, ext in files:
    dest = "target/classes" if (g, a) in main else "target/test-classes"
    if ext == "jar":
        unpack(path(g, a, v, ext), dest)
        continue
    with zipfile.ZipFile(path(g, a, v, ext)) as aar:
        for name in aar.namelist():
            if name == "classes.jar" or name.startswith("libs/") and name.endswith(".jar"):
                unpack(io.BytesIO(aar.read(name)), dest)
            elif name.startswith("res/") and not name.endswith("/"):
                out = f"target/aar/{g}.{a}/{name}"
                os.makedirs(os.path.dirname(out), exist_ok=True)
                data = aar.read(name)
                if name.startswith("res/values"):  # aapt 1 reads neither <id name=""/> nor API 31's lStar
                    text = re.sub(r"<id name=\"([^\"]+)\"\s*/>", r'<item type="id" name="\1"/>', data.decode())
                    data = "".join(l for l in text.splitlines(True) if "android:lStar" not in l).encode()
                with open(out, "wb") as f:
                    f.write(data)
        if os.path.isdir(f"target/aar/{g}.{a}/res"):
            res_dirs += ["-S", f"target/aar/{g}.{a}/res"]
        packages.append(re.search(r'package="([^"]+)"', aar.read("AndroidManifest.xml").decode()).group(1))

os.makedirs("target/r", exist_ok=True)
subprocess.run(["aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", "src/main/AndroidManifest.xml", *res_dirs,
                "-I", FRAMEWORK, "-J", "target/r", "-F", "target/fingerpop.ap_",
                "--extra-packages", ":".join(sorted(set(packages)))], check=True)
subprocess.run(["javac", "-nowarn", "-d", "target/classes", *glob.glob("target/r/**/R.java", recursive=True)], check=True)
os.makedirs("target/test-classes/com/android/tools", exist_ok=True)
with open("target/test-classes/com/android/tools/test_config.properties", "w") as f:
    f.write(f"android_resource_apk={os.path.abspath('target/fingerpop.ap_')}\n"
            f"android_merged_manifest={os.path.abspath('src/main/AndroidManifest.xml')}\n"
            "android_custom_package=com.example.fingerpop\n")
with open("target/androidx.stamp", "w") as f:
    f.write(stamp)
