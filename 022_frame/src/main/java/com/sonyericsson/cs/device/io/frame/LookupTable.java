/*
 * Holds fixed code tables for codes 0 to 255 and answers forward and reverse lookups in them. A
 * class initializer allocates the tables and fills them. It also decodes the label and message
 * strings through xorToChars and then xorToString, so everything is ready before any public method
 * runs. lookup and lookupSimple map a code to its stored value and throw DeviceException on inputs
 * they cannot place. findIndex and findIndexSimple scan a table for a value and return its index,
 * where 0 means both "found at 0" and "not found". getLabel passes findIndexSimple's result to a
 * switch over the LABEL_ constants.
 */
package com.sonyericsson.cs.device.io.frame;

import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;

/**
 * All members are static, so the class holds no instance state and is used only through its static
 * methods.
 */
public class LookupTable 
{	
	private static LoggerInterface logger;
    /**
     * Set once in the static initializer; lookup and lookupSimple start every exception message
     * with it.
     */
    private static String prefix;
    private static int tableSize;
    private static int maxMode;
	
    /**
     * One entry per code from 0 to 255; a slot that initPrimaryTable does not set keeps the value
     * 0.
     */
    private static int[] primaryTable;
    /**
     * Indexed [level][code]; rows 0 to maxMode exist, but only 1 to maxMode pass the checks in
     * lookup and findIndex, and only rows 1, 3 and 4 get entries.
     */
    private static int[][] modeTwoTable;
    private static int[][] modeThreeTable;
	/**
	 * Same one-dimensional layout as primaryTable, chosen when the table selector is 3.
	 */
	private static int[] secondaryTable;
	
	/**
	 * Chosen by lookup and findIndex when the table selector param2 is 3 rather than 2.
	 */
	private static int[][] altModeTwoTable;
    /**
     * Same entries as modeThreeTable except that row 4 has no entry at code 29.
     */
    private static int[][] altModeThreeTable;
	
	public static final boolean VERBOSE = false;
	
