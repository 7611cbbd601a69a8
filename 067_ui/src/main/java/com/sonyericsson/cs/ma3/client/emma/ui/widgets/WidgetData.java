package com.sonyericsson.cs.ma3.client.emma.ui.widgets;

import org.eclipse.swt.widgets.Widget;

/**
 * Helper mechanism to alter widgets data attribute value at single point in code.
 */
public class WidgetData
{
    /**
     * Flag for enabling the prefix in data setting.
     * 
     * @param enabled false to ignore the prefix in
     *            {@link #setDataWithPrefix(Widget, String, String...)}.
     */
    public static void setEnabled(boolean enabled)
    {
        WidgetData.enabled = enabled;
    }

    /**
     * Sets object data to data passed in.
     * 
     * @param widget the object on which to set data
     * @param exactDataValue the value to pass as the new data.
     */
    public static void setData(Widget widget, String... exactDataValue)
    {
        StringBuilder sb = new StringBuilder();
        for (String part : exactDataValue)
        {
            sb.append(part);
        }
        widget.setData(dataKey, sb.toString());
    }

    /**
     * Sets object data to data passed in
     * 
     * @param widget the object on which to set data
     * @param prefix optional prefix to put before the parts
     * @param domainValue the value to pass as the new data.
     */
    public static void setDataWithPrefix(Widget widget, String prefix, String... domainValue)
    {
        if (!enabled || prefix == null)
        {
            setData(widget, domainValue);
        }
        else
        {
            StringBuilder sb = new StringBuilder(prefix).append("");
            for (String part : domainValue)
            {
                sb.append(part);
            }
            widget.setData(dataKey, sb.toString());
        }
    }

    /**
     * Key for object data
     */
    public static final String dataKey = decode("");

    /**
     * Default setting of enabled flag.
     */
    private static boolean enabled = true;

    public static boolean tracing;

    /**
     * Decodes an encoded string constant.
     */
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 65;
                    break;
                case 1:
                    key = 113;
                    break;
                case 2:
                    key = 100;
                    break;
                case 3:
                    key = 36;
                    break;
                default:
                    key = 116;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
