package lanrodex;

/**
 * Exception used by this player.
 */

public class PlayerException extends Exception
{
	// Fields -----------------------------------------------------------------------------------------------------------
	private static final long serialVersionUID = 1L;

	private static final String message;

	static
	{
		message = decode("");
	}

	// Constructors ------------------------------------------------------------------------------------------------------
	/**
	 * Constructs a <code>PlayerException</code> with the specified detail message.
	 * @param message The detail message.
	 */
	public PlayerException(String message)
	{
		super(message);
	}

	/**
	 * Constructs a <code>PlayerException</code>.
	 */
	public PlayerException()
	{
		super(message);
	}

	// Methods ----------------------------------------------------------------------------------------------------------
	/**
	 * XORs every character with a key that repeats every five characters.
	 */
	private static String decode(String text)
	{
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			switch (i % 5)
			{
				case 0:
					key = 72;
					break;
				case 1:
					key = 102;
					break;
				case 2:
					key = 3;
					break;
				case 3:
					key = 76;
					break;
				default:
					key = 17;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
