#!/usr/bin/env bash
# Builds the library and its stand-ins, starts the terminal, authorization host and API stand-ins on
# loopback ports, runs PaymentExample against them and stops the stand-ins after it.
set -e
cd "$(dirname "$0")/.."
TERMINAL_PORT=${TERMINAL_PORT:-9100}
HOST_PORT=${HOST_PORT:-9200}
API_PORT=${API_PORT:-9300}

mvn -q -B test-compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
CP="target/classes:target/test-classes:$(cat target/classpath.txt)"
mkdir -p target/example
javac -cp "$CP" -d target/example example/PaymentExample.java

pids=()
trap 'kill "${pids[@]}" 2>/dev/null || true' EXIT
java -cp "$CP" stubs.TerminalStubKt --port "$TERMINAL_PORT" & pids+=($!)
java -cp "$CP" stubs.HostStubKt --port "$HOST_PORT" & pids+=($!)
java -cp "$CP" stubs.ApiStubKt --port "$API_PORT" & pids+=($!)
for port in "$TERMINAL_PORT" "$HOST_PORT" "$API_PORT"; do
  for _ in $(seq 100); do (exec 3<>"/dev/tcp/127.0.0.1/$port") 2>/dev/null && break; sleep 0.1; done
done

# The library keeps its settings in ~/.paymentpos.properties; the example keeps them under target/.
java -Duser.home=target/example -cp "target/example:$CP" PaymentExample "$TERMINAL_PORT" "$HOST_PORT" "$API_PORT"
