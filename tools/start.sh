#!/bin/bash
# Starts the app under Robolectric and plays JS: bridge calls, one JSON object a line, from the file given or from
# standard input; prints every callback invocation and every emitted event as JSON (example/.../StartApp.java).
set -euo pipefail
cd "$(dirname "$0")/.."
calls=$(mktemp); out=$(mktemp)
if [ $# -gt 0 ]; then cp "$1" "$calls"; else cat > "$calls"; fi
mvn -q -B test -Pstart -Dcalls="$calls" -DstartOut="$out" -DbuildDir="$PWD/target/start" > "$out.log" 2>&1 || { cat "$out.log" >&2; exit 1; }
cat "$out"
rm -f "$calls" "$out" "$out.log"
