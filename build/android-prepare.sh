#!/usr/bin/env bash
# Unpacks the AARs Maven resolved, puts their classes on the class path, runs Debian's aapt
# over the app's res and every AAR's res, and writes the R classes (the app's and each library's).
# Configured through the environment by pom.xml (exec-maven-plugin).
set -euo pipefail

: "${M2_REPO:?}" "${AAR_DIR:?}" "${CLASSES_DIR:?}" "${TEST_CLASSES_DIR:?}" "${ANDROID_MANIFEST:?}"
: "${ANDROID_RES:?}" "${ANDROID_ASSETS:?}" "${FRAMEWORK_RES:?}" "${GEN_DIR:?}" "${OUT_DIR:?}"
AAPT="${AAPT:-aapt}"

mkdir -p "$CLASSES_DIR" "$TEST_CLASSES_DIR" "$GEN_DIR" "$OUT_DIR"

# Syntax-only rewrites of AAR res that aapt2 accepts and aapt v1 rejects.
fix_res() {
  local res="$1"
  [ -d "$res" ] || return 0
  find "$res" -path '*/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -E \
    -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]*)"[[:space:]]*/>#<attr name="\1"/>#g'
  find "$res" -path '*/layout*' -name '*.xml' -print0 | xargs -0 -r sed -i -E \
    -e 's#="@id/#="@+id/#g'
}

# $1: list file, $2: classes directory; prints the unpacked AAR dirs in order.
unpack_list() {
  local list="$1" classes="$2"
  [ -f "$list" ] || return 0
  local entry aar dir
  for entry in $(tr ':' ' ' < "$list"); do
    aar="${entry/@REPO@/$M2_REPO}"
    [ -f "$aar" ] || continue
    dir="$AAR_DIR/$(dirname "${aar#$M2_REPO/}")"
    if [ ! -f "$dir/.unpacked" ] || [ "$aar" -nt "$dir/.unpacked" ]; then
      rm -rf "$dir/x"
      mkdir -p "$dir/x"
      unzip -q -o "$aar" -d "$dir/x"
      fix_res "$dir/x/res"
      touch "$dir/.unpacked"
    fi
    if [ -f "$dir/x/classes.jar" ]; then
      unzip -q -o "$dir/x/classes.jar" -d "$classes"
    fi
    if [ -d "$dir/x/libs" ]; then
      for jar in "$dir"/x/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$classes"
      done
    fi
    echo "$dir/x"
  done
  rm -f "$classes/META-INF/MANIFEST.MF"
}

mapfile -t MAIN_AARS < <(unpack_list "$AAR_DIR/main.list" "$CLASSES_DIR")
unpack_list "$AAR_DIR/test.list" "$TEST_CLASSES_DIR" > /dev/null

res_args=(-S "$ANDROID_RES")
for d in "${MAIN_AARS[@]}"; do
  [ -d "$d/res" ] && res_args+=(-S "$d/res")
done
asset_args=()
[ -d "$ANDROID_ASSETS" ] && asset_args=(-A "$ANDROID_ASSETS")

"$AAPT" package -f -m --auto-add-overlay --no-version-vectors \
  -M "$ANDROID_MANIFEST" -I "$FRAMEWORK_RES" \
  "${res_args[@]}" "${asset_args[@]}" \
  -J "$GEN_DIR" --output-text-symbols "$OUT_DIR" -F "$OUT_DIR/resources.ap_"

# One R class per library package, holding the symbols its R.txt names with the app's final ids.
for d in "${MAIN_AARS[@]}"; do
  [ -s "$d/R.txt" ] && [ -f "$d/AndroidManifest.xml" ] || continue
  pkg=$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
  [ -n "$pkg" ] || continue
  out="$GEN_DIR/${pkg//.//}/R.java"
  mkdir -p "$(dirname "$out")"
  awk -v pkg="$pkg" '
    FNR == NR {
      if ($1 == "int") id[$2 "." $3] = $4
      else if ($1 == "int[]") { v = $0; sub(/^[^{]*/, "", v); arr[$2 "." $3] = v }
      next
    }
    {
      key = $2 "." $3
      if ($1 == "int" && !(key in id)) { missing++; next }
      if ($1 == "int[]" && !(key in arr)) { missing++; next }
      types[$2] = 1
      if ($1 == "int") line[$2] = line[$2] "    public static int " $3 " = " id[key] ";\n"
      else line[$2] = line[$2] "    public static int[] " $3 " = " arr[key] ";\n"
    }
    END {
      print "package " pkg ";\n\npublic final class R {"
      for (t in types) printf "  public static final class %s {\n%s  }\n", t, line[t]
      print "}"
      if (missing) printf "note: %s: %d symbols not in the app'"'"'s R\n", pkg, missing > "/dev/stderr"
    }' "$OUT_DIR/R.txt" "$d/R.txt" > "$out"
done