	/*
	 * Index codes and their labels. getLabel() maps the index found by
	 * findIndexSimple() to one of these labels.
	 */
	public static final int CODE_0 = 0;
	/**
	 * Each LABEL_ constant is set in its own static block right after its declaration; static
	 * blocks run in textual order, so every label exists before the main static block further down
	 * runs.
	 */
	public static final String LABEL_0;
	static{LABEL_0 = xorToString(xorToChars(""));}
	public static final int CODE_1 = 1;
	public static final String LABEL_1;
	static{LABEL_1 = xorToString(xorToChars(""));}
	public static final int CODE_2 = 2;
	public static final String LABEL_2;
	static{LABEL_2 = xorToString(xorToChars(""));}
	public static final int CODE_3 = 3;
	public static final String LABEL_3;
	static{LABEL_3 = xorToString(xorToChars(""));}
	public static final int CODE_4 = 4;
	public static final String LABEL_4;
	static{LABEL_4 = xorToString(xorToChars(""));}
	public static final int CODE_5 = 5;
	public static final String LABEL_5;
	static{LABEL_5 = xorToString(xorToChars(""));}
	public static final int CODE_6 = 6;
	public static final String LABEL_6;
	static{LABEL_6 = xorToString(xorToChars(""));}
	public static final int CODE_7 = 7;
	public static final String LABEL_7;
	static{LABEL_7 = xorToString(xorToChars(""));}
	public static final int CODE_8 = 8;
	public static final String LABEL_8;
	static{LABEL_8 = xorToString(xorToChars(""));}
	public static final int CODE_9 = 9;
	public static final String LABEL_9;
	static{LABEL_9 = xorToString(xorToChars(""));}
	public static final int CODE_10 = 10;
	public static final String LABEL_10;
	static{LABEL_10 = xorToString(xorToChars(""));}
	public static final int CODE_11 = 11;
	public static final String LABEL_11;
	static{LABEL_11 = xorToString(xorToChars(""));}
	public static final int CODE_12 = 12;
	public static final String LABEL_12;
	static{LABEL_12 = xorToString(xorToChars(""));}
	public static final int CODE_13 = 13;
	public static final String LABEL_13;
	static{LABEL_13 = xorToString(xorToChars(""));}
	public static final int CODE_14 = 14;
	public static final String LABEL_14;
	static{LABEL_14 = xorToString(xorToChars(""));}
	public static final int CODE_15 = 15;
	public static final String LABEL_15;
	static{LABEL_15 = xorToString(xorToChars(""));}
	public static final int CODE_16 = 16;
	public static final String LABEL_16;
	static{LABEL_16 = xorToString(xorToChars(""));}
	public static final int CODE_17 = 17;
	public static final String LABEL_17;
	static{LABEL_17 = xorToString(xorToChars(""));}
	public static final int CODE_18 = 18;
	public static final String LABEL_18;
	static{LABEL_18 = xorToString(xorToChars(""));}
	public static final int CODE_19 = 19;
	public static final String LABEL_19;
	static{LABEL_19 = xorToString(xorToChars(""));}
	public static final int CODE_20 = 20;
	public static final String LABEL_20;
	static{LABEL_20 = xorToString(xorToChars(""));}
	public static final int CODE_21 = 21;
	public static final String LABEL_21;
	static{LABEL_21 = xorToString(xorToChars(""));}
	public static final int CODE_22 = 22;
	public static final String LABEL_22;
	static{LABEL_22 = xorToString(xorToChars(""));}
	public static final int CODE_23 = 23;
	public static final String LABEL_23;
	static{LABEL_23 = xorToString(xorToChars(""));}
	public static final int CODE_24 = 24;
	public static final String LABEL_24;
	static{LABEL_24 = xorToString(xorToChars(""));}
	public static final int CODE_25 = 25;
	public static final String LABEL_25;
	static{LABEL_25 = xorToString(xorToChars(""));}
	public static final int CODE_26 = 26;
	public static final String LABEL_26;
	static{LABEL_26 = xorToString(xorToChars(""));}
	public static final int CODE_27 = 27;
	public static final String LABEL_27;
	static{LABEL_27 = xorToString(xorToChars(""));}
	public static final int CODE_28 = 28;
	public static final String LABEL_28;
	static{LABEL_28 = xorToString(xorToChars(""));}
	public static final int CODE_29 = 29;
	public static final String LABEL_29;
	static{LABEL_29 = xorToString(xorToChars(""));}
	public static final int CODE_30 = 30;
	public static final String LABEL_30;
	static{LABEL_30 = xorToString(xorToChars(""));}
	public static final int CODE_31 = 31;
	public static final String LABEL_31;
	static{LABEL_31 = xorToString(xorToChars(""));}
	public static final int CODE_32 = 32;
	public static final String LABEL_32;
	static{LABEL_32 = xorToString(xorToChars(""));}
	public static final int CODE_33 = 33;
	public static final String LABEL_33;
	static{LABEL_33 = xorToString(xorToChars(""));}
	public static final int CODE_34 = 34;
	public static final String LABEL_34;
	static{LABEL_34 = xorToString(xorToChars(""));}
	public static final int CODE_35 = 35;
	public static final String LABEL_35;
	static{LABEL_35 = xorToString(xorToChars(""));}
	public static final int CODE_36 = 36;
	public static final String LABEL_36;
	static{LABEL_36 = xorToString(xorToChars(""));}
	public static final int CODE_37 = 37;
	public static final String LABEL_37;
	static{LABEL_37 = xorToString(xorToChars(""));}
	public static final int CODE_38 = 38;
	public static final String LABEL_38;
	static{LABEL_38 = xorToString(xorToChars(""));}
	public static final int CODE_39 = 39;
	public static final String LABEL_39;
	static{LABEL_39 = xorToString(xorToChars(""));}
	public static final int CODE_40 = 40;
	public static final String LABEL_40;
	static{LABEL_40 = xorToString(xorToChars(""));}
	public static final int CODE_41 = 41;
	public static final String LABEL_41;
	static{LABEL_41 = xorToString(xorToChars(""));}
	public static final int CODE_42 = 42;
	public static final String LABEL_42;
	static{LABEL_42 = xorToString(xorToChars(""));}
	public static final int CODE_43 = 43;
	public static final String LABEL_43;
	static{LABEL_43 = xorToString(xorToChars(""));}
	public static final int CODE_50 = 50;
	public static final String LABEL_50;
	static{LABEL_50 = xorToString(xorToChars(""));}
	public static final int CODE_51 = 51;
	public static final String LABEL_51;
	static{LABEL_51 = xorToString(xorToChars(""));}
	public static final int CODE_52 = 52;
	public static final String LABEL_52;
	static{LABEL_52 = xorToString(xorToChars(""));}
	public static final int CODE_53 = 53;
	public static final String LABEL_53;
	static{LABEL_53 = xorToString(xorToChars(""));}
	public static final int CODE_54 = 54;
	public static final String LABEL_54;
	static{LABEL_54 = xorToString(xorToChars(""));}
	public static final int CODE_55 = 55;
	public static final String LABEL_55;
	static{LABEL_55 = xorToString(xorToChars(""));}
	public static final int CODE_60 = 60;
	public static final String LABEL_60;
	static{LABEL_60 = xorToString(xorToChars(""));}
	public static final int CODE_61 = 61;
	public static final String LABEL_61;
	static{LABEL_61 = xorToString(xorToChars(""));}
	public static final int CODE_80 = 80;
	public static final String LABEL_80;
	static{LABEL_80 = xorToString(xorToChars(""));}
	public static final int CODE_81 = 81;
	public static final String LABEL_81;
	static{LABEL_81 = xorToString(xorToChars(""));}
	public static final int CODE_82 = 82;
	public static final String LABEL_82;
	static{LABEL_82 = xorToString(xorToChars(""));}
	public static final int CODE_83 = 83;
	public static final String LABEL_83;
	static{LABEL_83 = xorToString(xorToChars(""));}
	public static final int CODE_84 = 84;
	public static final String LABEL_84;
	static{LABEL_84 = xorToString(xorToChars(""));}
	public static final int CODE_85 = 85;
	public static final String LABEL_85;
	static{LABEL_85 = xorToString(xorToChars(""));}
	public static final int CODE_86 = 86;
	public static final String LABEL_86;
	static{LABEL_86 = xorToString(xorToChars(""));}
	public static final int CODE_87 = 87;
	public static final String LABEL_87;
	static{LABEL_87 = xorToString(xorToChars(""));}
	public static final int CODE_88 = 88;
	/**
	 * This constant alone is named CODE_88_LABEL, and getLabel has no case that returns it.
	 */
	public static final String CODE_88_LABEL;
	static{CODE_88_LABEL = xorToString(xorToChars(""));}
	public static final int CODE_89 = 89;
	public static final String LABEL_89;
	static{LABEL_89 = xorToString(xorToChars(""));}
	public static final int CODE_255 = 255;
	public static final String LABEL_255;
	static{LABEL_255 = xorToString(xorToChars(""));}
	/**
	 * Six message fragments for DeviceException texts: lookup uses parts 1, 0 and 2, and
	 * lookupSimple uses parts 1, 3, 4 and 5.
	 */
	private static final String[] messageParts;
	
