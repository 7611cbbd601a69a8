/*
 * Holds an item record's code and text as built by PageCache.parseLine; getItemsByCode filters on
 * getCode.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.codec;

public class PageItem
{
    private int    code;
    private String text;

    public PageItem(int code, String type, String text)
    {
        this.code = code;
        this.text = text;
    }

    public int getCode()
    {
        return code;
    }

    public String getText()
    {
        return text;
    }

}
