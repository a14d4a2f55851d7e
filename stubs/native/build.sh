#!/bin/sh
# Stand-in for the unavailable native dictionary engine: builds the five libraries Dictionary
# loads with System.loadLibrary into OUTDIR:
#   libdict-jni.so (dict-jni.c: the natives, handed on to engine.DictEngine)
#   liblocale.so, libamr.so, libtts.so, libdbplus.so (empty.c)
# Usage: build.sh OUTDIR      (gcc, or $CC; JDK headers from $JAVA_HOME, else from javac's JDK)
set -e

if [ $# -ne 1 ]; then
	echo "usage: build.sh OUTDIR" >&2
	exit 2
fi
out=$1
src=$(cd "$(dirname "$0")" && pwd)

jdk=
if [ -n "$JAVA_HOME" ] && [ -f "$JAVA_HOME/include/jni.h" ]; then
	jdk=$JAVA_HOME
else
	javac=$(command -v javac || true)
	if [ -n "$javac" ]; then
		jdk=$(dirname "$(dirname "$(readlink -f "$javac")")")
	fi
fi
if [ -z "$jdk" ] || [ ! -f "$jdk/include/jni.h" ]; then
	echo "build.sh: no JDK with include/jni.h (set JAVA_HOME or put javac on PATH)" >&2
	exit 1
fi

cc=${CC:-gcc}
mkdir -p "$out"
set -- -shared -fPIC -O2 -Wall -I"$jdk/include" -I"$jdk/include/linux"
"$cc" "$@" -o "$out/libdict-jni.so" "$src/dict-jni.c"
for lib in locale amr tts dbplus; do
	"$cc" "$@" -o "$out/lib$lib.so" "$src/empty.c"
done
