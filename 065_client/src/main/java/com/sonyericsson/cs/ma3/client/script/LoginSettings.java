package com.sonyericsson.cs.ma3.client.script;

import com.sonyericsson.cs.ma3.client.errors.ValueMapException;
import com.sonyericsson.cs.ma3.client.facade.ValueContext;
import com.sonyericsson.cs.ma3.common.data.client.DataScriptRowParamValue;

/**
 * Extends functionality to {@link ParamScript} with a user, a host and a port value.
 */
public class LoginSettings extends ParamScript{

    /**
     * User key
     */
    public static final String userKey;

    public static final String domainKey;

    public static final String timeoutKey;

    /**
     * Host key
     */
    public static final String hostKey;

    /**
     * Port key
     */
    public static final String portKey;

    private static final String[] TEXTS;

    static {
        portKey = decode("");
        userKey = decode("");
        domainKey = decode("");
        timeoutKey = decode("");
        hostKey = decode("");
        TEXTS = new String[] {decode(""), decode(""), decode(""), decode(""), decode("")};
    }

    /**
     * Constructs a new {@link LoginSettings}.
     */
    public LoginSettings() {
        // Do nothing
    }
    
    /**
     * @see #create(String, String, String, ValueContext)
     */
    private LoginSettings(String user, String server, String port, ValueContext owner) {
        this.put(userKey, user);
        this.put(hostKey, server);
        this.put(portKey, port);
        this.owner = owner;
    }
    
    /**
     * Constructs a {@link LoginSettings} from a {@link DataScriptRowParamValue} array
     * 
     * @param params the <code>DataScriptRowParamValue[]</code> 
     */
    public LoginSettings(DataScriptRowParamValue[] params) {
        super(params);
    }

    /**
     * Instantiates a new <code>LoginSettings</code> object using the specified arguments.
     * 
     * @param user user value, as a <code>String</code>.
     * @param server server value, as a <code>String</code>.
     * @param port port value, as a <code>String</code>.
     * @param owner the owning <code>ValueContext</code>.
     * @return a validated <code>LoginSettings</code> object representing the given arguments.
     * @throws ParamException if the arguments are not valid.
     */
    public static LoginSettings create(String user, String server, String port,
            ValueContext owner)
                throws ParamException {
        LoginSettings result = new LoginSettings(user, server, port, owner);
        result.validate();
        return result;
    }

    public String getIndexes() {
        return this.getValue(userKey);
    }

    public String getNames() {
        return this.get(hostKey);
    }

    public String getWidth() {
        return this.get(portKey);
    }

    @Override
    protected void validate() throws ParamException {
        ArgumentValidator.requireNonEmpty(userKey, this.get(userKey));
    }

    @Override
    protected void checkKey(String key) throws ParamException {
        if ((!key.equals(userKey)) && (!key.equals(hostKey)) && (!key.equals(portKey))) {
            throw new ParamException(TEXTS[3] + (String) key + (String) TEXTS[2] + (String) TEXTS[4]
                + (String) userKey + (String) "\n" + (String) hostKey + (String) "\n"
                + (String) portKey);
        }
    }

    @Override
    protected void apply(String key, String text) throws ParamException, ValueMapException {
        
        int tmp = ParamScript.mode;
        
        if(key.equals(userKey)) {
            ArgumentValidator.requireInList(this.splitKeys(key), text, key);
            if(tmp == 0){
                return;
            }
        }

        if(key.equals(portKey)) {
            ArgumentValidator.checkEntryFlags(owner, key, text, TEXTS[0]);
            if(tmp == 0){
                return;
            }
        }
        
        if(key.equals(hostKey)) {
            ArgumentValidator.checkEntryFlags(owner, key, text, TEXTS[1]);
        }
    }

    @Override
    public String[] splitKeys(String key) {
        String[] ret = null;
        if (key.equals(userKey)) {
            ret = new String[] {domainKey, timeoutKey};
        }
        return ret;
    }

    /**
     * Decodes a masked string constant.
     */
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 73;
                    break;
                case 1:
                    mask = 87;
                    break;
                case 2:
                    mask = 79;
                    break;
                case 3:
                    mask = 38;
                    break;
                default:
                    mask = 67;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }
}
