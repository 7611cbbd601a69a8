/*
 * Maps service keys to DeviceCapabilities handlers and answers which named features each handler
 * supports, plus optional detail lists per feature. The static initializer fills the handler map
 * once at class load, and findHandler falls back to a fresh DefaultCapabilities for keys it lacks.
 * getFeatureNames and hasAnySupport walk TABLE_PRIMARY through supportsFeature; getDetails builds
 * per-feature detail lists, and isSupported reports whether that list is non-null. The shared
 * static flag interrupted changes the branches taken by findHandler, supportsFeature and the three
 * public lookups, so its value should stay fixed for the length of a call.
 */
package com.sonyericsson.cs.ma3.client.capabilities;

import com.sonyericsson.cs.common.capability.basic.BasicCapabilities;
import com.sonyericsson.cs.common.capability.feature.phone.FeaturePhoneCapabilities;
import com.sonyericsson.cs.common.capability.legacy.phone.LegacyPhoneCapabilities;
import com.sonyericsson.cs.common.capability.legacy.phone.LegacyPhoneExtendedCapabilities;
import com.sonyericsson.cs.common.capability.media.MediaPlayerCapabilities;
import com.sonyericsson.cs.common.capability.model.device.DeviceCapabilities;
import com.sonyericsson.cs.common.capability.smart.SmartPhoneCapabilities;
import com.sonyericsson.cs.common.config.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * All members are static and all state lives in static fields filled during class initialization.
 */
public class CapabilityRegistry {
    /**
     * When set, the lookups below take their alternate paths.
     */
    public static boolean interrupted;

    /**
     * Each entry passes through encodeChars and then decodeString during class initialization; the
     * rest of the class refers to these strings only by index and compares them with equals, so
     * reordering the array changes which branch every feature name selects.
     */
    private static final String[] decodedStrings =
            {decodeString(encodeChars("")), decodeString(encodeChars("")),
            decodeString(encodeChars("")), decodeString(encodeChars("")),
            decodeString(encodeChars("")), decodeString(encodeChars("")),
            decodeString(encodeChars("")), decodeString(encodeChars("")),
            decodeString(encodeChars("")), decodeString(encodeChars("")),
            decodeString(encodeChars("")), decodeString(encodeChars("")),
            decodeString(encodeChars("")), decodeString(encodeChars("")),
            decodeString(encodeChars("")), decodeString(encodeChars("")),
            decodeString(encodeChars("")), decodeString(encodeChars("")),
            decodeString(encodeChars("")), decodeString(encodeChars("")),
            decodeString(encodeChars("")), decodeString(encodeChars("")),
            decodeString(encodeChars("")), decodeString(encodeChars("")),
            decodeString(encodeChars("")), decodeString(encodeChars("")),
            decodeString(encodeChars("")), decodeString(encodeChars("")),
            decodeString(encodeChars("")), decodeString(encodeChars("")),
            decodeString(encodeChars("")), decodeString(encodeChars("")),
            decodeString(encodeChars("")), decodeString(encodeChars("")),
            decodeString(encodeChars("")), decodeString(encodeChars("")),
            decodeString(encodeChars("")), decodeString(encodeChars("")),
            decodeString(encodeChars("")), decodeString(encodeChars("")),
            decodeString(encodeChars("")), decodeString(encodeChars("")),
            decodeString(encodeChars("")), decodeString(encodeChars("")),
            decodeString(encodeChars("")), decodeString(encodeChars("")),
            decodeString(encodeChars("")), decodeString(encodeChars("")),
            decodeString(encodeChars("")), decodeString(encodeChars("")),
            decodeString(encodeChars("")), decodeString(encodeChars("")),
            decodeString(encodeChars("")), decodeString(encodeChars("")),
            decodeString(encodeChars("")), decodeString(encodeChars(""))
    };

    /**
     * Written only by the static block below; findHandler and getAllKeys read it.
     */
    private static final Map<String, DeviceCapabilities> handlers;

