package com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.memstk.util;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.utils.RegistryAccessHolder;
import com.sonyericsson.cs.common.utils.RegistryRoot;

/**
 * This class reads keys from windows registry
 */
public class RegistryFlags {
	private static final String[] strings;

	static {
		String[] cryptVar1 = {
/*  0*/new String(""), 
/*  1*/new String(""), 
		};
		for (int cryptInc = 0; cryptInc < cryptVar1.length; cryptInc++) {
			char[] cryptTemp = cryptVar1[cryptInc].toCharArray();
			for (int i = 0; i < cryptTemp.length; ++i)
			switch (i % 5) {
			case 0:
				cryptTemp[i] = (char)(cryptTemp[i] ^ 45);
				break;
			case 1:
				cryptTemp[i] = (char)(cryptTemp[i] ^ 60);
				break;
			case 2:
				cryptTemp[i] = (char)(cryptTemp[i] ^ 92);
				break;
			case 3:
				cryptTemp[i] = (char)(cryptTemp[i] ^ 65);
				break;
			default:
				cryptTemp[i] = (char)(cryptTemp[i] ^ 74);
				break;
			}
			cryptVar1[cryptInc] = new String(cryptTemp).intern();
		}
		strings = cryptVar1;
	}

    /**
     * Determines if a flag is set, from Windows registry
     * @param flag name of the registry key holding the flag
     * @return whether the flag is set
     */
    public static boolean readRegistryFlag(String flag) {
    	
        boolean reverse = DriveLetterMap.enabled;
        int regResult;
        long regVal = RegistryAccessHolder.getInstance().getIntegerValue(RegistryRoot.LOCAL_MACHINE,
                             strings[1] + flag,
                             strings[0]);

        // If the flag is missing we set the value to -1 (missing)

        if (regVal < 1) {
            regResult = -1;
        } else if (regVal == 1) {
            // If the flag is set to one we set the value to 0 (which is true if written in a single byte)
            regResult = 0;
        } else {
            // If the flag is set to a value bigger than 1 we set the value to 1 (which is interpreted as false if written in a single byte)
            regResult = 1;
        }
        
        if (!reverse) {
        	regResult = (regResult == 0) ? 1 : 0; 
        }
        
        if (Log.debugMode) {
          DriveLetterMap.enabled = !reverse;
        }
        return ((regResult & 1) != 0) ? true : false;
    }
}
