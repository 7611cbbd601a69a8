package lanrodex;

/**
 * Exception used by this player.
 */

public class FlashException extends Exception
{
	private static final long serialVersionUID = 1L;
	private static final String message;

	static
	{
		message = decode("");
	}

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
					key = 27;
					break;
				case 1:
					key = 96;
					break;
				case 2:
					key = 53;
					break;
				case 3:
					key = 4;
					break;
				default:
					key = 17;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * Constructs a <code>FlashException</code>.
	 */
	public FlashException()
	{
		super(message);
	}
}
