#!/usr/bin/env bash
# Starts an Eclipse 4.35 IDE workbench with the plug-in org.mivinex.lua and the stand-in bundles of
# stubs/, assembled from the local Maven repository, or runs the tests of test/ inside it.
#   ./eclipse.sh start [WORKSPACE]   build if needed, then open the workbench on WORKSPACE
#   ./eclipse.sh test [TestClass...] build, run the tests (all, or the named ones), print
#                                    "N passed, N failed, N skipped", exit non-zero on a failure
# Without a DISPLAY it starts Xvfb for the run. The system property mivinex.stubs names the stubs/ folder,
# where the tests and the stand-ins find the stand-in engine and game runtime.
set -euo pipefail
cd "$(dirname "$0")"
mode=${1:-start}
shift || true
T=$PWD/target
if [ "$mode" = test ] || [ ! -d "$T/bundles" ]; then
  mvn -q -B package
fi

# Jars that Maven Central serves without an OSGi manifest, wrapped as bundles with bnd.
wrap() { # jar symbolic-name version
  local out=$T/wrapped/$2.jar
  [ -f "$out" ] && return
  mkdir -p "$T/wrapped"
  printf 'Bundle-SymbolicName: %s\nBundle-Version: %s\nExport-Package: *;version=%s\nImport-Package: *;resolution:=optional\n' \
    "$2" "$3" "$3" > "$T/wrapped/w.bnd"
  java -jar "$T/tools/biz.aQute.bnd.jar" wrap -p "$T/wrapped/w.bnd" -o "$out" "$T/lib/$1" >/dev/null
}
wrap sac-1.3.jar org.w3c.css.sac 1.3.0
wrap batik-css-1.17.jar org.apache.batik.css 1.17.0
wrap batik-util-1.17.jar org.apache.batik.util 1.17.0
wrap batik-i18n-1.17.jar org.apache.batik.i18n 1.17.0
wrap batik-constants-1.17.jar org.apache.batik.constants 1.17.0
wrap batik-shared-resources-1.17.jar org.apache.batik.shared_resources 1.17.0
wrap xmlgraphics-commons-2.9.jar org.apache.xmlgraphics 2.9.0
wrap commons-logging-1.0.4.jar org.apache.commons.logging 1.0.4
wrap commons-jxpath-1.3.jar org.apache.commons.jxpath 1.3.0

conf=$T/runtime/$mode
rm -rf "$conf"; mkdir -p "$conf"
bundles=()
for jar in "$T"/lib/*.jar "$T"/wrapped/*.jar "$T"/bundles/*.jar; do
  name=$(basename "$jar")
  case "$name" in
    org.eclipse.osgi-*|org.eclipse.equinox.launcher-*|commons-jxpath-*) continue ;;
    org.mivinex.lua.tests.jar) [ "$mode" = test ] || continue ;;
  esac
  unzip -p "$jar" META-INF/MANIFEST.MF 2>/dev/null | grep '^Bundle-SymbolicName' >/dev/null || continue
  case "$name" in
    org.eclipse.equinox.common-*|org.apache.felix.scr-*|org.eclipse.equinox.event-*) suffix='@2:start' ;;
    org.eclipse.core.runtime-*) suffix='@start' ;;
    *) suffix='' ;;
  esac
  bundles+=("reference:file:$jar$suffix")
done
{
  echo "osgi.bundles=$(IFS=,; echo "${bundles[*]}")"
  echo "osgi.bundles.defaultStartLevel=4"
  if [ "$mode" = test ]; then
    echo "org.osgi.framework.bootdelegation=org.junit,org.junit.*,org.hamcrest,org.hamcrest.*,junit.*"
    echo "osgi.parentClassloader=app"
  fi
} > "$conf/config.ini"

if [ -z "${DISPLAY:-}" ]; then
  n=99; while [ -e /tmp/.X11-unix/X$n ] || [ -e /tmp/.X$n-lock ]; do n=$((n+1)); done
  Xvfb :$n -screen 0 1280x1024x24 >/dev/null 2>&1 &
  xvfb=$!; trap 'kill $xvfb 2>/dev/null || true' EXIT
  export DISPLAY=:$n; sleep 1
fi

osgi=$(ls "$T"/lib/org.eclipse.osgi-*.jar)
if [ "$mode" = test ]; then
  ws=$T/test-workspace; rm -rf "$ws"
  timeout 1800 java -Dmivinex.stubs="$PWD/stubs" -Dmivinex.tests="$*" -cp "$osgi:$T/tools/junit.jar:$T/tools/hamcrest-core.jar" \
    org.eclipse.core.runtime.adaptor.EclipseStarter -configuration "$conf" -data "$ws" \
    -application org.eclipse.ui.ide.workbench -clean -consoleLog -nosplash
else
  ws=${1:-$T/workspace}
  # The launcher (unlike the framework's own main) ends the JVM when the workbench closes; it looks
  # for the framework in <install>/plugins.
  mkdir -p "$T/lib/plugins"; ln -sf "$osgi" "$T/lib/plugins/org.eclipse.osgi_3.23.0.jar"
  java -Dmivinex.stubs="$PWD/stubs" -jar "$T"/lib/org.eclipse.equinox.launcher-*.jar -install "$T/lib" \
    -configuration "$conf" -data "$ws" -application org.eclipse.ui.ide.workbench -clean -consoleLog -nosplash
fi
