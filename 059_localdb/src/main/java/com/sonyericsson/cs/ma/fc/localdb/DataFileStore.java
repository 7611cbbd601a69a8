/*
 * Keeps two lookup sets of tag and name pairs in one database table, told apart by a numeric type:
 * OPTIONS_TYPE for security options and TYPES_TYPE for data file types. The get methods build a
 * fresh Hashtable from the rows of one type through fillTable, and the insert methods write one
 * row per array element through insertRow. clearAll runs a single statement with no parameters.
 * Connection and lock come from the superclass, and writes hold that lock while they prepare and
 * execute. The static initializer must fill the string table and create the logger before any
 * method runs.
 */
package com.sonyericsson.cs.ma.fc.localdb;

import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileSecurityOption;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileType;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Hashtable;

public class DataFileStore extends DatabaseBase
{
	public static final int NONE = -1;
	/**
	 * These values are stored in the type column of every row and appended to the read query, so
	 * changing one would no longer match rows already written.
	 */
	public static final int OPTIONS_TYPE = 2;
	public static final int TYPES_TYPE = 3;

	private static LoggerInterface logger;
	
	public static Hashtable<String,String> getSecurityOptions() throws SQLException
	{
		Hashtable<String,String> hashtable = new Hashtable<String,String>();
		fillTable(hashtable,OPTIONS_TYPE);
		return hashtable;
	}

	public static Hashtable<String,String> getTypes() throws SQLException
	{
		Hashtable<String,String> hashtable = new Hashtable<String,String>();
		fillTable(hashtable,TYPES_TYPE);
		return hashtable;
	}

	/**
	 * Runs the stored query with the type number appended as text, so OPTIONS_TYPE appends "2".
	 * Column 1 becomes the key and column 2 the value. A repeated key keeps the later row's value,
	 * and Hashtable rejects a null key or value with NullPointerException. Entries already in the
	 * table stay unless a row overwrites them.
	 */
	public static void fillTable(Hashtable<String,String> table, int type) throws SQLException
	{
		String query = strings[10] + type;
		PreparedStatement statement = null;
		ResultSet resultSet = null;
		try
		{
			statement = getConnection().prepareStatement(query);
			resultSet = statement.executeQuery();
			while (resultSet.next())
				table.put(resultSet.getString(1),resultSet.getString(2));
		}
		finally
		{
			// Closing the statement also closes its result set under JDBC, so the next call meets
			// a closed set, which JDBC treats as a no-op.
			DbUtils.closeStatement(statement);
			DbUtils.closeResultSet(resultSet);
		}
	}

	/**
	 * Inserts each option as its own row of OPTIONS_TYPE in array order. An SQLException stops the
	 * loop and leaves the earlier rows written. An empty array logs and writes nothing.
	 */
	public static void insertSecurityOptions(DataFileSecurityOption[] options) throws SQLException
	{
		logger.debug(strings[6] + options.length + strings[4]);
		for (int i = 0; i < options.length; i++)
			insertRow(OPTIONS_TYPE,options[i].aTag,options[i].aName);
		logger.debug(strings[5]);
	}

	/**
	 * Works like insertSecurityOptions, but writes TYPES_TYPE rows and logs its own messages.
	 */
	public static void insertTypes(DataFileType[] types) throws SQLException
	{
		logger.debug(strings[6] + types.length + strings[7]);
		for (int i = 0; i < types.length; i++)
			insertRow(TYPES_TYPE,types[i].aTag,types[i].aName);
		logger.debug(strings[8]);
	}

	/**
	 * Binds type, tag and name to parameters 1, 2 and 3 of the stored insert statement, so its
	 * placeholders must keep that order.
	 */
	public static void insertRow(int type, String tag, String name) throws SQLException
	{
		PreparedStatement statement = null;
		String query = strings[1];
		try
		{
			logger.trace(strings[2] + tag + strings[3] + type + strings[0] + name);
			synchronized (getLock())
			{
				statement = getConnection().prepareStatement(query);
				statement.setInt(1,type);
				statement.setString(2,tag);
				statement.setString(3,name);
				statement.execute();
			}
		}
		finally
		{
			DbUtils.closeStatement(statement);
		}
	}

	/**
	 * Executes the stored statement under the same lock as insertRow, so it cannot interleave with
	 * an insert that takes that lock.
	 */
	public static void clearAll() throws SQLException
	{
		PreparedStatement statement = null;
		String query = strings[9];
		try
		{
			synchronized (getLock())
			{
				statement = getConnection().prepareStatement(query);
				statement.execute();
			}
		}
		finally
		{
			DbUtils.closeStatement(statement);
		}
	}

	private static final String[] strings;
	// XOR-decodes the string table one character at a time, then creates the logger
	static
	{
		String[] table = new String[11];
		int index = 0;
		String encoded = "";
		// Each pass of the outer loop makes one entry. Step -1 stores into slot 0, step 0 into
		// slot 1 and so on, until step 9 stores slot 10 and leaves the loop.
		int step = -1;
		decode:
		while (true)
		{
			int current = step;
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			int pos = 0;
			boolean checkDone = true;
			while (true)
			{
				if (!checkDone)
				{
					int at = pos;
					while (true)
					{
						char c = chars[at];
						int key;
						// The key repeats every five characters and is picked by the position
						// modulo 5.
						switch (pos % 5)
						{
							case 0:
								key = 103;
								break;
							case 1:
								key = 98;
								break;
							case 2:
								key = 13;
								break;
							case 3:
								key = 64;
								break;
							default:
								key = 20;
								break;
						}
						chars[at] = (char)(c ^ key);
						pos++;
						if (length != 0)
							break;
						at = length;
					}
					checkDone = true;
					continue;
				}
				if (length <= pos)
				{
					String value = new String(chars).intern();
					switch (current)
					{
						case 0:
							table[index] = value;
							index = 2;
							encoded = "";
							step = 1;
							continue decode;
						case 1:
							table[index] = value;
							index = 3;
							encoded = "";
							step = 2;
							continue decode;
						case 2:
							table[index] = value;
							index = 4;
							encoded = "";
							step = 3;
							continue decode;
						case 3:
							table[index] = value;
							index = 5;
							encoded = "";
							step = 4;
							continue decode;
						case 4:
							table[index] = value;
							index = 6;
							encoded = "";
							step = 5;
							continue decode;
						case 5:
							table[index] = value;
							index = 7;
							encoded = "";
							step = 6;
							continue decode;
						case 6:
							table[index] = value;
							index = 8;
							encoded = "";
							step = 7;
							continue decode;
						case 7:
							table[index] = value;
							index = 9;
							encoded = "";
							step = 8;
							continue decode;
						case 8:
							table[index] = value;
							index = 10;
							encoded = "";
							step = 9;
							continue decode;
						case 9:
							table[index] = value;
							break decode;
						default:
							table[index] = value;
							index = 1;
							encoded = "";
							step = 0;
							continue decode;
					}
				}
				checkDone = false;
			}
		}
		strings = table;
		logger = LoggingHandler.createLogger();
	}
}