	/*
	 * First step of decoding an encoded literal: arrays of two or more
	 * characters are returned unchanged, a single character is XORed with 0x52.
	 */
	private static char[] xorToChars(String param1)
	  {
	    // toCharArray gives a fresh array, which xorToString then changes in place.
	    char[] arrayOfChar2 = param1.toCharArray();
	    int i;
	    do
	    {
	      i = arrayOfChar2.length;
	      // The loop body runs once, because the while test is reached only when the length is 1;
	      // a zero-length array is also returned here unchanged.
	      if (i != 1) {
	        return arrayOfChar2;
	      }
	    } while (i == 0);
	    // A one-character literal is XORed with 0x52 here and again at position 0 in xorToString,
	    // which uses the same key there, so it leaves the two steps unchanged.
	    arrayOfChar2[0] = (char)(arrayOfChar2[0] ^ 0x52);
	    return arrayOfChar2;
	  }


	  /*
	   * Second step of decoding: every character is XORed with a key that
	   * repeats every five positions.
	   */
	  private static String xorToString(char[] param1)
	  {
	    // The loop alternates between a bound test and one XOR step, with checkBound picking which
	    // comes next; it ends only through the return.
	    int j = param1.length;
	    int i = 0;
	    boolean checkBound = true;
	    while (true)
	    {
	      if (checkBound)
	      {
	        if (j <= i) {
	          // intern() makes equal decoded texts share one String instance.
	          return new String(param1).intern();
	        }
	        checkBound = false;
	        continue;
	      }
	      int key;
	      // Key by position modulo 5: position 7 gives 7 % 5 = 2 and key 0x31, and position 9
	      // gives 4, which falls to the default key 0x52, the same key as position 0.
	      switch (i % 5)
	      {
	      case 0:
	        key = 0x52;
	        break;
	      case 1:
	        key = 0x1C;
	        break;
	      case 2:
	        key = 0x31;
	        break;
	      case 3:
	        key = 0x10;
	        break;
	      default:
	        key = 0x52;
	        break;
	      }
	      // Writes back into the caller's array, so the input array is altered.
	      param1[i] = (char)(param1[i] ^ key);
	      i++;
	      checkBound = true;
	    }
	  }