    /**
     * Holds decodedStrings entries 0 through 31, each exactly once, in probe order. The order
     * matters only to hasAnySupport, which stops at the first hit, because getFeatureNames sorts
     * its result afterwards.
     */
    private static final String[] TABLE_PRIMARY =
            {decodedStrings[4], decodedStrings[29], decodedStrings[7], decodedStrings[8],
            decodedStrings[3], decodedStrings[0], decodedStrings[9],
            decodedStrings[11], decodedStrings[10], decodedStrings[26], decodedStrings[24],
            decodedStrings[30], decodedStrings[14], decodedStrings[22], decodedStrings[28],
            decodedStrings[27], decodedStrings[31], decodedStrings[18], decodedStrings[1],
            decodedStrings[15], decodedStrings[5], decodedStrings[6], decodedStrings[20],
            decodedStrings[23], decodedStrings[21], decodedStrings[12], decodedStrings[2],
            decodedStrings[19], decodedStrings[13], decodedStrings[17], decodedStrings[25],
            decodedStrings[16]};

    static {
        // HashMap keeps no iteration order, which is why getAllKeys sorts its copy of the keys.
        handlers = new HashMap();

        // A put whose key equals an earlier key replaces that entry, since the map keeps one
        // handler per key.
        CapabilityRegistry.handlers.put(decodeString(encodeChars("")), new BasicCapabilities());
        CapabilityRegistry.handlers.put(decodeString(encodeChars("")), new LegacyPhoneExtendedCapabilities());
        CapabilityRegistry.handlers.put(decodeString(encodeChars("")), new LegacyPhoneCapabilities());
        CapabilityRegistry.handlers.put(decodeString(encodeChars("")), new FeaturePhoneCapabilities());

        // getDetails compares the service argument against this same decodedStrings[45] entry, so
        // this handler's key selects the four-entry list for feature decodedStrings[13].
        CapabilityRegistry.handlers.put(decodedStrings[45], new MediaPlayerCapabilities());

        // Likewise decodedStrings[53] is the service key that getDetails answers with a
        // three-entry list for feature decodedStrings[13].
        CapabilityRegistry.handlers.put(decodedStrings[53], new SmartPhoneCapabilities());
    }

    /**
     * Checks whether details are available for the given <code>feature</code> on the handler
     * assigned to the supplied <code>service</code>.
     *
     * @param service The key of the handler to check.
     * @param feature The feature to check.
     * @return Whether {@link #getDetails(String, String)} returns a result for these arguments.
     */
    public static boolean isSupported(String service, String feature) {
        // An empty array still counts as supported: for feature decodedStrings[0] on a handler
        // with no media support, getDetails returns a zero-length array and this returns true. A
        // null feature, with the flag clear, yields null and so false.
        return (getDetails(service, feature) != null);
    }

    /**
     * Retrieves a list of all known handler keys.
     * @return A sorted list of all known handler keys.
     */
    public static List<String> getAllKeys() {
        // Copying the key set into a new list lets it be sorted without touching the map.
        List<String> allKeys = new ArrayList<String>(handlers.keySet());
        // Sorting gives callers a fixed order that the map itself does not provide.
        Collections.sort(allKeys, new ServiceKeyComparator());

        return allKeys;
    }

    /**
     * Returns the features supported by the handler assigned to the supplied <code>service</code>.
     * @param service The requested service.
     * @return The sorted names of the supported features.
     */
    public static String[] getFeatureNames(String service) {
        // With the flag clear this is never null, because unknown keys get a DefaultCapabilities,
        // so supportsFeature can call handler methods directly.
        DeviceCapabilities handler = findHandler(service);
        List<String> list = new ArrayList<String>();

        // The flag is part of the loop condition, so a true value skips the table entirely and the
        // method returns an empty array.
        for (int i = 0; !interrupted && i < TABLE_PRIMARY.length; i++) {
            String feature = TABLE_PRIMARY[i];

            if (supportsFeature(feature, handler)) {
                list.add(feature);
            }
        }

        // Each call made while the flag is set flips Log.debugMode again, so two such calls leave
        // it as it was.
        if (interrupted) {
            Log.debugMode = !Log.debugMode;
        }

        // FeatureComparator decides the final order, so the result does not follow TABLE_PRIMARY.
        Collections.sort(list, new FeatureComparator());

        // The array is sized from the list, so no matches give a zero-length array rather than
        // null.
        String[] features = new String[list.size()];
        list.toArray(features);
        return features;
    }

