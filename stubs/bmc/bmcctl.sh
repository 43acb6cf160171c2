#!/bin/sh
# Stand-in BMC for the project's tests and programs: helper that ipmi_sim
# runs (see lan.conf) as "bmcctl.sh ADDR get|set NAME [VALUE]..." for the
# chassis power state (kept in state/ADDR/power) and the LAN IP/MAC.
cd "$(dirname "$0")" || exit 1
addr=$1 op=$2
shift 2
if [ "$op" = set ]; then
  [ "$1" = power ] && echo "$2" > "state/$addr/power"
  exit 0
fi
for n in "$@"; do
  case $n in
    power) echo "power:$(cat "state/$addr/power" 2>/dev/null || echo 0)" ;;
    ip_addr_src) echo "$n:static" ;;
    ip_addr) echo "$n:$addr" ;;
    subnet_mask) echo "$n:255.0.0.0" ;;
    mac_addr) echo "$n:02:00:$(echo "$addr" | awk -F. '{printf "%02x:%02x:%02x:%02x", $1, $2, $3, $4}')" ;;
    *_ip_addr) echo "$n:0.0.0.0" ;;
    *_mac_addr) echo "$n:00:00:00:00:00:00" ;;
  esac
done
