/*
 * Holds three keyed values (a host name, a mode and a protocol) in the map inherited from
 * ParamScript, with every key and message text built from masked constants when the class is
 * initialized. Values arrive either through create, which stores them directly, or through load,
 * which parses a host string into params and then pulls a mode from a protocol string and a host
 * from the host string. checkKey admits only the three keys, and apply resolves each value through
 * SyncFacade against owner before testing the mode and protocol against fixed accepted texts. When
 * load finds no mode, a host becomes mandatory and every item is then validated against owner.
 */
package com.sonyericsson.cs.ma3.client.script;

import com.sonyericsson.cs.ma3.client.errors.ValueMapException;
import com.sonyericsson.cs.ma3.client.facade.SyncFacade;
import com.sonyericsson.cs.ma3.client.facade.ValueContext;
import com.sonyericsson.cs.ma3.common.data.client.DataScriptRowParamValue;

/**
 * Extends functionality to {@link ParamScript} with a host name, a mode and a protocol value.
 */
public class ProxySettings extends ParamScript{

    /**
     * Host name key
     */
    public static final String hostName;

    /**
     * Mode key
     */
    public static final String modeName;
    
    /** 
     * Protocol key
     */
    public static final String protocolName;

    /**
     * Not final, so unlike the other constants it can be reassigned after the static block sets
     * it.
     */
    public static String defaultText;
    
    /**
     * Extra data given at creation.
     */
    private String extraData;

    /**
     * Fourteen decoded texts, read by index: pieces of error messages, the flag key for the mode,
     * and the accepted mode and protocol values.
     */
    private static final String[] TEXTS;
    
    static {
        // Each constant goes through unmask and then decode; each call depends only on its own
        // argument, so the order of assignments does not matter.
        hostName = decode(unmask(""));
        protocolName = decode(unmask(""));
        modeName = decode(unmask(""));
        TEXTS = new String[] {
            decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")),
            decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")),
            decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")),
            decode(unmask("")), decode(unmask(""))
        };
        defaultText = decode(unmask(""));
    }
    
    /**
     * Constructs a new {@link ProxySettings}.
     */
    public ProxySettings() {
        // Do nothing
    }
    
    /**
     * @see #create(String, String, String, ValueContext, String)
     */
    private ProxySettings(String indexes, String names, String widths, ValueContext owner, String extraData) {
        // The parameter names differ from the keys: indexes is stored under hostName, names under
        // modeName and widths under protocolName.
        this.put(hostName, indexes);
        this.put(modeName, names);
        this.put(protocolName, widths);
        this.owner = owner;
        this.extraData = extraData;
    }
    
    /**
     * Constructs a {@link ProxySettings} from a {@link DataScriptRowParamValue} array
     * 
     * @param params the <code>DataScriptRowParamValue[]</code> 
     */
    public ProxySettings(DataScriptRowParamValue[] params) {
        super(params);
    }

    /**
     * Instantiates a new <code>ProxySettings</code> object using the specified arguments.
     * 
     * @param indexes host name value, as a <code>String</code>.
     * @param names mode value, as a <code>String</code>.
     * @param widths protocol value, as a <code>String</code>.
     * @param owner the owning <code>ValueContext</code>.
     * @param extraData the extra data to keep.
     * @return a <code>ProxySettings</code> object representing the given arguments.
     */
    public static ProxySettings create(String indexes, String names, String widths,
            ValueContext owner, String extraData) {
        // Because validate does nothing, create returns an object for any arguments.
        ProxySettings result = new ProxySettings(indexes, names, widths, owner, extraData);
        result.validate();
        return result;
    }

    @Override
    protected void validate(){
        //NOP
    }
    
    /**
     * Reads the key TEXTS[0], which is not one of the three keys accepted by checkKey; the other
     * getters map names to host, width to mode and height to protocol.
     */
    public String getIndexes() {
        return this.getValue(TEXTS[0]);
    }

    public String getNames() {
        return this.getValue(hostName);
    }

    public String getWidth() {
        return this.getValue(modeName);
    }
    
    public String getHeight() {
        return this.getValue(protocolName);
    }

    /**
     * Sets the host name.
     * 
     * @param hostName host name as a <code>String</code>
     */
    public void setHostName(String hostName) {
        // The class-qualified name is needed because the parameter shadows the static key.
        this.put(ProxySettings.hostName, hostName);
    }

    @Override
    protected void checkKey(String key) throws ParamException {
        // Any key other than the three is rejected, with a message listing the accepted keys
        // separated by TEXTS[6].
        if (!key.equals(hostName) && (!key.equals(modeName) && (!key.equals(protocolName)))) {
            throw new ParamException(TEXTS[7] + (String) key + (String) TEXTS[5] + (String) TEXTS[4]
                + (String) hostName + (String) TEXTS[6] + (String) modeName + (String) TEXTS[6]
                + (String) protocolName + (String) "");
        }
    }