	static {
		// Message parts are decoded first, then the logger and prefix are set; every lookup call
		// reads prefix.
		messageParts = new String[6];
		messageParts[0] = xorToString(xorToChars(""));

		messageParts[1] = xorToString(xorToChars(""));

		messageParts[2] = xorToString(xorToChars(""));

		messageParts[3] = xorToString(xorToChars(""));

		messageParts[4] = xorToString(xorToChars(""));

		messageParts[5] = xorToString(xorToChars(""));

		logger = LoggingHandler.createLogger();
		prefix = xorToString(xorToChars(""));
		tableSize = 256; // A byte can contain up to the value 255. The 0 value
							// then brings up to 256 index entries.
		maxMode = 5; // This is the maximum level that there can be in the
						// modeTable
		primaryTable = new int[tableSize];
		modeTwoTable = new int[maxMode + 1][tableSize]; // The extra space is
														// necessary because the
														// levels start at 1
		modeThreeTable = new int[maxMode + 1][tableSize];
		secondaryTable = new int[tableSize];
		altModeTwoTable = new int[maxMode + 1][tableSize];
		altModeThreeTable = new int[maxMode + 1][tableSize];
		
		// The init methods only write into the arrays allocated above, so they must run after
		// those allocations.
		initPrimaryTable();
		initModeTwoTable();
		initModeThreeTable();
		initSecondaryTable();
		initAltModeTwoTable();
		initAltModeThreeTable();
	}
	
	
	
		/**
		 * Forward lookup by level. param1 is the code, param2 picks the table family (2 for
		 * modeTwoTable and modeThreeTable, 3 for the alt pair), param3 picks mode two or three (or
		 * 1 to go to lookupSimple), and param4 is the row. For example lookup(20, 2, 2, 1) returns
		 * modeTwoTable[1][20] = 8, and lookup(83, 2, 3, 3) returns 20. A slot that was never set
		 * returns 0 rather than throwing.
		 */
		public static int lookup(int param1, int param2, int param3, int param4)
				throws DeviceException
		  {
		    StringBuilder localStringBuilder2 = new StringBuilder();
		    // The start of the message is built on every call but is used only when the method
		    // reaches the throw.
		    String str2 = localStringBuilder2.append(prefix).append(messageParts[1]).toString();
		    
		    // With param3 == 1, param4 is ignored and lookupSimple's own checks and message apply.
		    if (param3 == 1) 
			  return lookupSimple(param1, param2, param3);
		    
		    // param4 must be 1 to maxMode, so row 0 is never read; rows 2 and 5 pass this test but
		    // hold only zeros.
		    if ((param1 < tableSize) && (param1 > -1) && (param4 > 0) && (param4 <= maxMode))
		    {
		      if (param2 == 2)
		    {
			      if (param3 == 2)
			     {
			        return modeTwoTable[param4][param1];
			     }
			      else if (param3 == 3)
			      {
			    	  return modeThreeTable[param4][param1];

			      }
			}

			  // When param2 is 2 but param3 is neither 2 nor 3, control passes through this test
			  // and reaches the throw.
			  if (param2 == 3)
				 {
			        if (param3 == 2)
			      {
			          return altModeTwoTable[param4][param1];
			      }
				   else if (param3 == 3)
			        {
					   return  altModeThreeTable[param4][param1];
				   }
				 }
		  }
		  
		    // Reached for an out-of-range code or level, for a param2 other than 2 or 3, or for a
		    // param3 other than 2 or 3; the message carries only param4 and param1.
		    StringBuilder localStringBuilder5 = new StringBuilder();
		    String myLocalString6 = localStringBuilder5.append(str2).append(messageParts[0]).append(param4).append(messageParts[2]).append(param1).toString();
		    throw new DeviceException(myLocalString6);
	  }
	  
	
	  /**
	   * Maps a code in 0 to 255 through primaryTable (param2 == 2) or secondaryTable (param2 ==
	   * 3), and param3 must be 1. Because both tables store each set code under itself,
	   * lookupSimple(42, 2, 1) returns 42, while lookupSimple(42, 3, 1) returns 0 because
	   * secondaryTable has no 42.
	   */
	  public static int lookupSimple(int param1, int param2, int param3)
			    throws DeviceException
			  {
			    StringBuilder localStringBuilder1 = new StringBuilder();
			    String str = localStringBuilder1.append(prefix).append(messageParts[1]).toString();
			    if ((param1 < tableSize) && (param1 > -1))
			    {
			      if ((param2 == 2) && (param3 == 1)) {
			        return primaryTable[param1];
			      }
			      if ((param2 == 3) && (param3 == 1)) {
			        return secondaryTable[param1];
			      }
			    }
			    // Any other combination throws, with a message naming param1, param2 and param3.
			    StringBuilder localStringBuilder4 = new StringBuilder();
			    String string2 = localStringBuilder4.append(str).append(messageParts[3]).append(param1).toString();
			    StringBuilder localStringBuilder6 = new StringBuilder();
			    throw new DeviceException(localStringBuilder6.append(string2).append(messageParts[4]).append(param2).append(messageParts[5]).append(param3).toString());
			  }
	  
