/*
 * Negates another operator. process checks both sequences, runs the method named by the decoded
 * suffix through invokeMethod on the same arguments, and returns the opposite of its answer. A
 * static initializer XOR-decodes suffix and name at class load with a key that repeats every five
 * characters, and the constructor registers name with the executor. The inversion applies only
 * while OperatorState.flag is false; otherwise the invoked method's result passes through
 * unchanged.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.platform.emmscript.general.operator;

import com.sonyericsson.cs.common.config.TagProvider;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.platform.AbstractIoMethod;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.platform.PlatformException;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.platform.PlatformScriptExecutor;

public class NotContainsOperator extends AbstractIoMethod {
    /**
     * First name of this method is the identifier of this method
     */
    public static final String name;
    public static final String altName = "";
    private static final String suffix;

    // The strings are kept encoded and decoded when the class is loaded: suffix, name
    static {
        // Characters are XOR-ed with a key picked by position modulo 5, so position 2 uses key
        // 124, then interned and assigned to suffix and name.
        String[] encoded = { "", "" };
        String[] decoded = new String[encoded.length];
        for (int entry = 0; entry < encoded.length; entry++) {
            char[] chars = encoded[entry].toCharArray();
            int length = chars.length;
            int index = 0;
            while (index < length) {
                int key;
                switch (index % 5) {
                    case 0:
                        key = 90;
                        break;
                    case 1:
                        key = 43;
                        break;
                    case 2:
                        key = 124;
                        break;
                    case 3:
                        key = 107;
                        break;
                    default:
                        key = 104;
                        break;
                }
                chars[index] = (char) (chars[index] ^ key);
                index++;
            }
            decoded[entry] = new String(chars).intern();
        }
        suffix = decoded[0];
        name = decoded[1];
    }



    public NotContainsOperator(PlatformScriptExecutor scriptExecutor) {
        super(NotContainsOperator.name, scriptExecutor);
    }

    /**
     * We invoke the method named by the suffix on the arguments and return the inverted result.
     */
    @Override
    public boolean process(String[] sequence1, String[] sequence2, TagProvider tags) throws PlatformException {
        // The arguments are checked here before delegating, and the same arrays are then passed to
        // the invoked method.
        this.checkArguments(sequence1, sequence2, tags);
        boolean result = this.invokeMethod(NotContainsOperator.suffix, sequence1, sequence2, tags);
        // Example: if the invoked method returns true, process returns false, and the reverse;
        // exceptions thrown by invokeMethod propagate because nothing here catches them.
        if (!OperatorState.flag) {
            if(!result) {
                result = true;
            }
            else {
                result = false;
            }
        }

        return result;
    }

}
