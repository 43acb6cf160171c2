#!/bin/sh
# Stand-in for the BMC's web and file-transfer side, for the project's tests and programs: stops
# the instance that start.sh started on ADDRESS, or all of them if no address is given. Leaves
# state/ADDRESS/ (log, received files) for a look; start.sh wipes it.
# Usage: stop.sh [ADDRESS]
cd "$(dirname "$0")" || exit 1
if [ $# -gt 0 ]; then dirs=state/$1; else dirs=$(ls -d state/*/ 2> /dev/null); fi
for d in $dirs; do
  f=${d%/}/bmcweb.pid
  [ -f "$f" ] || continue
  pid=$(cat "$f")
  rm -f "$f"
  kill "$pid" 2> /dev/null || continue
  i=0
  while kill -0 "$pid" 2> /dev/null && [ $i -lt 50 ]; do sleep 0.1; i=$((i + 1)); done
  kill -0 "$pid" 2> /dev/null && kill -9 "$pid"
done
exit 0