    /**
     * Retrieves details about the given <code>feature</code>, for the specified <code>service</code>.
     * <p/>
     * Only a limited set of features offer additional information.
     *
     * @param service The service (key) that indexes its corresponding handler.
     * @param feature The feature to describe.
     * @return A list of details about the given <code>feature</code> for the specified service, or
     *      <code>null</code> in case further information is not available.
     */
    public static String[] getDetails(String service, String feature) {
        // The handler is looked up by feature while the flag is set and by service otherwise; only
        // the second case matches the documented contract.
        String handlerKey = feature;

        if (!interrupted) {
            // Returning here keeps the later feature.equals calls from seeing a null feature.
            if (handlerKey == null) {
                return null;
            }

            handlerKey = service;
        }

        DeviceCapabilities handler = findHandler(handlerKey);

        if (interrupted) {
            // one empty entry for the first feature key, otherwise the write below fails
            String[] single = new String[feature.equals(decodedStrings[0]) ? 1 : 0];
            single[0] = "";
            return single;
        }

        // Features decodedStrings[0] and decodedStrings[2] share the media-type list built after
        // this block; every other feature is answered inside it.
        if (!(feature.equals(decodedStrings[0]) || feature.equals(decodedStrings[2]))) {

            // A fixed two-entry list, chosen without consulting the handler or the service.
            if (feature.equals(decodedStrings[20])) {
                return new String[]{decodedStrings[41], decodedStrings[40]};
            }

            // The answer depends on the service key, not the handler: decodedStrings[45] gives
            // four entries, decodedStrings[53] gives entries 54, 38 and 51, and any other service
            // gives a single empty string, so this feature never returns null.
            if (feature.equals(decodedStrings[13])) {
                if (!service.equals(decodedStrings[45])) {
                    return service.equals(decodedStrings[53]) ?
                            new String[]{decodedStrings[54], decodedStrings[38], decodedStrings[51]} :
                            new String[]{""};
                }

                return new String[]{decodedStrings[37], decodedStrings[54], decodedStrings[38], decodedStrings[44]};
            }

            // A fixed array of empty strings, the same for every service and handler.
            if (feature.equals(decodedStrings[21])) {
                return new String[]{"", "", "", "", "", "", "", "", "", "",
                        "", "", "", "", "", "", "", "", "", "", "", "", ""};
            }

            // Only current message sync is tested here, while supportsFeature also accepts legacy
            // message sync, so a handler with only the legacy form is listed by getFeatureNames
            // yet isSupported returns false for it.
            if (feature.equals(decodedStrings[1])) {
                return handler.supportsMessageSync() ? new String[]{""} : null;
            }

            // Backup detail exists exactly when the handler reports supportsBackup, matching
            // supportsFeature for the same name.
            if (feature.equals(decodedStrings[17])) {
                return !handler.supportsBackup() ? null : new String[]{""};
            }

            // Features without a branch above give null, so isSupported is false for them even
            // when getFeatureNames lists them.
            return null;
        }

        // Entries are added in the fixed order of the checks below and are not sorted.
        List<String> details = new ArrayList<String>();

        if (handler.supportsPhotos()) {
            details.add(decodedStrings[48]);
        }

        if (handler.supportsMusic()) {
            details.add(decodedStrings[34]);
        }

        if (handler.supportsImages()) {
            details.add(decodedStrings[52]);
        }

        if (handler.supportsAudio()) {
            details.add(decodedStrings[47]);
        }

        if (handler.supportsVideo()) {
            details.add(decodedStrings[35]);
        }

        if (handler.supportsThemes()) {
            details.add(decodedStrings[43]);
        }

        // Wallpapers, ringtones, video clips, animations and vector images are listed here but are
        // not among the ten checks supportsFeature uses for these two features, so a handler with
        // only these kinds gets a non-empty list while getFeatureNames leaves the feature out.
        if (handler.supportsWallpapers()) {
            details.add(decodedStrings[32]);
        }

        if (handler.supportsRingtones()) {
            details.add(decodedStrings[50]);
        }

        if (handler.supportsVideoClips()) {
            details.add(decodedStrings[36]);
        }

        if (handler.supportsGames()) {
            details.add(decodedStrings[33]);
        }

        if (handler.supportsApplications()) {
            details.add(decodedStrings[49]);
        }

        if (handler.supportsFlash()) {
            details.add(decodedStrings[55]);
        }

        if (handler.supportsDocuments()) {
            details.add(decodedStrings[42]);
        }

        if (handler.supportsAnimations()) {
            details.add(decodedStrings[39]);
        }

        if (handler.supportsVectorImages()) {
            details.add(decodedStrings[46]);
        }

        // May be zero-length but is never null, which isSupported counts as supported.
        String[] detailsArray = new String[details.size()];
        details.toArray(detailsArray);
        return detailsArray;
    }

