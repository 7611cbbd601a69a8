/*
 * Holds database connection settings (host, port, user, password, database, driver) as entries in
 * the inherited ParamStore table. Values come from create, which writes each field through
 * putValue, or from an array of row param values handed to the parent constructor. During
 * ParamStore.parse, validateKey runs for each parsed key and commit runs once after all pairs. The
 * key constants are set in the static initializer, which runs before any instance can read them.
 */
package com.sonyericsson.cs.ma.a.b.script;

import com.sonyericsson.cs.ma3.common.data.client.DataScriptRowParamValue;

public class DbParams extends ParamStore {

	public static final String hostKey;
	public static final String portKey;
	public static final String userKey;
	public static final String passwordKey;
	public static final String databaseKey;
	public static final String driverKey;

	private static final String[] strings;


	// Strings are stored XOR-masked and decoded on class load.
	static {
		userKey = decodeName("");
		driverKey = decodeName("");
		hostKey = decodeName("");
		portKey = decodeName("");
		databaseKey = decodeName("");
		passwordKey = decodeName("");
		// validateKey concatenates these four pieces into its error message, with strings[3]
		// placed between each listed key name.
		String[] as = new String[4];
		as[0] = decodeName("");
		as[1] = decodeName("");
		as[2] = decodeName("");
		as[3] = decodeName("");
		strings = as;
	}
	
	public DbParams() {}
	

	/**
	 * putValue drops null arguments, so a null field stays absent and its getter returns
	 * defaultValue.
	 */
	private DbParams(String host, String port,
			String user, String password,
			String database, String driver) {
		putValue(hostKey, host);
		putValue(portKey, port);
		putValue(userKey, user);
		putValue(passwordKey, password);
		putValue(databaseKey, database);
		putValue(driverKey, driver);
	}

	/**
	 * Keys in this array go through putValue without validateKey, so names outside the six are
	 * kept.
	 */
	public DbParams(DataScriptRowParamValue[] params) {
		super(params);
	}

	public static DbParams create(String host, String port, String user,
			String passwd, String db, String driver) {
		return new DbParams(host, port, user, passwd, db, driver);
	}

	public String getHost() {
		return getValue(hostKey);
	}

	public String getPort() {
		return getValue(portKey);
	}

	public String getUser() {
		return getValue(userKey);
	}

	public String getPassword() {
		return getValue(passwordKey);
	}

	public String getDatabase() {
		return getValue(databaseKey);
	}

	public String getDriver() {
		return getValue(driverKey);
	}

	@Override
	protected void validateKey(String key) throws RowException {
		// A null key would throw NullPointerException from equals.
		if (!(key.equals(hostKey) || key.equals(portKey) ||
				key.equals(userKey) || key.equals(passwordKey) ||
				key.equals(databaseKey) || key.equals(driverKey))) {
			throw new RowException(
					strings[1] + key + strings[0] +
							strings[2]
							+ hostKey
							+ strings[3] + portKey
							+ strings[3] + userKey
							+ strings[3] + passwordKey
							+ strings[3] + databaseKey
			                            + strings[3] + driverKey
					+ pairSeparator
			);
		}
	}

	@Override
	protected void commit() throws RowException {
		// Checks run in a fixed order, so the first empty field in host-to-driver order is the one
		// reported.
		Validator.requireNotEmpty(
				hostKey, getValue(hostKey));
		Validator.requireNotEmpty(
				portKey, getValue(portKey));
		Validator.requireNotEmpty(
				userKey, getValue(userKey));
		Validator.requireNotEmpty(
				passwordKey, getValue(passwordKey));
		Validator.requireNotEmpty(
				databaseKey, getValue(databaseKey));
		Validator.requireNotEmpty(
				driverKey, getValue(driverKey));
	}

	@Override
	protected void store(String key, String value) {
	}

	@Override
	public String[] tokenize(String arguments) {
		return null;
	}
	
	/**
	 * Each char is XORed with a mask picked by its position modulo 5, e.g. index 7 gives 7 % 5 =
	 * 2, mask 58; the result is interned.
	 */
	private static String decodeName(String src) {
		char[] chars = src.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch(i % 5) {
				case 0: mask=107;break;
				case 1: mask=6;break;
				case 2: mask=58;break;
				case 3: mask=76;break;
				default: mask=70;break;
			}
			chars[i] ^= mask;
		}
		return new String(chars).intern();
	}

}
