#!/bin/sh
# Builds the game and starts it in MicroEmulator's phone window.
# Arguments go to java before the emulator, e.g. the Bluetooth emulator settings (see README.md).
cd "$(dirname "$0")" || exit 1
mvn -q compile dependency:build-classpath -Dmdep.outputFile=target/classpath || exit 1
exec java "$@" -cp "target/classes:$(cat target/classpath)" org.microemu.app.Main --appclassloader system Asteroids