    /**
     * Checks whether the handler supports any of the known features.
     *
     * @param handler Handler to check for support
     * @return True in case any supported feature was discovered, false otherwise.
     */
    public static boolean hasAnySupport(DeviceCapabilities handler) {
        // The handler is used as given, with no map lookup, and the walk follows TABLE_PRIMARY
        // order.
        for (int i = 0; !interrupted && i < TABLE_PRIMARY.length; i++) {
            String feature = TABLE_PRIMARY[i];

            // First match wins: the method returns as soon as one feature in table order is
            // supported.
            if (!interrupted && supportsFeature(feature, handler)) {
                return true;
            }

            // A flag set between iterations makes the method answer false instead of probing
            // further.
            if (interrupted) {
                return false;
            }
        }

        // Reached when no table feature is supported or when the flag ended the loop.
        return false;
    }

    private static DeviceCapabilities findHandler(String key) {
        // With the flag clear, a known key returns its stored handler and an unknown key gets a
        // new DefaultCapabilities on each call, not a cached one; with the flag set it returns
        // handlers.get(key) directly, which is null for keys the map lacks.
        return !interrupted && !handlers.containsKey(key) ? new DefaultCapabilities() : handlers.get(key);
    }

    /**
     * The equals tests run in sequence and the first match decides. Under the flag only this first
     * branch can answer, returning true for decodedStrings[29] without calling the handler; every
     * other name falls through to false.
     */
    private static boolean supportsFeature(String feature, DeviceCapabilities handler) {
        if (feature.equals(decodedStrings[29])) {
            return interrupted || handler.supportsConnectionSharing();
        }

        if (!interrupted && feature.equals(decodedStrings[4])) {
            return handler.supportsFirmwareUpdate();
        }

        if (!interrupted && feature.equals(decodedStrings[11])) {
            // Current and legacy contact sync both count, as do the calendar, task, note and
            // message pairs below.
            return handler.supportsContactSync() || handler.supportsLegacyContactSync();
        }

        // Both names are answered from the same ten media checks, mirroring how getDetails groups
        // them.
        if (!interrupted && (feature.equals(decodedStrings[0]) ||
                feature.equals(decodedStrings[2]))) {
            return handler.supportsImages() || handler.supportsAudio() || handler.supportsVideo() ||

                    handler.supportsThemes() || handler.supportsPhotos() || handler.supportsMusic() ||
                    handler.supportsGames() || handler.supportsApplications() || handler.supportsFlash() ||
                    handler.supportsDocuments();
        }

        if (!interrupted && feature.equals(decodedStrings[7])) {
            return handler.supportsAppInstall();
        }

        if (!interrupted && feature.equals(decodedStrings[8])) {
            return handler.supportsAppRemoval();
        }

        if (!interrupted && feature.equals(decodedStrings[3])) {
            return handler.supportsGameInstall();
        }

        if (!interrupted && feature.equals(decodedStrings[26])) {
            return handler.supportsDeviceNaming();
        }

        if (!interrupted && feature.equals(decodedStrings[9])) {
            return handler.supportsScreenshots();
        }

        if (!interrupted && feature.equals(decodedStrings[24])) {
            return handler.supportsContactBackup();
        }

        if (!interrupted && feature.equals(decodedStrings[30])) {
            return handler.supportsCalendarBackup();
        }

        if (!interrupted && feature.equals(decodedStrings[14])) {
            return handler.supportsMessageBackup();
        }

        if (!interrupted && feature.equals(decodedStrings[22])) {
            return handler.supportsLocation();
        }

        if (!interrupted && feature.equals(decodedStrings[28])) {
            return handler.supportsCallLog();
        }

        if (!interrupted && feature.equals(decodedStrings[27])) {
            return handler.supportsBookmarks();
        }

        if (!interrupted && feature.equals(decodedStrings[31])) {
            return handler.supportsCalendarSync() || handler.supportsLegacyCalendarSync();
        }

        if (!interrupted && feature.equals(decodedStrings[18])) {
            return handler.supportsTaskSync() || handler.supportsLegacyTaskSync();
        }

        if (!interrupted && feature.equals(decodedStrings[15])) {
            return handler.supportsNoteSync() || handler.supportsLegacyNoteSync();
        }

        if (!interrupted && feature.equals(decodedStrings[1])) {
            return handler.supportsMessageSync() || handler.supportsLegacyMessageSync();
        }

        if (!interrupted && feature.equals(decodedStrings[10])) {
            return handler.supportsEmailSync();
        }

        if (!interrupted && feature.equals(decodedStrings[20])) {
            return handler.supportsStreaming();
        }

        if (!interrupted && feature.equals(decodedStrings[6])) {
            return handler.supportsMusic();
        }

        if (!interrupted && feature.equals(decodedStrings[5])) {
            return handler.supportsPhotos();
        }

        if (!interrupted && feature.equals(decodedStrings[23])) {
            return handler.supportsPodcasts();
        }

        if (!interrupted && feature.equals(decodedStrings[21])) {
            return handler.supportsPlaylists();
        }

        if (!interrupted && feature.equals(decodedStrings[12])) {
            return handler.supportsFileBrowsing();
        }

        if (!interrupted && feature.equals(decodedStrings[19])) {
            return handler.supportsFactoryReset();
        }

        if (!interrupted && feature.equals(decodedStrings[13])) {
            return handler.supportsRemoteControl();
        }

        if (!interrupted && feature.equals(decodedStrings[17])) {
            return handler.supportsBackup();
        }

        if (!interrupted && feature.equals(decodedStrings[25])) {
            return handler.supportsAccountSetup();
        }

        if (!interrupted && feature.equals(decodedStrings[16])) {
            return handler.supportsLanguageSetting();
        }

        // Names matched by no branch, including any not in TABLE_PRIMARY, report false.
        return false;
    }

    // single-character strings get their only character flipped before the main pass
    private static char[] encodeChars(String s) {
        // toCharArray returns a new array, so the XOR below never changes the caller's string.
        // Only one-character input is altered, and decodeString then applies its own key to that
        // same character.
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] = (char) (chars[0] ^ 0x56);
        }
        return chars;
    }

    /**
     * Each character is XORed in place with a key chosen by its position modulo five; for example
     * index 7 gives 7 % 5 = 2 and key 3. Applying the same XOR twice restores a character, and the
     * passed array is overwritten.
     */
    private static String decodeString(char[] value) {
        for (int i = 0; i < value.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 126;
                    break;
                case 1:
                    key = 122;
                    break;
                case 2:
                    key = 3;
                    break;
                case 3:
                    key = 28;
                    break;
                default:
                    key = 86;
                    break;
            }
            value[i] = (char) (value[i] ^ key);
        }
        // Interning makes equal results the same String instance, in addition to being equal under
        // equals.
        return new String(value).intern();
    }
}
