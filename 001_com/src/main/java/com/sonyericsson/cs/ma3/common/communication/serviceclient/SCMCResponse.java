/*
 * Base for all service-client responses. Each subclass passes its fixed type constant and a status
 * to the constructor, which stores them as the type and return code. Readers pick the subclass by
 * getSCMCResponseType and check getReturnCode against the RC_ values.
 */
package com.sonyericsson.cs.ma3.common.communication.serviceclient;

public abstract class SCMCResponse extends ServerResponse_ServiceClient
{
    private static final long serialVersionUID = 1L;
    /**
     * Protected, so subclasses can read or reassign the type and return code directly.
     */
    protected int aType;
    protected int aReturnCode;
    /**
     * Response type codes; apart from 1, they run from 10 to 20, a different range than the
     * request codes in SCMCRequest.
     */
    public static final int SCMC_REMOVE_SESSION_RESPONSE = 1;

    public static final int SCMC_CHECK_LOGIN_RESPONSE = 10;
    public static final int SCMC_LOGIN_RESPONSE = 11;
    public static final int SCMC_GENERATE_NEW_PIN_RESPONSE = 12;
    public static final int SCMC_DEASSIGN_RESPONSE = 13;
    public static final int SCMC_UPDATE_USER_DATA_RESPONSE = 14;
    public static final int SCMC_USER_REGISTRATION_RESPONSE = 15;
    public static final int SCMC_GET_USER_DATA_RESPONSE = 16;
    public static final int SCMC_RESET_KEY_RESPONSE = 17;
    public static final int SCMC_LOAD_NEW_KEYS_RESPONSE = 18;
    public static final int SCMC_LOAD_KEY_RESPONSE = 19;
    public static final int SCMC_ASSIGN_RESPONSE = 20;

    /**
     * common return codes for SCMC responses
     */
    public static final int RC_OK = 100;
    public static final int RC_DENIED = 101;
    public static final int RC_AUTHENTICATE_FAILED = 102;
    public static final int RC_INSUFFICIENT_KEYPROFILE = 103;
    public static final int RC_INVALID_USERDATA = 104;
    public static final int RC_KEY_NOT_ASSIGNED = 105;
    public static final int RC_KEY_NOT_IN_DATABASE = 106;
    public static final int RC_LOGIN_ALREADY_EXIST = 107;
    public static final int RC_SC_ASSIGNED_TO_OTHER_USER = 108;
    public static final int RC_SC_BLOCKED = 109;
    public static final int RC_SC_NOT_EXIST = 110;
    public static final int RC_SCMC_BUSY = 111;
    public static final int RC_SCMC_ERROR = 112;
    public static final int RC_SCMC_MAINTENANCE = 113;
    public static final int RC_SELF_DESTRUCT = 114;
    public static final int RC_USER_INACTIVE = 115;
    public static final int RC_USER_MUST_REGISTER = 116;
    /**
     * Zero, which lies outside the 100 to 116 range of the other return codes.
     */
    public static final int RC_NOT_SET = 0;

    /**
     * Stores both values as given, with no check that they match the constants above.
     */
    public SCMCResponse(int aType, int aReturnCode)
    {
        this.aType = aType;
        this.aReturnCode = aReturnCode;
    }

    /**
     * Get the response type for this response.
     * 
     * @return one of the predefined sub types.
     */
    public int getSCMCResponseType()
    {
        return aType;
    }

    /**
     * Get the return code for this response.
     * 
     * @return the return code.
     */
    public int getReturnCode()
    {
        return aReturnCode;
    }
}
