/*
 * Maps protocol keys to PlatformProtocol instances and answers which named features each protocol
 * offers and with which values. A static initializer decodes a table of feature and protocol
 * strings, builds the ordered feature list names from it, and registers one protocol instance per
 * key in a shared map. getProtocol resolves a key, falling back to a new UnknownProtocol, and
 * checkFeature turns a feature name into one or two capability queries on that protocol.
 * getFeatureNames and hasAnyFeature walk names through checkFeature, while getFeatureValues gives
 * per-feature value arrays, and isSupported is true only when that array is non-null.
 */
package com.sonyericsson.cs.ma3.client.protocols;

import com.sonyericsson.cs.ma3.client.invocation.Node;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.basic.BasicProtocol;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.core.api.PlatformProtocol;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.generic.GenericProtocol;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.legacy.LegacyProtocol;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.modern.impl.ModernProtocol;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.service.impl.ServiceProtocol;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.standard.impl.ExtendedProtocol;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.standard.impl.StandardProtocol;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds only static state filled once by the static initializer, so every method reads the same
 * registry and feature table.
 */
public class ProtocolRegistry {

    /**
     * Protocol key to protocol instance, filled in the static block and never changed afterwards
     * by the code shown.
     */
    private static final Map<String, PlatformProtocol> protocols;
    /**
     * Ordered list of the 38 feature names that getFeatureNames and hasAnyFeature test, built from
     * entries of strings.
     */
    private static final String[] names;
    /**
     * Public and mutable; getFeatureNames and hasAnyFeature read it at entry, and a non-zero value
     * changes how their loops start and end.
     */
    public static int depth;
    /**
     * Decoded string table with 79 entries; the feature names, protocol keys and value strings
     * used below are all looked up by index into it.
     */
    private static final String[] strings;

    /**
     * Nothing here holds instance state, so an instance adds nothing over calling the static
     * methods directly.
     */
    public ProtocolRegistry() {
    }

    /**
     * Depends only on getFeatureValues, so a feature name with no branch there counts as
     * unsupported even when checkFeature would accept it, and the media names count as supported
     * even if the returned array is empty.
     */
    public static boolean isSupported(String protocol, String feature) {
        String[] featureValues = getFeatureValues(protocol, feature);
        return featureValues != null;
    }

    public static List<String> getProtocolNames() {
        // Copies the keys into a new list, so callers can sort or change the result without
        // touching the shared map.
        List<String> commProtocolNames = new ArrayList<>(protocols.keySet());
        // Sorting gives a fixed order that does not depend on HashMap iteration order.
        Collections.sort(commProtocolNames, new NameComparator());
        return commProtocolNames;
    }

    public static String[] getFeatureNames(String protocol) {
        // depth is read once here, so a change made while the loop runs does not affect this call.
        int flag = depth;
        // An unknown key resolves to UnknownProtocol rather than null, so checkFeature below
        // always has an object to query.
        PlatformProtocol commProtocol = getProtocol(protocol);
        List commFeatureNames = new ArrayList();
        int i = 0;
        boolean checkBound;
        // With depth at zero the loop begins with the bound check on; a non-zero depth bumps the
        // shared Node.instanceCount counter once per call and skips the first check.
        if(flag != 0) {
            ++Node.instanceCount;
            checkBound = false;
        } else {
            checkBound = true;
        }

        while(true) {
            String[] source;
            if(checkBound) {
                // While i is in range, clearing checkBound and looping again sends control to the
                // else branch, which picks names as the source for index i.
                if(i < names.length) {
                    checkBound = false;
                    continue;
                }

                // Once every name has been tested, the kept names are sorted, so the result order
                // comes from ServiceNameComparator rather than from the order of names.
                Collections.sort(commFeatureNames, new ServiceNameComparator());
                source = new String[commFeatureNames.size()];
                if(flag == 0) {
                    // With a zero depth this is the only exit: for example, if 5 of the 38 names
                    // pass checkFeature, a 5-element sorted array is returned.
                    commFeatureNames.toArray(source);
                    return source;
                }
                // a non-zero flag keeps indexing, now into the result array
            } else {
                source = names;
            }

            String currentFeature = source[i];
            // Only names the resolved protocol reports as supported are collected.
            if(checkFeature(currentFeature, commProtocol)) {
                commFeatureNames.add(currentFeature);
            }

            ++i;
            // Setting checkBound forces the range check before the next element is read.
            checkBound = true;
        }
    }

