package com.sonyericsson.cs.ma3.common.communication.ng;

import com.sonyericsson.cs.common.utils.ByteEncoder;
import com.sonyericsson.cs.ma3.common.data.ng.DataCategory;
import com.sonyericsson.cs.ma3.common.data.ng.DataParent;
import com.sonyericsson.cs.ma3.common.data.ng.DataSource;
import com.sonyericsson.cs.ma3.common.data.ng.ResourceKey;

import java.nio.charset.Charset;
import java.util.regex.Pattern;

/**
 * Helper class for building resource names and ids, and for encoding strings
 * so that only characters matching the safe-character pattern remain as they are.
 */
public class NameEncoder {
	private static final Charset charset;
	/** Name encoding version */
	public static final int version = 1;
	public static final String keyPrefix;
	private static final Pattern safeCharPattern;
	private static final Pattern unsafeCharPattern;
	private static final Pattern stripPattern;
	private static final Pattern repeatPattern;
	public static final String keySuffix;
	private static final String[] strings;

	static {
		keySuffix = decode(prepare(""));
		keyPrefix = decode(prepare(""));
		String[] s = new String[3];
		s[0] = decode(prepare(""));
		s[1] = decode(prepare(""));
		s[2] = decode(prepare(""));
		strings = s;
		charset = Charset.forName(decode(prepare("")));
		safeCharPattern = Pattern.compile(decode(prepare("")));
		unsafeCharPattern = Pattern.compile("");
		stripPattern = Pattern.compile("");
		repeatPattern = Pattern.compile(decode(prepare("")));
	}
	
	/**
	 * Constructs a resource name with a prefix.
	 * 
	 * @param p String put in front of the name
	 * @param source The source of this item
	 * @param key A {@link ResourceKey} that identifies this item
	 * @param suffix String suffix to further modify the name
	 * @param hashKey See
	 *            {@link #buildHashedName(DataSource, ResourceKey, String, boolean)}
	 *            for details
	 * @return The prefixed name for the item
	 */
	public static String buildPrefixedName(String p, DataSource source, ResourceKey key, String suffix, boolean hashKey) {
		StringBuilder b;
		return (b = new StringBuilder()).append(p).append(buildHashedName(source, key, suffix, hashKey)).toString();
	}
	
	/**
	 * Constructs a non-prefixed name with a hash.
	 * 
	 * @see #buildHashedName(DataSource, ResourceKey, String, boolean)
	 * @param source The source of this item
	 * @param key A {@link ResourceKey} that identifies this item
	 * @param suffix String suffix to further modify the name
	 * @return The name for the item
	 */
	public static String buildName(DataSource source, ResourceKey key, String suffix) {
		return buildHashedName(source, key, suffix, true);
	}
	
	/**
	 * Constructs a resource name.
	 * @param source The source of this item
	 * @param key A {@link ResourceKey} that identifies this item
	 * @param suffix String suffix to further modify the name, appended after a '.'
	 * @param hashKey Whether a hash of the name built so far is appended after a '_'
	 * @return The name for the item
	 */
	public static String buildHashedName(DataSource source, ResourceKey key, String suffix, boolean hashKey) {
		StringBuilder b = new StringBuilder();
		
		if (source.getName().length() > 0) {
			b.append(source.getName());
			b.append("");
		}
		
		b.append(key.getId());
		
		if (hashKey) {
			String hashStr = Hasher.hash(b.toString());
			b.append('_').append(hashStr);
		}
		
		if (suffix != null && suffix.length() > 0) {
			b.append('.').append(suffix);
		}
		
		return b.toString();
	}
	
	/**
	 * Constructs a {@link ResourceKey} to identify a top-level category.
	 * 
	 * @param type Type of the category
	 * @param categoryId Id of the category
	 * @return a ResourceKey identifying the category
	 */
	public static ResourceKey createCategoryRef(DataCategory type, String categoryId) {
		return new ResourceKey(type, categoryId);
	}
	
	/**
	 * Constructs a {@link ResourceKey} to identify a category within a parent.
	 * 
	 * @param parent The parent of the category
	 * @param category Type of the category a reference is to be constructed
	 *            for
	 * @param categoryId Id of the category
	 * @return a ResourceKey identifying a category within a parent
	 */
	public static ResourceKey createParentRef(DataParent parent, DataCategory category, String categoryId) {
		return new ResourceKey(parent, category, categoryId);
	}
	
