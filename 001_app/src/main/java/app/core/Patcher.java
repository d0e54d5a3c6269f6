/*
 * Selects and parses byte-patch rules for one package from the static configRoot tree, which must
 * be set before construction for any rules to load. The constructor looks up the package node and
 * matches keys of the form "appRange;clonerRange" with CloneUtils.matchesVersionRange. It fills
 * patchRules through loadRules, keyed by library name and then by byte pattern. If a package node
 * exists but no key matches, it throws a CloneException with a localized or default message; other
 * exceptions are only logged.
 */
package app.core;

import android.text.TextUtils;

import app.cloner.icon.LogUtils;

import format.config.tree.ConfigNode;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class Patcher {

	public static ConfigNode configRoot;

	/**
	 * Stays null when there is no package node or no version key matched; a null element in a
	 * pattern is a wildcard.
	 */
	public Map<String, Map<Byte[], Object[]>> patchRules;

	public Patcher(String packageName, int appVersionCode, int appClonerVersionCode) {
		LogUtils.logInfo("q0", "Patcher; packageName: " + packageName + ", appVersionCode: " + appVersionCode + ", appClonerVersionCode: " + appClonerVersionCode);
		try {
			if (Patcher.configRoot != null) {
				ConfigNode configNode = Patcher.configRoot.optNode(packageName);
				if (configNode != null) {
					boolean matchesVersion = false;

					Iterator<String> keys = configNode.keys();
					while (keys.hasNext()) {
						String versionKey = keys.next();
						if (versionKey.contains(";")) {
							String versionKeyParts[] = versionKey.split(";");
							String matchAppVersionCode = versionKeyParts[0];
							String matchAppClonerVersionCode = versionKeyParts[1];
							if (CloneUtils.matchesVersionRange(appVersionCode, matchAppVersionCode) && CloneUtils.matchesVersionRange(appClonerVersionCode, matchAppClonerVersionCode)) {
								LogUtils.logInfo("q0", "Patcher; matchesVersionCode; appVersionCode: " + appVersionCode + ", matchAppVersionCode: " + matchAppVersionCode + ", appClonerVersionCode: " + appClonerVersionCode + ", matchAppClonerVersionCode: " + matchAppClonerVersionCode);
								// Each matching key starts a new map, so when several keys match,
								// only the rules of the last one remain.
								patchRules = new LinkedHashMap();
								ConfigNode versionCfgNode = configNode.optNode(versionKey);
								if (versionCfgNode != null) {
									loadRules(versionCfgNode);
									matchesVersion = true;
								}
								else {
									// a matching key without rules resets the match
									matchesVersion = false;
								}
							}
						}
					}

					if (!matchesVersion) {
						String msg = null;

						ConfigNode errorCfg = configNode.optNode("errorMessage");
						if (errorCfg != null) {
							// Looks up a message for the device language first, then the "en"
							// entry, then defaultErrorMessage.
							msg = errorCfg.optString(Locale.getDefault().getLanguage());
							if (TextUtils.isEmpty(msg)) {
								msg = errorCfg.optString("en");
							}
						}

						if (TextUtils.isEmpty(msg)) {
							msg = defaultErrorMessage();
						}
						throw new CloneException(msg);
					}

					if (patchRules != null) {
						Set<String> keys2 = patchRules.keySet();
						for (String name : keys2) {
							Set<Byte[]> patterns = patchRules.get(name).keySet();
							for (Byte[] pattern : patterns) {
								LogUtils.logInfo("q0", "Patcher; name: " + name + ": " + toPatternString(pattern));
							}
						}
					}
					return;
				}
			}
		}
		catch (CloneException e) {
			throw e;
		}
		catch (Exception e) {
			LogUtils.logWarning("q0", e);
		}
	}

	/**
	 * Writes each byte as two uppercase hex digits and each null as "??", separated by spaces; for
	 * example {0x1F, null, (byte) 0xA0} gives "1F ?? A0".
	 */
	public static String toPatternString(Byte[] pattern) {
		StringBuilder sb = new StringBuilder(pattern.length * 3);
		for (Byte patternByte : pattern) {
			if (patternByte == null) {
				sb.append("?? ");
			}
			else {
				String s = String.format("%02X ", new Object[]{patternByte});
				sb.append(s);
			}
		}
		return sb.toString().trim();
	}

	public String defaultErrorMessage() {
		throw null;
	}

	public String resolveMessage(String msgId) {
		throw null;
	}

	public final void loadRules(ConfigNode patchCfgNode) {
		// Each key names a library whose child node maps hex patterns to hex replacements; keys
		// starting with "#" and empty values are ignored.
		for (Iterator<String> libNames = patchCfgNode.keys(); libNames.hasNext(); ) {
			String libName = libNames.next();
			Map<String, Map<Byte[],Object[]>> rules = patchRules;
			ConfigNode patchesNode = patchCfgNode.getNode(libName);
			Map<Byte[], Object[]> regexps = new LinkedHashMap();
			Iterator<String> regexpsNode = patchesNode.keys();
			while (regexpsNode.hasNext()) {
				String regexpsNode2 = regexpsNode.next();
				if (!regexpsNode2.startsWith("#")) {
					String val = patchesNode.optString(regexpsNode2);
					if (!TextUtils.isEmpty(val)) {
						// After spaces are stripped, each character pair becomes one byte, and a
						// pair containing "?" leaves that slot null; for example "7F 45 ??" gives
						// {0x7F, 0x45, null}.
						String newRegexp = regexpsNode2.replace(" ", "");
						int regexpstrlen = newRegexp.length();
						Byte[] regexp = new Byte[regexpstrlen / 2];
						for (int i = 0; i < regexpstrlen; i += 2) {
							char firstByteChar = newRegexp.charAt(i);
							char secondByteChar = newRegexp.charAt(i + 1);
							if ((firstByteChar == '?') || (secondByteChar == '?')) {
							}
							else {
								int strPos = i / 2;
								regexp[strPos] = ((byte) ((Character.digit(firstByteChar, 16) << 4) + Character.digit(secondByteChar, 16)));
							}
						}

						val = val.replace(" ", "");
						int strlen = val.length();
						// Parsed like the pattern, except that "+d" or "-d" stores an Integer
						// offset of plus or minus one hex digit instead of a byte; for example
						// "00+2" gives {byte 0x00, Integer 2}.
						Object[] replacement = new Object[strlen / 2];
						for (int i = 0; i < strlen; i += 2) {
							char firstByteChar = val.charAt(i);
							char secondByteChar = val.charAt(i + 1);
							if (firstByteChar == '+') {
								int strPos = i / 2;
								replacement[strPos] = Integer.valueOf(Character.digit(secondByteChar, 16));
							}
							else if (firstByteChar == '-') {
								int strPos = i / 2;
								replacement[strPos] = Integer.valueOf(-(Character.digit(secondByteChar, 16)));
							}
							else if ((firstByteChar == '?') || (secondByteChar == '?')) {
							}
							else {
								int strPos = i / 2;
								replacement[strPos] = ((byte) ((Character.digit(firstByteChar, 16) << 4) + Character.digit(secondByteChar, 16)));
							}
						}
						// Byte[] keys compare by identity, so equal patterns are never merged, and
						// insertion order is kept.
						regexps.put(regexp, replacement);
					}
				}
			}
			rules.put(libName, regexps);
		}
	}
}
