#!/bin/sh
# Shared by the stand-ins' stop.sh: ends the processes whose pid files are given (and removes the
# files), waits up to 5 s for them to end (ipmi_sim takes ~2 s), then forces them.
# Usage: stop-pids.sh PIDFILE...
pids=
for f in "$@"; do
  [ -f "$f" ] || continue
  pid=$(cat "$f")
  rm -f "$f"
  kill "$pid" 2> /dev/null && pids="$pids $pid"
done
for pid in $pids; do
  i=0
  while kill -0 "$pid" 2> /dev/null && [ $i -lt 50 ]; do sleep 0.1; i=$((i + 1)); done
  kill -0 "$pid" 2> /dev/null && kill -9 "$pid"
done
exit 0
