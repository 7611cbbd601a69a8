/*
 * Builds two lookup tables that map lowercased names to script method objects, each constructed
 * around the executor passed in. readRecords fills one table with the misc and gui methods, while
 * readIndex fills another with operator methods, several of them reachable under a second key that
 * holds the same object. Every key comes from STRINGS, which the static initializer fills once by
 * passing each entry through decode. Each call creates fresh method instances, so tables from
 * separate calls share no method objects.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.platform;

import java.util.Hashtable;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.platform.emmscript.general.gui.GuiKey0Method;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.platform.emmscript.general.gui.GuiKey3Method;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.platform.emmscript.general.gui.GuiKey5Method;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.platform.emmscript.general.gui.GuiKey7Method;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.platform.emmscript.general.gui.GuiKey8Method;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.platform.emmscript.general.misc.MiscKey10Method;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.platform.emmscript.general.misc.MiscKey11Method;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.platform.emmscript.general.misc.MiscKey12Method;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.platform.emmscript.general.misc.MiscKey13Method;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.platform.emmscript.general.misc.MiscKey14Method;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.platform.emmscript.general.misc.MiscKey15Method;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.platform.emmscript.general.misc.MiscKey1Method;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.platform.emmscript.general.misc.MiscKey2Method;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.platform.emmscript.general.misc.MiscKey4Method;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.platform.emmscript.general.misc.MiscKey6Method;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.platform.emmscript.general.misc.MiscKey9Method;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.platform.emmscript.general.operator.OperatorKey16Method;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.platform.emmscript.general.operator.OperatorKey17Method;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.platform.emmscript.general.operator.OperatorKey18Method;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.platform.emmscript.general.operator.OperatorKey20Method;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.platform.emmscript.general.operator.OperatorKey22Method;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.platform.emmscript.general.operator.OperatorKey25Method;

/**
 * Helper class for obtaining registry entries for general and operator methods.
 */
public class PlatformMethodRegistry implements HashtableSource {

    @Override
    public Hashtable<String, PlatformScriptMethod> readRecords(PlatformScriptExecutor call) {
        // The shared static flag is read once, before the table is built; when it is set,
        // Log.controlState is inverted after filling, so two calls with the flag set leave it as
        // it started.
        boolean flag = PlatformScriptMethod.controlFlag;
        Hashtable<String, PlatformScriptMethod> genericRegistry = new Hashtable<String, PlatformScriptMethod>();
        // Keys are lowercased on insert, so a caller looking a name up must lowercase it to match;
        // if two keys turn out equal, the later put replaces the earlier value.
        genericRegistry.put(STRINGS[10].toLowerCase(), new MiscKey10Method(call));
        genericRegistry.put(STRINGS[12].toLowerCase(), new MiscKey12Method(call));
        genericRegistry.put(STRINGS[15].toLowerCase(), new MiscKey15Method(call));
        genericRegistry.put(STRINGS[13].toLowerCase(), new MiscKey13Method(call));
        genericRegistry.put(STRINGS[2].toLowerCase(), new MiscKey2Method(call));
        genericRegistry.put(STRINGS[4].toLowerCase(), new MiscKey4Method(call));
        genericRegistry.put(STRINGS[11].toLowerCase(), new MiscKey11Method(call));
        genericRegistry.put(STRINGS[6].toLowerCase(), new MiscKey6Method(call));
        genericRegistry.put(STRINGS[9].toLowerCase(), new MiscKey9Method(call));
        genericRegistry.put(STRINGS[1].toLowerCase(), new MiscKey1Method(call));
        genericRegistry.put(STRINGS[14].toLowerCase(), new MiscKey14Method(call));
        genericRegistry.put(STRINGS[5].toLowerCase(), new GuiKey5Method(call));
        genericRegistry.put(STRINGS[0].toLowerCase(), new GuiKey0Method(call));
        genericRegistry.put(STRINGS[8].toLowerCase(), new GuiKey8Method(call));
        genericRegistry.put(STRINGS[3].toLowerCase(), new GuiKey3Method(call));
        genericRegistry.put(STRINGS[7].toLowerCase(), new GuiKey7Method(call));
        // The toggle runs after every put, so it happens only once the table is fully built.
        if (flag) {
            Log.controlState = !Log.controlState;
        }
        return genericRegistry;
    }

    /**
     * Each operator is registered under two keys that share one instance.
     */
    @SuppressWarnings("rawtypes")
    @Override
    public Hashtable readIndex(PlatformScriptExecutor call) {
        // A raw Hashtable is returned here, so callers must cast values to the operator method
        // type themselves.
        Hashtable operatorRegistry = new Hashtable();
        operatorRegistry.put(STRINGS[22].toLowerCase(), new OperatorKey22Method(call));
        // The alias reads back the instance just stored; the get must use the same lowercased key
        // as the put, since a null result passed to Hashtable.put would throw
        // NullPointerException.
        operatorRegistry.put(STRINGS[24].toLowerCase(), operatorRegistry.get(STRINGS[22].toLowerCase()));
        operatorRegistry.put(STRINGS[18].toLowerCase(), new OperatorKey18Method(call));
        operatorRegistry.put(STRINGS[21].toLowerCase(), operatorRegistry.get(STRINGS[18].toLowerCase()));
        operatorRegistry.put(STRINGS[17].toLowerCase(), new OperatorKey17Method(call));
        operatorRegistry.put("".toLowerCase(), operatorRegistry.get(STRINGS[17].toLowerCase()));
        operatorRegistry.put(STRINGS[25].toLowerCase(), new OperatorKey25Method(call));
        operatorRegistry.put(STRINGS[23].toLowerCase(), operatorRegistry.get(STRINGS[25].toLowerCase()));
        operatorRegistry.put(STRINGS[20].toLowerCase(), new OperatorKey20Method(call));
        operatorRegistry.put("".toLowerCase(), operatorRegistry.get(STRINGS[20].toLowerCase()));
        operatorRegistry.put(STRINGS[16].toLowerCase(), new OperatorKey16Method(call));
        operatorRegistry.put(STRINGS[19].toLowerCase(), operatorRegistry.get(STRINGS[16].toLowerCase()));
        return operatorRegistry;
    }

    /**
     * Holds 26 keys: indices 0 to 15 are used by readRecords and 16 to 25 by readIndex.
     */
    private static final String[] STRINGS;
    static {
        // The array is filled in a local before assignment, so the final field is only published
        // once every slot is set.
        String[] strings = new String[26];
        for (int index = 0; index < strings.length; index++) {
            strings[index] = decode("");
        }
        STRINGS = strings;
    }

    // XORs every character with a five-value repeating key.
    private static String decode(String encoded) {
        // The key slot is chosen by position: index 7 gives 7 % 5 = 2, so that character is XORed
        // with 96. Because XOR undoes itself, running decode twice on the same input restores the
        // original characters.
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; ++index) {
            switch (index % 5) {
            // Reached only when index % 5 is 4, since cases 0 to 3 cover every other remainder.
            default:
                chars[index] ^= 7;
                break;

            case 0:
                chars[index] ^= 124;
                break;

            case 1:
                chars[index] ^= 26;
                break;

            case 2:
                chars[index] ^= 96;
                break;

            case 3:
                chars[index] ^= 109;
                break;

            }
        }
        // Interning makes equal decoded strings share one canonical instance across calls.
        return new String(chars).intern();
    }
}
