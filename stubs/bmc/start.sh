#!/bin/sh
# Stand-in BMC for the project's tests and programs: starts ipmi_sim (Debian
# package openipmi, needs root for UDP port 623) in the background with the
# BMC of lan.conf/emu.cmd on ADDRESS (default 127.0.0.1; e.g. 127.0.0.2 for a
# second BMC beside the first), plus a socat host for SOL (a terminal line
# on TCP port 6230 that echoes what is typed, Backspace ^H erasing), the
# module acpi.c for the ACPI power state and the module lanparm.c that keeps
# the LAN settings set (built with gcc, libopenipmi-dev).
# Everything of one BMC lives in state/ADDRESS/ (made afresh, pid files, logs).
# Waits until "ipmitool -I lanplus ... mc info" answers, at most ~10 s.
# (Give ipmitool -C: without it, it asks for cipher suites outside a session,
# which ipmi_sim does not answer, and stalls ~10 s before using suite 3.)
# Usage: start.sh [ADDRESS]      Stop with: stop.sh [ADDRESS]
cd "$(dirname "$0")" || exit 1
addr=${1:-127.0.0.1}
dir=state/$addr
sh ./stop.sh "$addr"
rm -rf "$dir" && mkdir -p "$dir" || exit 1
echo 1 > "$dir/power"
guid=$(printf 'a123456789abcdefa123456789abcd%02x' "${addr##*.}")
[ "$addr" = 127.0.0.1 ] && guid=a123456789abcdefa123456789abcdef
sed -e "s/127\.0\.0\.1/$addr/g" -e "s/^\( *guid \).*/\1$guid/" lan.conf > "$dir/lan.conf"

# ACPI power state, user payload access and OEM FRU lock commands, which
# ipmi_sim lacks: module acpi.c; SOL parameters it refuses: solparm.c; LAN
# settings set without "set in progress" and SNMP alerting: module lanparm.c;
# Get SDR that answers a read of the whole record (FFh) with what fits: sdr.c
lanparm= preload=
if command -v gcc > /dev/null && [ -f /usr/include/OpenIPMI/mcserv.h ]; then
  gcc -shared -fPIC -o "$dir/acpi.so" acpi.c && \
    echo "loadlib \"$dir/acpi.so\" \"$dir/power\"" >> "$dir/lan.conf"
  gcc -shared -fPIC -o "$dir/lanparm.so" lanparm.c && \
    echo "loadlib \"$dir/lanparm.so\" \"\"" >> "$dir/lan.conf" && lanparm=1
  gcc -shared -fPIC -o "$dir/sdr.so" sdr.c && \
    echo "loadlib \"$dir/sdr.so\" \"emu.cmd\"" >> "$dir/lan.conf"
  gcc -shared -fPIC -o "$dir/solparm.so" solparm.c && \
    echo "loadlib \"$dir/solparm.so\" \"\"" >> "$dir/lan.conf"
  # the Management Engine at 88h and DCMI: me.c, preloaded as well (see there)
  gcc -shared -fPIC -o "$dir/me.so" me.c -ldl && \
    echo "loadlib \"$PWD/$dir/me.so\" \"$dir\"" >> "$dir/lan.conf" && preload=$PWD/$dir/me.so
else
  echo "start.sh: gcc or OpenIPMI headers not found (apt-get install gcc libopenipmi-dev): no ACPI power state, LAN settings not kept" >&2
fi

if command -v socat > /dev/null; then
  socat TCP-LISTEN:6230,bind="$addr",reuseaddr,fork SYSTEM:'cat > /dev/null',pty,erase=8 \
    < /dev/null > "$dir/socat.log" 2>&1 &
  echo $! > "$dir/socat.pid"
else
  echo "start.sh: socat not found (apt-get install socat): no SOL" >&2
fi

LD_PRELOAD=$preload ipmi_sim -c "$dir/lan.conf" -f emu.cmd -n -p -s "$dir" < /dev/null > "$dir/ipmi_sim.log" 2>&1 &
echo $! > "$dir/ipmi_sim.pid"

end=$(($(date +%s) + 10))
until ipmitool -I lanplus -H "$addr" -U ADMIN -P ADMIN -C 3 -N 1 -R 1 mc info > /dev/null 2>&1; do
  if [ "$(date +%s)" -ge "$end" ] || ! kill -0 "$(cat "$dir/ipmi_sim.pid")" 2> /dev/null; then
    echo "start.sh: BMC on $addr did not answer; $dir/ipmi_sim.log says:" >&2
    cat "$dir/ipmi_sim.log" >&2
    sh ./stop.sh "$addr"
    exit 1
  fi
  sleep 0.2
done
# lanparm.c takes over the LAN channel at ipmi_sim's first tick (~1 s): wait
# until it answers destination 1
i=0
while [ -n "$lanparm" ] && [ $i -lt 30 ] && ! ipmitool -I lanplus -H "$addr" -U ADMIN -P ADMIN -C 3 \
    raw 0x0c 0x02 0x01 0x13 1 0 > /dev/null 2>&1; do
  sleep 0.2; i=$((i + 1))
done
# set the SEL clocks of the BMC and the ME to now (ipmi_sim starts them at the machine's uptime)
now=$(date +%s)
for me in "" "-b 0 -t 0x88"; do
  ipmitool -I lanplus -H "$addr" -U ADMIN -P ADMIN -C 3 $me raw 0x0a 0x49 \
    $((now & 255)) $((now >> 8 & 255)) $((now >> 16 & 255)) $((now >> 24 & 255)) > /dev/null
done
echo "BMC on $addr:623 is up (user ADMIN/ADMIN)"