	/**
	 * Formats a unique id by putting its shortened form in front of it.
	 * 
	 * @param id ID to format
	 * @return String with the shortened id concatenated with the ID
	 */
	public static String formatId(long id) {
		return new StringBuilder(padToThreeDigits(id)).append("").append(id).toString();
	}
	
	public static String padToThreeDigits(long id) {
		if (id < 0) {
			throw new IllegalArgumentException(strings[1]);
		}
		String idStr = String.valueOf(id);
		if (id >= 100) {
			return idStr.substring(idStr.length() - 3);
		} else if (id >= 10) {
			return new StringBuilder("").append(idStr).toString();
		}
		return new StringBuilder(strings[0]).append(idStr).toString();
	}
	
	/**
	 * Encodes a string. Characters matching the safe-character pattern do not
	 * get changed, all other characters are encoded.
	 * @param s String to encode
	 * @return Encoded string
	 */
	public static String encode(String s) {
		String ret = s;
		ret = replaceUnsafeChars(ret);
		ret = replaceRepeatedChars(ret);
		ret = stripChars(ret);
		ret = encodeChars(ret);
		return ret;
	}
	
	/**
	 * Replaces all matches of the unsafe-character pattern
	 * @param s String to replace characters in
	 * @return String with characters replaced
	 */
	private static String replaceUnsafeChars(String s) {
		String ret = s;
		String replacement = encodeBytes("");			
		ret = unsafeCharPattern.matcher(ret).replaceAll(replacement);
		return ret;
	}
	
	/**
	 * Replaces all matches of the repeat pattern with two replacements.
	 * @param s String to replace characters in
	 * @return String with characters replaced
	 */
	private static String replaceRepeatedChars(String s) {
		String repStr = encodeBytes("");
		repStr += repStr;
		String ret = s;
		ret = repeatPattern.matcher(ret).replaceAll(repStr);
		return ret;
	}
	
	/**
	 * Removes all matches of the strip pattern
	 * @param s String to remove characters from
	 * @return String with characters removed
	 */
	private static String stripChars(String s) {
		String ret = s;
		ret = stripPattern.matcher(ret).replaceAll("");
		return ret;
	}
	
	/**
	 * Encodes each character that does not match the safe-character pattern.
	 * @param s String to encode
	 * @return Encoded string
	 */
	private static String encodeChars(String s) {
		String ret;
		StringBuilder resultSB = new StringBuilder();
		for (int i = 0, l = s.length(); i < l; ) {
			String c = s.substring(i, s.offsetByCodePoints(i, 1));
			i += c.length();
			if (safeCharPattern.matcher(c).matches()) {
				resultSB.append(c);
				if (NGPropertiesException.enabled) {
					resultSB.append(encodeBytes(c));
				}
			} else {
				resultSB.append(encodeBytes(c));
			}
		}
		ret = resultSB.toString();
		return ret;		
	}
	
	/**
	 * Converts the string to bytes and encodes these bytes.
	 * @param s String to encode
	 * @return Encoded string
	 */
	private static String encodeBytes(String s) {
		byte[] bytes = s.getBytes(charset);
		return new StringBuilder(strings[2]).append(ByteEncoder.encode(bytes)).toString();
	}
	
	public static String encodePair(String one, String two) {
		return new StringBuilder(encode(one)).append("").append(encode(two)).toString();
	}
	
	/**
	 * Undoes the single-character mask of a string constant.
	 */
	private static char[] prepare(String s) {
		char[] cs = s.toCharArray();
		if (cs.length == 1) {
			cs[0] ^= 0x6d;
		}
		return cs;
	}
	
	/**
	 * Undoes the position-dependent mask of a string constant.
	 */
	private static String decode(char[] cs) {
		for (int i = 0; i < cs.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 48;
					break;
				case 1:
					key = 86;
					break;
				case 2:
					key = 62;
					break;
				case 3:
					key = 13;
					break;
				default:
					key = 109;
					break;
			}
			cs[i] = (char) (cs[i] ^ key);
		}
		return new String(cs).intern();
	}
}