    public static String[] getFeatureValues(String protocol, String featureName) {
        // A null feature name yields null, which isSupported treats as unsupported.
        if(featureName == null) {
            return null;
        }
        PlatformProtocol currentProtocol = getProtocol(protocol);
        // The two names strings[22] and strings[27] share the media branch at the end; every other
        // name is matched in the chain that follows.
        if(!featureName.equals(strings[22]) && !featureName.equals(strings[27])) {
            if(featureName.equals(strings[18])) {
                return new String[]{strings[20]};
            } else if(featureName.equals(strings[2])) {
                return new String[]{strings[46], strings[24]};
            } else if(featureName.equals(strings[6])) {
                // strings[10] is the key registered for LegacyProtocol, which gets four values
                // here.
                if(protocol.equals(strings[10])) {
                    return new String[]{strings[25], strings[23], strings[48], strings[50]};
                } else {
                    // strings[16] is the BasicProtocol key and gets three values; any other
                    // protocol gets a one-element array, so this feature is never null for a
                    // non-null protocol.
                    return protocol.equals(strings[16])?new String[]{strings[23], strings[48], strings[21]}:new String[]{""};
                }
            } else if(featureName.equals(strings[9])) {
                // A fixed 23-element array, returned whatever the protocol.
                return new String[]{"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
                                "", "", ""};
            } else if(featureName.equals(strings[8])) {
                // These branches return null when the protocol lacks the capability, which is how
                // isSupported reports false for them.
                if(currentProtocol.supportsMediaImport()) {
                    return new String[]{""};
                } else {
                    return null;
                }
            } else if(featureName.equals(strings[1])) {
                if(currentProtocol.supportsSimInfo()) {
                    return new String[]{""};
                } else {
                    return null;
                }
            } else if(featureName.equals(strings[7])) {
                if(currentProtocol.supportsSecurityCodes()) {
                    return new String[]{"", "", ""};
                } else {
                    return null;
                }
            } else if(featureName.equals(strings[4])) {
                // strings[5] is the ServiceProtocol key, so only that protocol gets values for
                // this feature; checkFeature instead asks supportsFileSystem for the same name.
                if(strings[5].equals(protocol)) {
                    return new String[]{strings[29], strings[0]};
                } else {
                    return null;
                }
            } else {
                // Any name not matched above returns null.
                return null;
            }
        } else {
            // Each capability the protocol reports adds one format string; a protocol with none
            // yields an empty array, not null.
            List resultList = new ArrayList();
            if(currentProtocol.supportsJpegImages()) {
                resultList.add(strings[19]);
            }

            if(currentProtocol.supportsGifImages()) {
                resultList.add(strings[14]);
            }

            if(currentProtocol.supportsMp3Audio()) {
                resultList.add(strings[26]);
            }

            if(currentProtocol.supportsAacAudio()) {
                resultList.add(strings[15]);
            }

            if(currentProtocol.supportsAmrAudio()) {
                resultList.add(strings[12]);
            }

            if(currentProtocol.supportsMidiAudio()) {
                resultList.add(strings[17]);
            }

            if(currentProtocol.supportsPngImages()) {
                resultList.add(strings[33]);
            }

            if(currentProtocol.supportsBmpImages()) {
                resultList.add(strings[41]);
            }

            if(currentProtocol.supportsWbmpImages()) {
                resultList.add(strings[30]);
            }

            if(currentProtocol.supportsWavAudio()) {
                resultList.add(strings[34]);
            }

            if(currentProtocol.supportsImelodyAudio()) {
                resultList.add(strings[31]);
            }

            if(currentProtocol.supportsSvgImages()) {
                resultList.add(strings[47]);
            }

            if(currentProtocol.supportsTiffImages()) {
                resultList.add(strings[35]);
            }

            if(currentProtocol.supportsEmsImages()) {
                resultList.add(strings[38]);
            }

            if(currentProtocol.supportsXmfAudio()) {
                resultList.add(strings[28]);
            }

            if(currentProtocol.supportsSmafAudio()) {
                resultList.add(strings[49]);
            }

            if(currentProtocol.supportsWmaAudio()) {
                resultList.add(strings[40]);
            }

            if(currentProtocol.supportsRealAudio()) {
                resultList.add(strings[44]);
            }

            if(currentProtocol.supportsThemeFiles()) {
                resultList.add(strings[42]);
            }

            if(currentProtocol.supportsJarFiles()) {
                resultList.add(strings[39]);
            }

            if(currentProtocol.supportsSisFiles()) {
                resultList.add(strings[45]);
            }

            if(currentProtocol.supports3gpVideo()) {
                resultList.add(strings[36]);
            }

            if(currentProtocol.supportsMp4Video()) {
                resultList.add(strings[11]);
            }

            if(currentProtocol.supportsRealVideo()) {
                resultList.add(strings[43]);
            }

            if(currentProtocol.supportsMp4Audio()) {
                resultList.add(strings[32]);
            }

            if(currentProtocol.supportsFlashFiles()) {
                resultList.add(strings[13]);
            }

            if(currentProtocol.supportsWmvVideo()) {
                resultList.add(strings[37]);
            }

            if(currentProtocol.supportsHtmlFiles()) {
                resultList.add(strings[3]);
            }

            // The add order above does not fix the output order; FeatureComparator does, and since
            // Collections.sort is stable, entries that compare equal keep their add order.
            Collections.sort(resultList, new FeatureComparator());
            String[] result = new String[resultList.size()];
            resultList.toArray(result);
            return result;

        }
    }

