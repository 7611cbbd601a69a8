/*
 * Shared base for service-client requests. Each subclass reports its own request type code, while
 * all of them return the one procedure name held here. The class also publishes string keys for
 * user data, which are built at class load through decode.
 */
package com.sonyericsson.cs.ma3.common.communication.serviceclient;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;

public abstract class SCMCRequest extends ClientRequest
{
	// XOR key for the encoded string constants below
	private static final int[] STRING_KEY = {44, 2, 53, 87, 65};

	/**
	 * Static fields initialize in textual order, so STRING_KEY must stay declared above every
	 * decode call here; otherwise decode would read a null array and class loading would fail.
	 */
	private static final String procedureName = decode("");
    private static final long serialVersionUID = 1L;

    /**
     * Request type codes returned by getSCMCRequestType. They do not match the response type codes
     * in SCMCResponse; for example, login is 2 here but 11 there.
     */
    public static final int SCMC_LOGIN_REQUEST = 2;
    public static final int SCMC_GENERATE_NEW_PIN_REQUEST = 3;
    public static final int SCMC_DEASSING_REQUEST = 4;
    public static final int SCMC_UPDATE_USER_DATA_REQUEST = 5;
    public static final int SCMC_USER_REGISTRATION_REQUEST = 6;
    public static final int SCMC_GET_USER_DATA_REQUEST = 7;
    public static final int SCMC_RESET_KEY_REQUEST = 8;
    public static final int SCMC_LOAD_NEW_KEYS_REQUEST = 9;
    public static final int SCMC_LOAD_KEY_REQUEST = 10;
    public static final int SCMC_REMOVE_SESSION_REQUEST = 11;
    public static final int SCMC_ASSING_REQUEST = 12;
    
    /**
     * Property keys for user data, produced by decode when the class loads; because decode interns
     * its result, each key is the canonical String instance.
     */
    public static final String USER_DATA_SC_SERIAL_NUMBER = decode("");
    public static final String USER_DATA_LOGIN = decode("");
    public static final String USER_DATA_PASSWORD = decode("");
    public static final String USER_DATA_NEW_PASSWORD = decode("");
    public static final String USER_DATA_FIRST_NAME = decode("");
    public static final String USER_DATA_LAST_NAME = decode("");
    public static final String USER_DATA_TITLE = decode("");
    public static final String USER_DATA_COMPANY = decode("");
    public static final String USER_DATA_PHONE = decode("");
    public static final String USER_DATA_EMAIL = decode("");
    public static final String USER_DATA_FAX = decode("");
    public static final String USER_DATA_DESCRIPTION = decode("");
    public static final String USER_DATA_CITY = decode("");
    public static final String USER_DATA_STREET = decode("");
    public static final String USER_DATA_PO_BOX = decode("");
    public static final String USER_DATA_ZIP_CODE = decode("");
    public static final String USER_DATA_COUNTRY_ID = decode("");
    public static final String USER_DATA_STATE_ID = decode("");
    public static final String USER_DATA_LANGUAGE_ID = decode("");

    /**
     * XORs each char with STRING_KEY[i % 5], so the key repeats every five characters: index 7
     * uses STRING_KEY[2]. Applying decode twice returns the input. The result is interned.
     */
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            chars[i] = (char) (chars[i] ^ STRING_KEY[i % 5]);
        }
        return new String(chars).intern();
    }
    
    /**
     * Each subclass returns one of the request type constants above, identifying its payload to
     * the receiver.
     */
    public abstract int getSCMCRequestType();

    
	/**
	 * Every subclass inherits this procedure name, so all SCMC requests go to one procedure and
	 * are told apart only by their type code.
	 */
	@Override
	public String getProcedureName()
	{
		return procedureName;
	}        
}
