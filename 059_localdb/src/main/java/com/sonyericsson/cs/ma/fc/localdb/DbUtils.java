/*
 * Shared JDBC helpers for the local database classes. They close statements and result sets while
 * tolerating null and logging failures instead of throwing. They also run a series of updates on
 * one Statement, build statement text from stored fragments and match an exception's SQL state
 * against one stored value. The class cannot be instantiated, and its static initializer sets up
 * the string table and logger.
 */
package com.sonyericsson.cs.ma.fc.localdb;

import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Locale;

public class DbUtils
{
	private static final LoggerInterface logger;

	/**
	 * A null SQL state gives false, because equals is called on the stored string.
	 */
	static boolean isSqlState(SQLException exception)
	{
		String sqlState = exception.getSQLState();
		return strings[2].equals(sqlState);
	}

	/**
	 * Logs a close failure at info level instead of throwing, so a finally block that calls this
	 * cannot replace an exception that is already propagating.
	 */
	static void closeStatement(Statement statement)
	{
		try
		{
			if (statement != null)
				statement.close();
		}
		catch (SQLException exception)
		{
			logger.info(strings[1] + exception.getMessage());
		}
	}
	
	static void closeResultSet(ResultSet resultSet)
	{
		try
		{
			if (resultSet != null)
				resultSet.close();
		}
		catch (SQLException exception)
		{
			logger.info(strings[0] + exception.getMessage());
		}
	}
	
	/**
	 * Upper-cases each statement with the English locale so the default locale cannot change the
	 * result; a Turkish default would turn i into a dotted capital I. Quoted literals are
	 * upper-cased too. Statements run in order, and the first failure stops the rest while earlier
	 * ones stay applied.
	 */
	protected static void executeUpdates(Connection connection, String... statements) throws SQLException
	{
		Statement statement = connection.createStatement();
		try
		{
			for (String str : statements)
				statement.executeUpdate(str.toUpperCase(Locale.ENGLISH));
		}
		finally
		{
			closeStatement(statement);
		}
	}
	
    private DbUtils()
    {
    }

    /**
     * Joins the first stored fragment, the table, the second fragment, the attributes, a space and
     * the rest. StringBuilder appends a null argument as the text "null".
     */
    protected static String buildStatement(String table, String attributes, String other)
    {
		StringBuilder sb = new StringBuilder();
		sb.append(strings[3]);
		sb.append(table);
		sb.append(strings[4]);
		sb.append(attributes);
		sb.append(" ");
		sb.append(other);
		return sb.toString();
    }

	private static final String[] strings;
	// XOR-decodes the string table one character at a time, then creates the logger
	static
	{
		String[] table = new String[5];
		int index = 0;
		String encoded = "";
		// Step -1 fills slot 0, and each later step fills the next slot, until step 3 fills slot 4
		// and ends the loop.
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
						switch (pos % 5)
						{
							case 0:
								key = 73;
								break;
							case 1:
								key = 55;
								break;
							case 2:
								key = 118;
								break;
							case 3:
								key = 62;
								break;
							default:
								key = 70;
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