    public static boolean hasAnyFeature(PlatformProtocol protocol) {
        // Returns at the first name in names that the protocol supports, so the order of names
        // decides how many capability queries run; with a zero depth an empty match gives false
        // after all 38.
        boolean checkBound = depth == 0;
        int i = 0;

        while(true) {
            if(checkBound) {
                if(i >= names.length) {
                    return false;
                }
            }

            // With a non-zero depth the first pass skips the range check and reads names[0]
            // directly.
            boolean feature = checkFeature(names[i], protocol);
            if(feature) {
                return true;
            }

            ++i;
            checkBound = true;
        }
    }

    private static PlatformProtocol getProtocol(String protocol) {
        // Keys not in the map, including null, get a fresh UnknownProtocol on each call instead of
        // a shared instance.
        return protocols.containsKey(protocol)?protocols.get(protocol):new UnknownProtocol();
    }

    /**
     * Tests are tried in order and the first matching name decides; a name matching none of them
     * returns false.
     */
    private static boolean checkFeature(String name, PlatformProtocol protocol) {
        if(name.equals(strings[66])) {
            return protocol.supportsRestore();
        }
        if(name.equals(strings[71])) {
            return protocol.supportsBackup();
        }
        if(name.equals(strings[70])) {
            // Some features count as supported when either direction is, such as import or export
            // here.
            return protocol.supportsContactsImport() || protocol.supportsContactsExport();
        }
        if(name.equals(strings[22]) || name.equals(strings[27])) {
            // Either media name counts as supported if the protocol offers any one of these ten
            // formats, a narrower set than the list built in getFeatureValues.
            return protocol.supportsMp3Audio() || protocol.supportsAacAudio() || protocol.supportsAmrAudio()
                    || protocol.supportsMidiAudio() || protocol.supportsJpegImages() || protocol.supportsGifImages()
                    || protocol.supports3gpVideo() || protocol.supportsMp4Video() || protocol.supportsRealVideo()
                    || protocol.supportsMp4Audio();
        }
        if(name.equals(strings[4])) {
            return protocol.supportsFileSystem();
        }
        if(name.equals(strings[51])) {
            return protocol.supportsFileTransfer();
        }
        if(name.equals(strings[61])) {
            return protocol.supportsFlashing();
        }
        if(name.equals(strings[74])) {
            return protocol.supportsMessaging();
        }
        if(name.equals(strings[59])) {
            return protocol.supportsPhonebook();
        }
        if(name.equals(strings[63])) {
            return protocol.supportsBookmarks();
        }
        if(name.equals(strings[58])) {
            return protocol.supportsMemos();
        }
        if(name.equals(strings[77])) {
            return protocol.supportsTasks();
        }
        if(name.equals(strings[73])) {
            return protocol.supportsCallLog();
        }
        if(name.equals(strings[62])) {
            return protocol.supportsThemes();
        }
        if(name.equals(strings[64])) {
            return protocol.supportsApplications();
        }
        if(name.equals(strings[78])) {
            return protocol.supportsEventsImport() || protocol.supportsEventsExport();
        }
        if(name.equals(strings[69])) {
            return protocol.supportsMessagesImport() || protocol.supportsMessagesExport();
        }
        if(name.equals(strings[54])) {
            return protocol.supportsNotesImport() || protocol.supportsNotesExport();
        }
        if(name.equals(strings[8])) {
            return protocol.supportsMediaImport() || protocol.supportsMediaExport();
        }
        if(name.equals(strings[57])) {
            return protocol.supportsCalendar();
        }
        if(name.equals(strings[2])) {
            return protocol.supportsLanguages();
        }
        if(name.equals(strings[56])) {
            // This feature name is answered by JPEG image support alone.
            return protocol.supportsJpegImages();
        }
        if(name.equals(strings[67])) {
            return protocol.supportsRingtones();
        }
        if(name.equals(strings[9])) {
            return protocol.supportsSettings();
        }
        if(name.equals(strings[75])) {
            return protocol.supportsClock();
        }
        if(name.equals(strings[65])) {
            return protocol.supportsScreenshots();
        }
        if(name.equals(strings[6])) {
            return protocol.supportsConnectionTypes();
        }
        if(name.equals(strings[1])) {
            return protocol.supportsSimInfo();
        }
        if(name.equals(strings[68])) {
            return protocol.supportsLogging();
        }
        if(name.equals(strings[55])) {
            // strings[55] and strings[53] are different names, but both are answered by
            // supportsDiagnostics.
            return protocol.supportsDiagnostics();
        }
        if(name.equals(strings[53])) {
            return protocol.supportsDiagnostics();
        }
        if(name.equals(strings[60])) {
            return protocol.supportsDeviceInfo();
        }
        if(name.equals(strings[7])) {
            return protocol.supportsSecurityCodes();
        }
        if(name.equals(strings[76])) {
            return protocol.supportsFactoryReset();
        }
        if(name.equals(strings[72])) {
            return protocol.supportsSoftwareUpdate();
        }
        if(name.equals(strings[52])) {
            return protocol.supportsModemMode();
        }
        if(name.equals(strings[18])) {
            return protocol.supportsCustomization();
        }
        return false;
    }

