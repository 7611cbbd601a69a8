#!/usr/bin/env bash
# Starts a program of this project in Equinox; build first with `mvn -B package` (see README, "Running").
#   ./run.sh                         framework only: the bundles in the build start, the started bundles and
#                                    those that failed (and why) are listed, and the run ends
#   ./run.sh emma [ARGS...]          the service client workbench (066_emma); needs a display (xvfb-run -a)
#   ./run.sh update [ARGS...]        the update wizard (083_updateservice); needs a display (xvfb-run -a)
#   ./run.sh driverinstaller [ARGS...]   the driver installer (045_driverinstaller); exit code = its result
# Bundles: the Equinox/Eclipse bundles in target/bundles, the main bundle target/service-client-*.jar, and the
# folder of each part in the build (pom.xml <include>) that has META-INF/MANIFEST.MF, that of a part whose
# Bundle-Activator is built, and that of the application's part.
set -euo pipefail
root=$(cd "$(dirname "$0")" && pwd)
bundles=$root/target/bundles
product=
case "${1:-}" in
    "") part=; application=startcheck.app; data=$root/target/run/workspace ;;
    # the client sets its workspace itself, one per user, at login (LoginHandler)
    emma) part=066_emma; application=com.sonyericsson.cs.ma3.client.emma.application; data=@noDefault
        # the startup window reads the product (its name and window images) that 066's plugin.xml declares
        product=com.sonyericsson.cs.ma3.client.emma.product ;;
    update) part=083_updateservice; application=com.sonyericsson.cs.ma3.updateservice.application; data=$root/target/run/workspace ;;
    driverinstaller) part=045_driverinstaller; application=com.sonyericsson.cs.driverinstaller.application
        data=$root/target/run/workspace ;;
    *) echo "usage: $0 [emma|update|driverinstaller] [ARGS...]" >&2; exit 2 ;;
esac
[ $# -gt 0 ] && shift
parts=$(sed -n 's|.*<include>\([0-9][0-9][0-9]_[^/]*\)/src/main/java/\*\*/\*\.java</include>.*|\1|p' "$root/pom.xml")
if [ -n "$part" ] && ! grep -q "<include>$part/" "$root/pom.xml"; then
    echo "$part is not in the build yet (pom.xml <include>)" >&2; exit 2
fi
main=$(ls "$root"/target/service-client-*.jar 2>/dev/null | head -1)
if [ -z "$main" ] || [ ! -d "$bundles" ]; then
    echo "build first: mvn -B package" >&2; exit 2
fi

list=
for bundle in "$bundles"/*; do
    case "$(basename "$bundle")" in
        org.eclipse.osgi-*|org.eclipse.equinox.launcher-*) continue ;;
        org.apache.felix.scr-*|org.eclipse.equinox.common-*|org.eclipse.equinox.event-*) start=@2:start ;;
        org.eclipse.core.runtime-*) start=@start ;;
        *) start= ;;
    esac
    list+="reference:file:$bundle$start,"
done
list+="reference:file:$main@start"
# the part of the application asked for comes in also while only some of its files are in the build
[ -z "$part" ] || grep -qx "$part" <<< "$parts" || parts+=" $part"
# and so does a part whose bundle activator is built while some of its other files are not yet
for manifest in "$root"/[0-9][0-9][0-9]_*/META-INF/MANIFEST.MF; do
    p=$(basename "$(dirname "$(dirname "$manifest")")")
    activator=$(sed -n 's/^Bundle-Activator: *\([^ ;]*\).*/\1/p' "$manifest" | tr -d '\r')
    if [ -n "$activator" ] && [ -f "$root/target/classes/${activator//.//}.class" ] && ! grep -qw "$p" <<< "$parts"; then
        parts+=" $p"
    fi
done
for p in $parts; do
    if [ -f "$root/$p/META-INF/MANIFEST.MF" ]; then list+=",reference:file:$root/$p/@start"; fi
done

configuration=$root/target/run/configuration
# a fresh configuration each run: the extension registry would otherwise keep the plug-ins of an earlier run
rm -rf "$configuration"
mkdir -p "$configuration"
cat > "$configuration/config.ini" <<EOF
osgi.bundles=$list
osgi.bundles.defaultStartLevel=4
eclipse.application=$application
${product:+eclipse.product=$product}
EOF
exec "${JAVA_HOME:+$JAVA_HOME/bin/}java" -Dosgi.framework="file:$(ls "$bundles"/org.eclipse.osgi-*.jar)" \
    -jar "$(ls "$bundles"/org.eclipse.equinox.launcher-*.jar)" -install "file:$bundles/" \
    -configuration "file:$configuration/" -data "$data" -consoleLog -clean "$@"
