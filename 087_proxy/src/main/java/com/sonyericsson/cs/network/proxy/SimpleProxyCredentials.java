package com.sonyericsson.cs.network.proxy;

/**
 * An implementation of {@link ProxyCredentials} that supports storing the username and password in plain text.
 * 
 */
public class SimpleProxyCredentials implements ProxyCredentials {
	// Masked messages, unmasked once when the class is loaded
	private static final String[] strings = {"", "", "", ""};

	static {
		for (int index = 0; index < strings.length; index++) {
			strings[index] = decode(strings[index]);
		}
	}

	private String username;
	private String password;
	private boolean cleared = false;
	
	/**
	 * Creates credentials holder with the specified parameters. The username and password are not
	 * allowed to be null, but may be empty.
	 * 
	 * @param username The username to use.
	 * @param password The password to use.
	 * @throws IllegalArgumentException if either input parameter is null.
	 */
	public SimpleProxyCredentials(String username, String password) {
		if (username == null) {
			throw new IllegalArgumentException(strings[2]);
		} else if (password == null) {
			throw new IllegalArgumentException(strings[3]);
		}
		this.username = username;
		this.password = password;
	}
	
	/**
	 * Creates a credentials holder with an empty username and password.
	 */
	public SimpleProxyCredentials() {
		username = "";
		password = "";
	}

	@Override
	public String getUsername() {
		return username;
	}

	@Override
	public char[] getPassword() {
		return password.toCharArray();
	}

	public void setUsername(String username) {
		if (username == null) {
			throw new IllegalArgumentException(strings[1]);
		}
		this.username = username;
	}
	
	public void setPassword(String password) {
		if (password == null) {
			throw new IllegalArgumentException(strings[0]);
		}
		this.password= password;
	}

	/**
	 * Marks the credentials as cleared, after which {@link #isEmpty()} returns true.
	 */
	public void clear() {
		cleared = true;
	}

	@Override
	public boolean isEmpty() {
		return cleared;
	}

	// Unmasks a text by XOR with a repeating five-value sequence
	private static String decode(String masked) {
		char[] chars = masked.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int mask;
			switch (index % 5) {
				case 0:
					mask = 1;
					break;
				case 1:
					mask = 62;
					break;
				case 2:
					mask = 118;
					break;
				case 3:
					mask = 119;
					break;
				default:
					mask = 52;
					break;
			}
			chars[index] = (char) (chars[index] ^ mask);
		}
		return new String(chars).intern();
	}
}
