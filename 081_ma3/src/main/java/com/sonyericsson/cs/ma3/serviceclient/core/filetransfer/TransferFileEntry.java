/*
 * Carries one cached file's metadata as a FileContent for FilePropertyCommand, which builds it in
 * transferFile and stores it as a script session value. The constructor fixes name, size, index,
 * MIME type and property array, and the path and stream come from the CachedFile when asked. Both
 * lookups check FilePropertyCommand.flag on each call and return the first property whose category
 * equals the filter.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.filetransfer;

import com.sonyericsson.cs.ma.api.files.model.content.FileContent;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileProperty;
import com.sonyericsson.cs.ma3.serviceclient.core.filecache.CachedFile;

import java.io.InputStream;

class TransferFileEntry implements FileContent
{
    final FilePropertyCommand owner;
    private final String name;

    private final long size;

    private final DataFileProperty[] properties;

    /**
     * Filled by transferFile with the cached entry's type narrowed to int, so getIndex reports
     * that type.
     */
    private final int index;

    private final String mimeType;

    private final CachedFile resource;

    TransferFileEntry( FilePropertyCommand owner, String name, long size,
                      DataFileProperty[] properties, int index, String mimeType,
                      CachedFile resource )
    {
        this.owner = owner;
        this.name = name;
        this.size = size;
        this.properties = properties;
        this.index = index;
        this.mimeType = mimeType;
        this.resource = resource;
    }

    @Override
    public String getName()
    {
        return name;
    }

    @Override
    public long getSize()
    {
        return size;
    }

    @Override
    public int getIndex()
    {
        return index;
    }

    @Override
    public String getMimeType()
    {
        return mimeType;
    }

    @Override
    public String getPath()
    {
        return resource.getPath();
    }

    @Override
    public InputStream getInputStream()
    {
        return resource.openStream();
    }

    /**
     * Parses the first matching value as a decimal integer; for example, "7" returns 7, and text
     * that is not a number throws NumberFormatException. With the flag clear, running off the end
     * returns -1.
     */
    public int getIntPropertyValue( String filter )
    {
        int flagValue = FilePropertyCommand.flag;
        // while the flag is set the first bounds check is skipped
        boolean checkIndex = flagValue == 0;
        for ( int i = 0; ; i++ )
        {
            if ( checkIndex && i >= properties.length )
            {
                if ( flagValue == 0 )
                {
                    return -1;
                }
                return new Integer( properties[i].aFilePropertyValue );
            }
            checkIndex = true;
            // Null slots are passed over. equals(filter) is false for a null filter, so that case
            // ends at the array's end.
            if ( ( properties[i] != null ) && properties[i].aFilePropertyCategoryName.equals( filter ) )
            {
                return new Integer( properties[i].aFilePropertyValue );
            }
        }
    }

    /**
     * Same scan as getIntPropertyValue, but it returns the stored string unparsed, or null when
     * nothing matches and the flag is clear.
     */
    public String getPropertyValue( String filter )
    {
        int flagValue = FilePropertyCommand.flag;
        // while the flag is set the first bounds check is skipped
        boolean checkIndex = flagValue == 0;
        for ( int i = 0; ; i++ )
        {
            if ( checkIndex && i >= properties.length )
            {
                if ( flagValue == 0 )
                {
                    return null;
                }
                continue;
            }
            checkIndex = true;
            if ( ( properties[i] != null ) && properties[i].aFilePropertyCategoryName.equals( filter ) )
            {
                return properties[i].aFilePropertyValue;
            }
        }
    }

    @Override
    public Object getProperties()
    {
        // The returned array is the constructor's own reference, shared with whoever supplied it.
        return properties;
    }
}
