package com.sonyericsson.cs.ma3.serviceclient.dialog2;

import com.sonyericsson.cs.ma3.common.logic.StringVerificationInterface;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A StringVerificationInterface object which tests a string
 * against a regular expression pattern and records the tested
 * string in the given map.
 */
class RegexStringVerifier implements StringVerificationInterface {

    private Pattern pattern;
    private HashMap results;

    public RegexStringVerifier(HashMap results) {
        
        pattern = Pattern.compile(strings[1]);
        this.results = results;
    }


    @Override
    public boolean verifyString(String str) {
        
        results.put(strings[0], str);
        if (str == null) { return false; }
        Matcher matcher = pattern.matcher(str);
        return matcher.matches();
    }
    
    private static final String[] strings;
    static {
        String[] table = new String[2];
        table[0] = decode("");
        table[1] = decode("");
        strings = table;
    }

    // Strings are kept XOR-encoded and decoded once when the class is loaded
    private static String decode(String encoded) {
        
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0: key = 54; break;
                case 1: key = 64; break;
                case 2: key = 73; break;
                case 3: key = 32; break;
                default: key = 31; break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