	  /**
	   * Reverse of lookup: scans row param4 of the selected table for the first code whose stored
	   * value equals param1, then returns that code. For example findIndex(6, 2, 2, 1) finds
	   * modeTwoTable[1][8] = 6 and returns 8. Unlike lookup it never throws, so bad inputs and
	   * misses both give 0.
	   */
	  public static int findIndex(int param1, int param2, int param3, int param4)
			  {
			    boolean altFlow = BuildFlags.ALT_FLOW;
			    if (param3 == 1)
				 return findIndexSimple(param1, param2, param3);
			    
			    // Here the range test applies to param1 as the value being searched for, not as an
			    // index.
			    if ((param1 < tableSize) && (param1 > -1) && (param4 > 0) && (param4 <= maxMode))
			    {
			    // Stays null when param2 or param3 falls outside 2 and 3, which leads to the final
			    // return of 0.
			    int[][]  tableObject = null;

			    if (param2 == 2)
			    {
			    	  if (param3 == 2)
			    		  tableObject = modeTwoTable;
			    	  if (param3 == 3)
			    		  tableObject = modeThreeTable;
			    }

			    	if (param2 == 3)
			    	{
			    		  if (param3 == 2)
			    			  tableObject = altModeTwoTable;
			    		  if (param3 == 3)
			    			  tableObject = altModeThreeTable;
			    	}

			    	  if (tableObject != null)
			    	  {
			    		int tableIndex = 0;
			    		// With BuildFlags.ALT_FLOW set, the scan compares index 0 before its first
			    		// bound test; each row has tableSize entries, so both orders visit the
			    		// same indices.
			    		boolean checkBound = !altFlow;
			    		 while (true)
			    		 {
			    			if (checkBound)
			    			{
			    			  if (tableIndex >= tableObject[param4].length)
			    				return 0;
			    			  checkBound = false;
			    			}
			    			else
			    			{
			    			  // A search for 0 matches at index 0 at once in any row, since slot 0
			    			  // is never set in these tables.
			    			  if (tableObject[param4][tableIndex]  == param1)
			    				return tableIndex;
			    			
			    			  tableIndex = tableIndex + 1;
			    			  checkBound = true;
			    			}
			    		 }
			    	  }
			    }
			    
			    return 0;
			  }
	  
