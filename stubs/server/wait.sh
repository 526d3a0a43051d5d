#!/usr/bin/env bash
# Backend stand-in (stubs/server): run by Maven after starting the server; waits up to 30 s until
# 127.0.0.1:443 accepts connections.
for i in $(seq 60); do
    if (exec 3<>/dev/tcp/127.0.0.1/443) 2>/dev/null; then exit 0; fi
    sleep 0.5
done
echo "backend stand-in did not start on 127.0.0.1:443" >&2
exit 1
