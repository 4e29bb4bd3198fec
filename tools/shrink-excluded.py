#!/usr/bin/env python3
"""Finds the largest set of src/main/java files that compiles and rewrites excluded-sources.txt.

Compiles (mvn compile), adds every file that has an error to the list, and repeats until the build
passes. The lines above the marker (the header and the copies that are out for good) are kept; the
section below the marker is rewritten.

usage: python3 tools/shrink-excluded.py [--fresh] [--excluded FILE] [--build-dir DIR] [-- mvn args...]
  --fresh        start with nothing below the marker (every file that is not out for good is tried)
  --excluded     the list to rewrite (default excluded-sources.txt)
  --build-dir    Maven's output folder (default target)
"""
import os, re, subprocess, sys

MARKER = "# Not compiling yet (written by tools/shrink-excluded.py):"
args = sys.argv[1:]
extra = args[args.index("--") + 1:] if "--" in args else []
args = args[:args.index("--")] if "--" in args else args
opt = lambda name, default: args[args.index(name) + 1] if name in args else default
listfile, build_dir, fresh = opt("--excluded", "excluded-sources.txt"), opt("--build-dir", "target"), "--fresh" in args

lines = open(listfile).read().splitlines()
head = lines[:lines.index(MARKER)] if MARKER in lines else lines
head = [l for l in head if not l.strip() or l.startswith("#") or os.path.exists("src/main/java/" + l.strip())]  # files since deleted
excluded = set() if fresh else {l.strip() for l in lines[len(head) + 1:] if l.strip() and not l.startswith("#")}
src = re.escape("/included-src/")
kt = re.compile(r"^\[ERROR\] file://\S*?" + src + r"(\S+?\.(?:kt|java)):\d+:\d+ ")
jv = re.compile(r"^\[ERROR\] \S*?" + src + r"(\S+?\.java):\[\d+")
crash = re.compile(r"^\S*?" + src + r"(\S+?\.kt):\d+:\d+$")  # the file named by a compiler back-end exception


def write():
    with open(listfile, "w") as f:
        f.write("\n".join(head + [MARKER] + sorted(excluded)) + "\n")


for round_ in range(1, 100):
    write()
    cmd = ["mvn", "-B", "compile", "-Dbuild.dir=" + build_dir, "-Dexcluded.sources=" + listfile] + extra
    out = subprocess.run(cmd, capture_output=True, text=True).stdout.splitlines()
    bad = {m.group(1) for l in out for m in [kt.match(l) or jv.match(l) or crash.match(l)] if m}
    if not any("BUILD FAILURE" in l for l in out):
        print(f"round {round_}: the build passes with {len(excluded)} files left out")
        sys.exit(0)
    if not bad:
        print("\n".join(l for l in out if "ERROR" in l)[-5000:])
        sys.exit(f"round {round_}: the build fails outside src/main/java; nothing more to leave out")
    excluded |= bad
    print(f"round {round_}: {len(bad)} more files with errors, {len(excluded)} left out", flush=True)
sys.exit("no fixed point after 99 rounds")