	  /**
	   * Reverse of lookupSimple over primaryTable (param2 == 2) or secondaryTable (param2 == 3),
	   * with param3 required to be 1. Because set codes map to themselves, a listed code comes
	   * back as itself: findIndexSimple(37, 2, 1) returns 37, and an unlisted code such as 40
	   * returns 0.
	   */
	  public static int findIndexSimple(int param1, int param2, int param3)
			  {
			    boolean altFlow = BuildFlags.ALT_FLOW;
			    if (param3 != 1)
			      return 0;

			    // This test bounds param1 from above only; a negative param1 passes but matches no
			    // entry, because every stored value is 0 to 255, so the result is 0.
			    if ((param1 < tableSize) && (tableSize > -1))
			    {
			    	int[] table = null;
			    	if ((param2 == 2) && (param3 == 1))
			    	{
			    		table = primaryTable;
			    	}
			    
			    	   if ((param2 == 3) && (param3 == 1))
			    	   {
			    		  table = secondaryTable;
			    	   }
			    
			    	   if (table != null)
			    	   {
			    		   int tableIndex = 0;
			    		   // Same alternating scan as in findIndex, with index 0 compared before
			    		   // the first bound test when ALT_FLOW is set.
			    		   boolean checkBound = !altFlow;
			    		
			    		   while (true) 
			    		   {
			    			   if (checkBound) {
			    				   if (tableIndex >= table.length){
			    					   return 0;
			    				   	}
			    			   
			    				     checkBound = false;
			    			   
			    			   }
			    			   else
	    				       {
	    					          if (table[tableIndex] == param1) 
	    					             return tableIndex;
	    				    	   
	    				              tableIndex += 1;
	    					
	    				              checkBound = true;
	    				       }
	    				     
			    		   }
			    	   }
			    
			    }
			     
			    return 0;
			  }
	  
	  /**
	   * Sets each listed code to itself; codes not listed, including 0, stay 0 and so map to 0 in
	   * lookupSimple.
	   */
	  private static void initPrimaryTable() {
		    clearArray(primaryTable);
		    primaryTable[1] = 1;
		    primaryTable[7] = 7;
		    primaryTable[8] = 8;
		    primaryTable[9] = 9;
		    primaryTable[10] = 10;
		    primaryTable[11] = 11;
		    primaryTable[13] = 13;
		    primaryTable[14] = 14;
		    primaryTable[15] = 15;
		    primaryTable[16] = 16;
		    primaryTable[17] = 17;
		    primaryTable[18] = 18;
		    primaryTable[19] = 19;
		    primaryTable[20] = 20;
		    primaryTable[23] = 23;
		    primaryTable[24] = 24;
		    primaryTable[25] = 25;
		    primaryTable[26] = 26;
		    primaryTable[27] = 27;
		    primaryTable[28] = 28;
		    primaryTable[29] = 29;
		    primaryTable[30] = 30;
		    primaryTable[32] = 32;
		    primaryTable[33] = 33;
		    primaryTable[34] = 34;
		    primaryTable[36] = 36;
		    primaryTable[37] = 37;
		    primaryTable[38] = 38;
		    primaryTable[39] = 39;
		    primaryTable[42] = 42;
		    primaryTable[43] = 43;
		    primaryTable[50] = 50;
		    primaryTable[51] = 51;
		    primaryTable[52] = 52;
		    primaryTable[53] = 53;
		    primaryTable[54] = 54;
		    primaryTable[55] = 55;
		    primaryTable[60] = 60;
		    primaryTable[61] = 61;
		    primaryTable[255] = 255;
		  }

		  /**
		   * Only rows 1, 3 and 4 get entries, and no value repeats within a row, so findIndex maps
		   * each stored value back to exactly one code; 6 appears in all three rows, at codes 8,
		   * 85 and 81.
		   */
		  private static void initModeTwoTable() {
		    clearMatrix(modeTwoTable);
		    modeTwoTable[1][8] = 6;
		    modeTwoTable[1][20] = 8;
		    modeTwoTable[1][13] = 9;
		    modeTwoTable[1][255] = 255;
		    modeTwoTable[3][85] = 6;
		    modeTwoTable[3][86] = 7;
		    modeTwoTable[3][87] = 12;
		    modeTwoTable[3][88] = 15;
		    modeTwoTable[3][89] = 17;
		    modeTwoTable[3][21] = 18;
		    modeTwoTable[3][82] = 19;
		    modeTwoTable[3][255] = 255;
		    modeTwoTable[4][33] = 1;
		    modeTwoTable[4][54] = 2;
		    modeTwoTable[4][32] = 3;
		    modeTwoTable[4][80] = 5;
		    modeTwoTable[4][81] = 6;
		    modeTwoTable[4][255] = 255;
		  }

	
		  /**
		   * Like modeTwoTable plus codes 83 and 84 in row 3 and code 29 in row 4; row 4 then holds
		   * 255 twice, and findIndex(255, 2, 3, 4) returns the lower code, 29.
		   */
		  private static void initModeThreeTable() {
		    clearMatrix(modeThreeTable);
		    modeThreeTable[1][8] = 6;
		    modeThreeTable[1][20] = 8;
		    modeThreeTable[1][13] = 9;
		    modeThreeTable[1][255] = 255;
		    modeThreeTable[3][85] = 6;
		    modeThreeTable[3][86] = 7;
		    modeThreeTable[3][87] = 12;
		    modeThreeTable[3][88] = 15;
		    modeThreeTable[3][89] = 17;
		    modeThreeTable[3][21] = 18;
		    modeThreeTable[3][82] = 19;
		    modeThreeTable[3][83] = 20;
		    modeThreeTable[3][84] = 21;
		    modeThreeTable[3][255] = 255;
		    modeThreeTable[4][33] = 1;
		    modeThreeTable[4][54] = 2;
		    modeThreeTable[4][32] = 3;
		    modeThreeTable[4][80] = 5;
		    modeThreeTable[4][81] = 6;
		    modeThreeTable[4][29] = 255;
		    modeThreeTable[4][255] = 255;
		  }
		 