    @Override
    protected void apply(String key, String text) throws ParamException {
        // Checks compare the value resolved against owner, not the raw text, and ignore case; host
        // name values pass without a check.
        String first = SyncFacade.readString(owner, text);
        
        // If first is null, equalsIgnoreCase returns false, so a null resolved value fails both
        // the mode check and the protocol check, which accepts TEXTS[10] or TEXTS[9].
        if(key.equals(modeName) && !TEXTS[13].equalsIgnoreCase(first)){
            throw new ParamException(TEXTS[7] + (String) key + (String) TEXTS[12]
                                     + (String) TEXTS[8]);
        }else if(key.equals(protocolName) && ((!TEXTS[10].equalsIgnoreCase(first) && !TEXTS[9].equalsIgnoreCase(first)))){
            throw new ParamException(TEXTS[7] + (String) key + (String) TEXTS[12]
                                                        + (String) TEXTS[11]);
        }
    }

    @Override
    public void load(String hostName, String protocol) throws ParamException, ValueMapException {
        String fixedHostname = null;
        
        // Only the first load with an empty map keeps the parse result; later loads parse the
        // string but leave the existing params in place.
        if(this.params.isEmpty()) {
            this.params = super.parse(hostName);
            if(ParamScript.mode != 0) {
                super.parse(hostName);
            }
        } else {
            super.parse(hostName);
        }
        
        // The hostName parameter shadows the static key and is overwritten here with the extracted
        // host, or null when none is found.
        fixedHostname = this.extractMode(protocol);
        hostName = this.extractHost(hostName);
        
        // A host is required only when no mode is found; for example, a null protocol gives a null
        // mode, and if the host is also missing, a ValueMapException keyed by hostName with
        // message TEXTS[1] is thrown. When a mode is present, load returns without setting the
        // host.
        if(fixedHostname == null || fixedHostname.equals("") || fixedHostname.equals(TEXTS[2])) {
            if(hostName == null || hostName.equals("") || hostName.equals(TEXTS[2])) {
                String message = TEXTS[1];
                ValueMapException ex;
                
                ex = new ValueMapException();
                ex.addValue(ProxySettings.hostName, message);
                
                throw ex;
            }
            this.setHostName(hostName);
            ArgumentValidator.validateItems(this, owner);
        }
    }

    @Override
    public boolean hasCustomLoad() {
        return true;
    }

    @Override
    public String[] splitKeys(String key) {
        // No key here has sub-keys, so every key gives null.
        return null;
    }
    
    /**
     * Returns the value of the last flag whose key equals TEXTS[3], because the loop does not stop
     * at a match; null input or no match gives null.
     */
    private String extractMode(String input) {
        String mode = null;
        
        if(input != null) {
            String[] flags = splitUnescaped(input);
            
            for(int i = 0; i < flags.length; i++) {
                String key;
                String value;
                
                key = flags[i].substring(0, flags[i].indexOf(""));
                value = flags[i].substring(flags[i].indexOf("") + 1);
                
                if(key.equals(TEXTS[3])) {
                    mode = value;
                }
            }
        }
        
        return mode;
    }
    
    /**
     * Like extractMode, but it matches the hostName key and has no null check on its input before
     * splitting.
     */
    private String extractHost(String hostname) {
        String host = null;
        String[] flags = splitUnescaped(hostname);

        for(int i = 0; i < flags.length; i++) {
            String key;
            String value;
            
            key = flags[i].substring(0, flags[i].indexOf(""));
            value = flags[i].substring(flags[i].indexOf("") + 1);

            if(key.equals(hostName)) {
                host = value;
            }
        }
        return host;
    }

    /**
     * Applies the extra mask used for single-character string constants.
     */
    private static char[] unmask(String text) {
        // toCharArray gives a fresh array that decode can change in place; only one-character
        // strings get this extra XOR, so their single char ends up XORed with 78 and then 125,
        // which is 51 in all.
        char[] chars = text.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x4e;
        }
        return chars;
    }

    /**
     * Decodes a masked string constant.
     */
    private static String decode(char[] chars) {
        // Character i is XORed with the key at position i % 5 in the sequence 125, 14, 77, 114,
        // 78, so position 7 uses 77. Interning makes equal results share one instance, though
        // comparisons still use equals.
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 125;
                    break;
                case 1:
                    mask = 14;
                    break;
                case 2:
                    mask = 77;
                    break;
                case 3:
                    mask = 114;
                    break;
                default:
                    mask = 78;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }
}
