/*
 * Builds the method table for EMM scripts. readRecords starts from the base PlatformMethodRegistry
 * table and adds five command objects, each keyed by a lower-cased name from scriptNames. Each
 * object is built with the same device connection and six limits that the constructor stored, so
 * all methods in one table share them. readIndex returns the base registry's index with nothing
 * added. The static initializer fills scriptNames before any instance exists, so readRecords can
 * index it at positions 0 to 4.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.db2000.platform.emmscript;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.ma3.serviceclient.core.device.io.DeviceConnection2;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.platform.HashtableSource;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.platform.PlatformMethodRegistry;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.platform.PlatformScriptExecutor;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.db2000.platform.emmscript.general.sync.CertChainCheck;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.db2000.platform.emmscript.general.sync.ComEmmScript;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.db2000.platform.emmscript.general.sync.GeneralEmmCommandMethod;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.db2000.platform.emmscript.general.sync.SignatureCheck;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.db2000.platform.emmscript.general.misc.EmmScriptMethod;

import java.util.Hashtable;

public class EmmScriptSource implements HashtableSource {
    private DeviceConnection2 device;
    /**
     * Six integers passed unchanged and in this order to every method constructor. ComEmmScript
     * hands them to AbstractEmmScript as timeout, retryCount, maxLength, blockSize, flags and
     * mode.
     */
    private int firstLimit;
    private int secondLimit;
    private int thirdLimit;
    private int fourthLimit;
    private int fifthLimit;
    private int sixthLimit;
    /**
     * Counts instances, but only those built while Log.debugMode is true. readRecords flips
     * Log.debugMode whenever this count is nonzero.
     */
    public static int instanceCount = 0;
    /**
     * The five registry keys, filled by the static initializer at indexes 0 to 4.
     */
    private static final String[] scriptNames;

    public EmmScriptSource(DeviceConnection2 device, int firstLimit, int secondLimit, int thirdLimit, int fourthLimit, int fifthLimit, int sixthLimit) {
        // The count is read before the fields are assigned. It is written back incremented only in
        // debug mode.
        int count = instanceCount;
        this.device = device;
        this.firstLimit = firstLimit;
        this.secondLimit = secondLimit;
        this.thirdLimit = thirdLimit;
        this.fourthLimit = fourthLimit;
        this.fifthLimit = fifthLimit;
        this.sixthLimit = sixthLimit;
        if (Log.debugMode) {
            ++count;
            instanceCount = count;
        }

    }

    @Override
    public Hashtable readRecords(PlatformScriptExecutor executor) {
        int count = instanceCount;
        // A fresh base registry supplies the common methods. The puts below add to that table, and
        // a key already present is replaced, as Hashtable.put does.
        Hashtable methods = (new PlatformMethodRegistry()).readRecords(executor);
        // Keys are lower-cased, so lookups must use lower-case names.
        methods.put(scriptNames[2].toLowerCase(), new EmmScriptMethod(executor, this.device, this.firstLimit, this.secondLimit, this.thirdLimit, this.fourthLimit, this.fifthLimit, this.sixthLimit));
        methods.put(scriptNames[0].toLowerCase(), new ComEmmScript(executor, this.device, this.firstLimit, this.secondLimit, this.thirdLimit, this.fourthLimit, this.fifthLimit, this.sixthLimit));
        methods.put(scriptNames[4].toLowerCase(), new CertChainCheck(executor, this.device, this.firstLimit, this.secondLimit, this.thirdLimit, this.fourthLimit, this.fifthLimit, this.sixthLimit));
        methods.put(scriptNames[1].toLowerCase(), new SignatureCheck(executor, this.device, this.firstLimit, this.secondLimit, this.thirdLimit, this.fourthLimit, this.fifthLimit, this.sixthLimit));
        methods.put(scriptNames[3].toLowerCase(), new GeneralEmmCommandMethod(executor, this.device, this.firstLimit, this.secondLimit, this.thirdLimit, this.fourthLimit, this.fifthLimit, this.sixthLimit));
        // Uses the count read on entry: once any instance has been counted, every call flips the
        // global Log.debugMode, so two calls in a row restore it.
        if (count != 0) {
            Log.debugMode = !Log.debugMode;
        }

        return methods;
    }

    @Override
    public Hashtable readIndex(PlatformScriptExecutor executor) {
        return (new PlatformMethodRegistry()).readIndex(executor);
    }

    // Decodes the method names used as registry keys
    static {
        // A state machine fills names: state −1 (the default case) writes index 0, then states 0,
        // 1, 2 and 3 write indexes 1 to 4. State 3 publishes the array to scriptNames and leaves
        // the loop, so exactly five entries are set.
        String[] names = new String[5];
        String[] target = names;
        int index = 0;
        String encoded = "";
        int state = -1;
        decode:
        while (true) {
            int currentState = state;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int position = 0;
            char[] buffer = chars;
            int checkEnd = 1;
            // checkEnd 1 means test for the end of the buffer; checkEnd 0 means transform the
            // character at position and then test again.
            while (true) {
                if (checkEnd == 0) {
                    char[] current = buffer;
                    int slot = position;
                    while (true) {
                        char value = current[slot];
                        int key;
                        // The XOR key cycles by position modulo 5, so positions 0 and 5 use the
                        // same key. XOR with the same key applied twice gives back the input.
                        switch (position % 5) {
                            case 0:
                                key = 106;
                                break;
                            case 1:
                                key = 97;
                                break;
                            case 2:
                                key = 76;
                                break;
                            case 3:
                                key = 60;
                                break;
                            default:
                                key = 79;
                                break;
                        }
                        current[slot] = (char) (value ^ key);
                        position++;
                        // With a nonzero length one character is handled per pass, and control
                        // returns to the end test before the next one.
                        if (length != 0) {
                            break;
                        }
                        current = buffer;
                        slot = length;
                    }
                    checkEnd = 1;
                    continue;
                }
                if (length <= position) {
                    // The result is interned, so equal names share one String instance.
                    String decoded = new String(buffer).intern();
                    switch (currentState) {
                        case 0:
                            target[index] = decoded;
                            target = names;
                            index = 2;
                            encoded = "";
                            state = 1;
                            continue decode;
                        case 1:
                            target[index] = decoded;
                            target = names;
                            index = 3;
                            encoded = "";
                            state = 2;
                            continue decode;
                        case 2:
                            target[index] = decoded;
                            target = names;
                            index = 4;
                            encoded = "";
                            state = 3;
                            continue decode;
                        case 3:
                            target[index] = decoded;
                            scriptNames = names;
                            break decode;
                        default:
                            target[index] = decoded;
                            target = names;
                            index = 1;
                            encoded = "";
                            state = 0;
                            continue decode;
                    }
                }
                checkEnd = 0;
            }
        }
    }
}
