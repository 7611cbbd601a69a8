/*
 * Reads a named column of the current row of a wrapped ResultSet as a string and turns it into a
 * constant of the given enum type through EnumUtils.enumFromString; the static form works on any
 * result set.
 */
package com.sonyericsson.cs.ma.fc.localdb;

import com.sonyericsson.cs.ma.domain.EnumUtils;

import java.sql.ResultSet;
import java.sql.SQLException;

public class EnumRowReader 
{
    private final ResultSet resultSet;

    public EnumRowReader(ResultSet resultSet)
    {
        this.resultSet = resultSet;
    }

    public <E extends Enum<E>> E readEnum(String columnName, Class<E> type) throws SQLException
    {
        return readEnum(resultSet, columnName, type);
    }

    public static <E extends Enum<E>> E readEnum(ResultSet resultSet, String columnName, Class<E> type) throws SQLException
    {
        return EnumUtils.enumFromString(type, resultSet.getString(columnName));
    }
}