		  /**
		   * Same identity mapping as primaryTable without codes 42 and 43, so those two codes map
		   * to 0 here.
		   */
		  private static void initSecondaryTable() {
			    clearArray(secondaryTable);
			    secondaryTable[1] = 1;
			    secondaryTable[7] = 7;
			    secondaryTable[8] = 8;
			    secondaryTable[9] = 9;
			    secondaryTable[10] = 10;
			    secondaryTable[11] = 11;
			    secondaryTable[13] = 13;
			    secondaryTable[14] = 14;
			    secondaryTable[15] = 15;
			    secondaryTable[16] = 16;
			    secondaryTable[17] = 17;
			    secondaryTable[18] = 18;
			    secondaryTable[19] = 19;
			    secondaryTable[20] = 20;
			    secondaryTable[23] = 23;
			    secondaryTable[24] = 24;
			    secondaryTable[25] = 25;
			    secondaryTable[26] = 26;
			    secondaryTable[27] = 27;
			    secondaryTable[28] = 28;
			    secondaryTable[29] = 29;
			    secondaryTable[30] = 30;
			    secondaryTable[32] = 32;
			    secondaryTable[33] = 33;
			    secondaryTable[34] = 34;
			    secondaryTable[36] = 36;
			    secondaryTable[37] = 37;
			    secondaryTable[38] = 38;
			    secondaryTable[39] = 39;
			    secondaryTable[50] = 50;
			    secondaryTable[51] = 51;
			    secondaryTable[52] = 52;
			    secondaryTable[53] = 53;
			    secondaryTable[54] = 54;
			    secondaryTable[55] = 55;
			    secondaryTable[60] = 60;
			    secondaryTable[61] = 61;
			    secondaryTable[255] = 255;
			  }

			  
			  /**
			   * Entries match initModeTwoTable one for one, but the two tables are filled
			   * separately, so an edit to one does not reach the other.
			   */
			  private static void initAltModeTwoTable() {
				  clearMatrix(altModeTwoTable);
				  altModeTwoTable[1][8] = 6;
				  altModeTwoTable[1][20] = 8;
				  altModeTwoTable[1][13] = 9;
				  altModeTwoTable[1][255] = 255;
				  altModeTwoTable[3][85] = 6;
				  altModeTwoTable[3][86] = 7;
				  altModeTwoTable[3][87] = 12;
				  altModeTwoTable[3][88] = 15;
				  altModeTwoTable[3][89] = 17;
				  altModeTwoTable[3][21] = 18;
				  altModeTwoTable[3][82] = 19;
				  altModeTwoTable[3][255] = 255;
				  altModeTwoTable[4][33] = 1;
				  altModeTwoTable[4][54] = 2;
				  altModeTwoTable[4][32] = 3;
				  altModeTwoTable[4][80] = 5;
				  altModeTwoTable[4][81] = 6;
				  altModeTwoTable[4][255] = 255;
				}
			
