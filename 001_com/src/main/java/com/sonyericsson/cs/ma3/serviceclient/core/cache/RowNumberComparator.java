/*
 * Orders script rows by row number for sorting. Long.compare returns the sign directly, so large
 * gaps cannot overflow the way a subtraction could.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.cache;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRow;

import java.util.Comparator;

final class RowNumberComparator implements Comparator<DataScriptRow>{
    
    /**
     * Orders script rows by ascending row number.
     * 
     */
    public int compare(DataScriptRow me, DataScriptRow other) {
        
        return Long.compare(me.aRowNumber, other.aRowNumber);
    }
}