    // Short strings get their first character pre-masked; an empty one keeps looping.
    private static char[] toChars(String s) {
        // toCharArray returns a new array, so the in-place changes here and in decode never touch
        // the source string.
        char[] chars = s.toCharArray();
        int length;
        do {
            length = chars.length;
            if(length >= 2) {
                return chars;
            }
        } while(length == 0);
        // For a one-character string this XOR with 6 is undone by decode, whose key at index 0 is
        // also 6, so the character comes back unchanged.
        chars[0] ^= 6;
        return chars;
    }

    // Undoes the five-byte rolling XOR of the string table.
    private static String decode(char[] chars) {
        int length = chars.length;
        int i = 0;
        do {
            int key;
            // The key repeats every five characters as 6, 56, 116, 16, 6; for example index 7
            // gives 7 % 5 = 2, so key 116.
            switch(i % 5) {
            case 0:
                key = 6;
                break;
            case 1:
                key = 56;
                break;
            case 2:
                key = 116;
                break;
            case 3:
                key = 16;
                break;
            default:
                key = 6;
            }
            // XOR with the same key is its own inverse, so applying this once restores each masked
            // character.
            chars[i] = (char)(chars[i] ^ key);
            ++i;
        } while(i < length);
        // Interning makes equal decoded strings share one instance, though the lookups in this
        // class still compare with equals.
        return new String(chars).intern();
    }

    static {
        // strings must be filled first, because names and the protocol keys below are read from it
        // and static code runs in textual order.
        strings = new String[]{
                decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
                decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
                decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
                decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
                decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
                decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
                decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
                decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
                decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
                decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
                decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
                decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
                decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
                decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
                decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
                decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
                decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
                decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
                decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
                decode(toChars("")), decode(toChars("")), decode(toChars(""))};

        // The order here is the order getFeatureNames tests and hasAnyFeature stops at;
        // getFeatureNames re-sorts its result afterwards.
        names = new String[]{strings[71], strings[66], strings[4], strings[51],
                        strings[53], strings[76], strings[72], strings[18], strings[60], strings[7], strings[61],
                        strings[22], strings[59], strings[70], strings[57], strings[74], strings[63], strings[58],
                        strings[77], strings[73], strings[62], strings[64], strings[78], strings[69], strings[8],
                        strings[54], strings[56], strings[2], strings[67], strings[9], strings[75], strings[27],
                        strings[65], strings[6], strings[1], strings[68], strings[55], strings[52]};

        // Each key maps to one protocol instance shared by every caller; putting a duplicate key
        // would replace the earlier entry.
        protocols = new HashMap<>();
        protocols.put(decode(toChars("")), new GenericProtocol());
        protocols.put(decode(toChars("")), new StandardProtocol());
        protocols.put(decode(toChars("")), new ExtendedProtocol());
        // These three keys reuse table entries, which getFeatureValues also compares against to
        // give protocol-specific values.
        protocols.put(strings[5], new ServiceProtocol());
        protocols.put(strings[10], new LegacyProtocol());
        protocols.put(strings[16], new BasicProtocol());
        protocols.put(decode(toChars("")), new ModernProtocol());
    }
}
