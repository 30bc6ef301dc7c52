#!/usr/bin/env bash
# Packages src/main/res and the manifest into OUT/resources.apk with Debian's aapt2, each resource
# pinned to the id that the committed R.java gives it. Fails when aapt2's own R has a resource that
# R.java lacks or gives another id.
# Usage: package-resources.sh FRAMEWORK_RES_APK OUT_DIR
set -euo pipefail
cd "$(dirname "$0")"
framework=$1
out=$2
committed=src/main/java/com/bradato/fitnessbicycle/R.java
mkdir -p "$out/aapt-r"

# "type/name = 0x7f......" for every plain int of an R.java (styleable indexes left out)
ids() {
    awk '/static final class/ { type = $5 }
         type != "styleable" && / int [A-Za-z0-9_]+ ?= ?[0-9]/ {
             split($0, part, /int |=|;/); gsub(/ /, "", part[2]); gsub(/ /, "", part[3])
             printf "%s/%s = 0x%08x\n", type, part[2], part[3] + 0 }' "$1" | sort
}

ids "$committed" | sed 's/^/com.bradato.fitnessbicycle:/' > "$out/stable-ids.txt"
rm -f "$out/compiled.zip"
aapt2 compile --dir src/main/res -o "$out/compiled.zip"
aapt2 link -I "$framework" --manifest src/main/AndroidManifest.xml --stable-ids "$out/stable-ids.txt" \
    --java "$out/aapt-r" -o "$out/resources.apk" "$out/compiled.zip"

extra=$(comm -13 <(ids "$committed") <(ids "$out/aapt-r/com/bradato/fitnessbicycle/R.java"))
if [ -n "$extra" ]; then
    echo "resources missing from R.java or at another id:" >&2
    echo "$extra" >&2
    exit 1
fi
