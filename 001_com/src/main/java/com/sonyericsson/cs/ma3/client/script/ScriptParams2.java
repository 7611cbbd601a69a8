package com.sonyericsson.cs.ma3.client.script;

import com.sonyericsson.cs.ma3.client.config.ConfigNode;
import com.sonyericsson.cs.ma3.client.exception.ClientException2;
import com.sonyericsson.cs.ma3.common.data.client.DataScriptRowParamValue;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public abstract class ScriptParams2
{

    protected Hashtable params;

    protected ConfigNode listener;

    public static final String PAIR_SEPARATOR = "";

    public static final String NAME_VALUE_SEPARATOR = "";

    public static final char ESCAPE_CHAR = '\\';

    public static final String ROW_SEPARATOR = "";

    public static final int MAX_VALUE_LENGTH = 100;

    public static final String EMPTY_VALUE;

    public final static String SCRIPT_PREFIX = "";

    public final static String SCRIPT_SUFFIX = "";

    public final static String SCRIPT_DELIMITER = "";

    public final static String TOKEN_A;

    public final static String TOKEN_B;

    public final static String TOKEN_C;

    public static int flags;

    public static int counter;

    private static final String[] strings;

    static
    {
        // Encoded literals in the order TOKEN_C, TOKEN_A, TOKEN_B, EMPTY_VALUE, strings[0..8]
        final String[] encoded = new String[]
        { "", "", "", "", "", "", "", "", "", "", "", "", "" };
        final String[] decoded = new String[encoded.length];

        for (int n = 0; n < encoded.length; n++)
        {
            final char[] chars = encoded[n].toCharArray();
            for (int i = 0; i < chars.length; i++)
            {
                chars[i] ^= (((i % 5) == 0) ? 123 : (((i % 5) == 1) ? 95 : (((i % 5) == 2) ? 109 : (((i % 5) == 3) ? 38 : 117))));
            }
            decoded[n] = new String(chars).intern();
        }

        TOKEN_C = decoded[0];
        TOKEN_A = decoded[1];
        TOKEN_B = decoded[2];
        EMPTY_VALUE = decoded[3];

        final String[] table = new String[9];
        for (int n = 0; n < table.length; n++)
        {
            table[n] = decoded[4 + n];
        }
        strings = table;
    }

    public ScriptParams2()
    {
        this.params = new Hashtable();
    }

    public ScriptParams2(final DataScriptRowParamValue[] params)
    {
        this.params = new Hashtable();

        for (int i = 0; i < params.length; i++)
        {
            putValue(params[i].aParamName,
                    params[i].aParamValue);
        }
    }

    /**
     * Serialize the parameters as a string of name/value pairs.
     *
     * @return the serialized string
     */
    public final String serialize()
    {
        StringBuffer sb = new StringBuffer();

        for (final Enumeration keys = this.params.keys(); keys.hasMoreElements();)
        {
            final String key = (String) keys.nextElement();
            final String param = (String) this.params.get(key);
            sb.append(key).append(NAME_VALUE_SEPARATOR).append(param);
            if (keys.hasMoreElements())
            {
                sb.append(PAIR_SEPARATOR);
            }
        }
        return sb.toString();
    }

    /**
     * Serialize those of the given keys that are present in the parameter list.
     *
     * @param keys the keys to serialize
     * @return the serialized string
     */
    protected String serializeKeys(final String[] keys)
    {
        StringBuffer sb = new StringBuffer(1000);

        for (int i = 0; i < keys.length; i++)
        {
            final String key = keys[i];
            if (this.hasParam(key))
            {
                sb.append(key + NAME_VALUE_SEPARATOR);
                sb.append(this.getValue(key));
                sb.append(PAIR_SEPARATOR);
            }
        }
        if (sb.length() > 0)
        {
            sb.setLength(sb.length() - PAIR_SEPARATOR.length());
        }

        return sb.toString();
    }

    /**
     * Given the original document, parse the key:value pairs and add to object.
     *
     * @param document
     *            the document to parse
     * @return a hash table with the parsed key value pairs if no parameters
     *         were stored before, null otherwise
     */
    public Hashtable parse(final String document)
        throws ScriptException, ClientException2
    {
        final String[] params = ScriptParams2.splitUnescaped(document);

        // When no parameters are stored yet, values that fail to be stored
        // are retried after all other values have been stored.
        final Vector errors = this.params.isEmpty() ? new Vector() : null;
        final Hashtable invalidParams = this.params.isEmpty() ?
            new Hashtable() : null;

        final ClientException2 exception = new ClientException2(strings[0]);

        try
        {
            for (int i = 0; i < params.length; i++)
            {
                if (params[i].indexOf(NAME_VALUE_SEPARATOR) == -1)
                {
                    throw new ScriptException(strings[4]);
                }
                final StringTokenizer st =
                    new StringTokenizer(params[i], NAME_VALUE_SEPARATOR);
                final String name = st.nextToken();
                // A name without a value is rejected
                if (!st.hasMoreTokens())
                {
                    throw new ScriptException(strings[3] + name + strings[2]);
                }
                final String value = unescape(params[i].substring(name.length() + 1));

                if (value.length() > MAX_VALUE_LENGTH)
                {
                    throw new ScriptException(strings[5]);
                }

                this.checkName(name);
                this.checkValue(name, value);

                if (value == null || value.equals(""))
                {
                    throw new ScriptException(strings[1]);
                }

                try
                {
                    this.storeParam(name, value);
                }
                catch (final ScriptException e)
                {
                    if (errors != null)
                    {
                        errors.add(new String[]
                        { name, value });
                    }
                    else
                    {
                        throw e;
                    }
                }
                catch (final ClientException2 e)
                {
                    exception.addError(name, e.getError(name));
                }

                if (errors != null)
                {
                    this.putValue(name, value);
                    invalidParams.put(name, value);
                }
            }

            int numErrors = 0;

            if (errors != null)
            {
                numErrors = errors.size();
            }

            for (int i = 0; i < numErrors; i++)
            {
                this.storeParam(((String[]) errors.get(i))[0],
                        ((String[]) errors.get(i))[1]);
            }

            this.commit();
        }
        finally
        {
            if (errors != null)
            {
                this.params.clear();
            }
        }

        if (exception.getErrorCount() > 0)
        {
            throw exception;
        }

        return invalidParams;
    }

    /**
     * Check that the parameter name is valid.
     *
     * @throws ScriptException if the name is not valid
     */
    protected abstract void checkName(String name)
        throws ScriptException;

    /**
     * Check the value of a parameter against the value validators.
     * 
     * @throws ScriptException
     */
    private void checkValue(final String aParamName, final String aParamValue)
        throws ScriptException
    {
        if (aParamName.equals(strings[8])
                && ValueValidators.getInstance().matches(aParamValue))
        {
            throw new ScriptException(strings[7] + aParamValue + strings[6]);
        }
    }

    /**
     * @throws ClientException2
     * @throws ScriptException
     */
    protected abstract void commit()
        throws ScriptException, ClientException2;

    /**
     * Get a value from the parameter list.
     *
     * @param key
     *            the key to lookup
     * @return the value or EMPTY_VALUE if the key doesn't exist
     */
    protected String getValue(final String key)
    {
        if (this.params.containsKey(key))
        {
            return (String) this.params.get(key);
        }
        return EMPTY_VALUE;
    }

    /**
     * Get the value of a parameter.
     * 
     * @param key the key to lookup
     * @return the value, or null if the key does not exist
     */
    public String getParam(final String key)
    {
        return (String) this.params.get(key);
    }

    /**
     * Return true if the parameter list contains the key.
     *
     * @param key
     *            the key to lookup
     * @return true is the parameter list contains the key
     */
    protected boolean hasParam(final String key)
    {
        return this.params.containsKey(key);
    }

    /**
     * Add the key: value pair to the list of parameters.
     * Nothing is added if the key or the value is null.
     *
     * @param key
     * @param value
     */
    protected void putValue(final String key, final String value)
    {
        if (key == null)
        {
            return;
        }
    
        if (value == null)
        {
            return;
        }
    
        this.params.put(key, value);
    }

    /**
     * Split a document on unescaped occurrences of ROW_SEPARATOR to an array
     * of strings (still escaped).
     * 
     * @param document the document to split
     * @return a list of separate escaped entries
     */
    static public String[] splitUnescaped(final String document)
    {
        final ArrayList splits = new ArrayList();
        String newDoc = document;

        int index = indexOfUnescaped(newDoc);

        while (index != -1)
        {
            splits.add(newDoc.subSequence(0, index));
            newDoc = newDoc.substring(index + 1);
            index = indexOfUnescaped(newDoc);
        }
        if (newDoc.length() > 0)
        {
            splits.add(newDoc);
        }

        final String[] result = new String[splits.size()];

        for (int i = 0; i < splits.size(); i++)
        {
            result[i] = (String) splits.get(i);
        }

        return result;
    }

    /**
     * Escape all occurrences of search in src by preceeding them with ESCAPE_CHAR
     *
     * @param src
     * @param search
     * @return a string where all occurrences of search are escaped
     */
    public static String escape(final String src, final String search)
    {
        String inString = src;

        final StringBuffer sb = new StringBuffer();
        int index = src.indexOf(search);
        while (index != -1)
        {
            sb.append(inString.substring(0, index));
            sb.append(ESCAPE_CHAR);
            sb.append(search);
            inString = inString.substring(index + 1);
            index = inString.indexOf(search);
        }
        if (inString.length() > 0)
        {
            sb.append(inString);
        }

        return sb.toString();
    }

    /**
     * Tokenize the string.
     *
     * @param document
     * @return the tokens
     */
    public abstract String[] tokenize(final String document);

    /**
     * Store parameter key with value.
     *
     * @param key
     * @param value
     * @throws ScriptException
     * @throws ClientException2
     */
    protected abstract void storeParam(final String key, final String value)
        throws ScriptException, ClientException2;

    /**
     * Replace escape sequences in src, starting with ESCAPE_CHAR.
     * 
     * @param src
     * @return the unescaped string, or null if src is null
     */
    public static String unescape(final String src)
    {
        String out = "";
        if (src == null)
        {
            return null;
        }
        for (int i = 0; i < src.length(); i++)
        {
            if (((i < src.length() - 1) && (src.charAt(i) == ESCAPE_CHAR)) &&
                    (src.charAt(i + 1) == "".toCharArray()[0]))
            {
                out += "";
                i++;
            }
            else
            {
                out += src.charAt(i);
            }
        }
        return out;
    }

    /**
     * Get first occurrence of ROW_SEPARATOR that is not escaped.
     *
     * @param document
     * @return index if ROW_SEPARATOR that is not escaped or -1
     */
    private static int indexOfUnescaped(final String document)
    {
        int index = document.indexOf(ROW_SEPARATOR);
        while (index != -1)
        {
            if ((index > 0) &&
                    (document.charAt(index - 1) == ESCAPE_CHAR))
            {
                index = document.indexOf(ROW_SEPARATOR, index + 1);
            }
            else
            {
                return index;
            }
        }
        return -1;
    }

    public void setListener(ConfigNode node)
    {
        this.listener = node;
    }
    
    public boolean isSupported()
    {
        return false;
    }

    public void setParam(final String key, final java.lang.String value)
        throws ScriptException, ClientException2
    {
        parse(key);
    }

}
