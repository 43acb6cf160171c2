#!/bin/sh
# Starts the stand-ins the tests talk to: two BMCs (127.0.0.1, 127.0.0.2), the UOL device
# (127.0.0.9), a CMM (127.0.0.5) and three BMC web sides (127.0.0.7 aten, 127.0.0.8 kira,
# 127.0.0.10 x9). As root.
set -e
cd "$(dirname "$0")"
bmc/start.sh
bmc/start.sh 127.0.0.2
uol/start.sh
cmm/start.sh
bmcweb/start.sh
bmcweb/start.sh 127.0.0.8 kira
bmcweb/start.sh 127.0.0.10 x9