				/**
				 * Matches initModeThreeTable except for the row 4 entry at code 29, so in row 4
				 * here the value 255 maps back only to code 255.
				 */
				private static void initAltModeThreeTable() {
					clearMatrix(altModeThreeTable);
					altModeThreeTable[1][8] = 6;
					altModeThreeTable[1][20] = 8;
					altModeThreeTable[1][13] = 9;
					altModeThreeTable[1][255] = 255;
					altModeThreeTable[3][85] = 6;
					altModeThreeTable[3][86] = 7;
					altModeThreeTable[3][87] = 12;
					altModeThreeTable[3][88] = 15;
					altModeThreeTable[3][89] = 17;
					altModeThreeTable[3][21] = 18;
					altModeThreeTable[3][82] = 19;
					altModeThreeTable[3][83] = 20;
					altModeThreeTable[3][84] = 21;
					altModeThreeTable[3][255] = 255;
					altModeThreeTable[4][33] = 1;
					altModeThreeTable[4][54] = 2;
					altModeThreeTable[4][32] = 3;
					altModeThreeTable[4][80] = 5;
					altModeThreeTable[4][81] = 6;
					altModeThreeTable[4][255] = 255;
				}


	/**
	 * New Java arrays are already zero-filled, so clearing matters only when an init method runs
	 * on a table that already holds entries.
	 */
	private static void clearArray(int[] array) {
		for (int i = 0; i < array.length; i++)
			array[i] = 0;
	}

	/**
	 * Clears every row, row 0 included, row by row using each row's own length.
	 */
	private static void clearMatrix(int[][] matrix) {
		for (int i = 0; i < matrix.length; i++)
			for (int ii = 0; ii < matrix[i].length; ii++)
				matrix[i][ii] = 0;
	}

	/**
	 * Turns a code into its label through findIndexSimple, so table is the param2 selector (2 or
	 * 3) and mode must be 1; any other mode gives index 0 and LABEL_0. Because code is a signed
	 * byte, values 128 to 255 arrive negative: a byte holding 0xFF is -1, finds no match and
	 * yields LABEL_0.
	 */
	public static String getLabel(byte code, int table, int mode) {
		int index = findIndexSimple(code, table, mode);
		// Since findIndexSimple returns either the code itself or 0, the switch picks the label
		// for the code; indices with no case, such as 42, 43 and 61, drop out to LABEL_0 after the
		// switch.
		switch (index) {
		case 0:
			return LABEL_0;
		case 1:
			return LABEL_1;
		case 2:
			return LABEL_2;
		case 3:
			return LABEL_3;
		case 4:
			return LABEL_4;
		case 5:
			return LABEL_5;
		case 6:
			return LABEL_6;
		case 7:
			return LABEL_7;
		case 8:
			return LABEL_8;
		case 9:
			return LABEL_9;
		case 10:
			return LABEL_10;
		case 11:
			return LABEL_11;
		case 12:
			return LABEL_12;
		case 13:
			return LABEL_13;
		case 14:
			return LABEL_14;
		case 15:
			return LABEL_15;
		case 16:
			return LABEL_16;
		case 17:
			return LABEL_17;
		case 18:
			return LABEL_18;
		case 19:
			return LABEL_19;
		case 20:
			return LABEL_20;
		case 21:
			return LABEL_21;
		case 22:
			return LABEL_22;
		case 23:
			return LABEL_23;
		case 24:
			return LABEL_24;
		case 25:
			return LABEL_25;
		case 26:
			return LABEL_26;
		case 27:
			return LABEL_27;
		case 28:
			return LABEL_28;
		case 29:
			return LABEL_29;
		case 30:
			return LABEL_30;
		case 31:
			return LABEL_31;
		case 32:
			return LABEL_32;
		case 33:
			return LABEL_33;
		case 34:
			return LABEL_34;
		case 35:
			return LABEL_35;
		case 36:
			return LABEL_36;
		case 37:
			return LABEL_37;
		case 38:
			return LABEL_38;
		case 39:
			return LABEL_39;
		case 40:
			return LABEL_40;
		case 41:
			return LABEL_41;
		case 50:
			return LABEL_50;
		case 51:
			return LABEL_51;
		case 52:
			return LABEL_52;
		case 53:
			return LABEL_53;
		case 54:
			return LABEL_54;
		case 55:
			return LABEL_55;
		case 60:
			return LABEL_60;
		case 80:
			return LABEL_80;
		case 81:
			return LABEL_81;
		case 83:
			return LABEL_83;
		case 84:
			return LABEL_84;
		case 85:
			return LABEL_85;
		case 86:
			return LABEL_86;
		case 87:
			return LABEL_87;
		case 255:
			return LABEL_255;
		}
		return LABEL_0;
	}
	
	
}
