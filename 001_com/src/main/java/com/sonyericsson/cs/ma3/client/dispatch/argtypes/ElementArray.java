/*
 * Represents an array argument as an Element2 whose payload is either an Element2[] or, for a
 * placeholder, the marker NullValue.class; every accessor checks for that marker before casting.
 * Constructors that receive elements hand them to prepareElements. It resolves each element,
 * counts the kinds found and picks one element class, honouring a requested class or throwing
 * ParseException2. It converts elements in place where needed, then sets count, hasWildcard,
 * payload, elementClass and each element's parent. resolve rebuilds a fresh array from resolved
 * elements through that same path, while resolveAlt hands back this instance.
 */
package com.sonyericsson.cs.ma3.client.dispatch.argtypes;

import com.sonyericsson.cs.common.utils.ByteUtils;
import com.sonyericsson.cs.ma3.client.config.ParseException2;
import com.sonyericsson.cs.ma3.client.dispatch.Element2;
import com.sonyericsson.cs.ma3.client.config.dispatch.types.ArgNode;
import com.sonyericsson.cs.ma3.client.dispatch2.ArgumentValue;

import java.util.HashMap;

/**
 * Holds either a real element array or a placeholder that only records an element class and a
 * nesting depth.
 */
public class ElementArray extends Element2
{
	/**
	 * Common class of the elements after normalisation; it may stay null when the placeholder
	 * constructor receives a null class.
	 */
	private Class elementClass = null;
	/**
	 * Nesting depth: 1 for a flat array, 2 for an array of flat arrays, and so on.
	 */
	private int count = 0;
	/**
	 * Set when any element resolved to NullValue or ReferenceValue; it is reported through
	 * hasReferenceChild.
	 */
	private boolean hasWildcard = false;
	private static final String[] strings;

	/**
	 * Builds the name and message table once per class load: each character of every entry is
	 * XOR-ed with one of five keys chosen by its position modulo 5, and the result is interned.
	 */
	static
	{
		String[] pstrings = { "", "", "", "", "", "", "", "", "", "", "", "" };

		for (int i = 0; i < pstrings.length; ++i)
		{
			char[] chars = pstrings[i].toCharArray();
			int index = 0;

			while (index < chars.length)
			{
				int key;

				switch (index % 5)
				{
					case 0:
						key = 109;
						break;
					case 1:
						key = 51;
						break;
					case 2:
						key = 72;
						break;
					case 3:
						key = 82;
						break;
					default:
						key = 86;
				}

				chars[index] = (char) (chars[index] ^ key);
				++index;
			}

			pstrings[i] = (new String(chars)).intern();
		}

		strings = pstrings;
	}

	/**
	 * With elements, normalises them toward cls; with null, builds a depth-1 placeholder of class
	 * cls without running prepareElements.
	 */
	public ElementArray(Element2[] slaveElements, Class cls) throws ParseException2
	{
		super(strings[0], strings[1], strings[2]);
		if (slaveElements != null)
		{
			this.payload = this.prepareElements(slaveElements, cls);
			return;
		}

		this.elementClass = cls;
		this.count = 1;
		this.payload = NullValue.class;
	}

	/**
	 * No class is requested, so prepareElements alone decides the element class.
	 */
	public ElementArray(Element2[] slaveElements) throws ParseException2
	{
		super(strings[0], strings[1], strings[2]);
		this.payload = this.prepareElements(slaveElements, (Class) null);
	}

	/**
	 * Each int becomes a LongValue before preparation; for example {0, 255} is accepted, while
	 * {256} throws on its first entry before any element is prepared.
	 */
	public ElementArray(int[] nodes) throws ParseException2
	{
		super(strings[0], strings[1], strings[2]);
		Element2[] slaveElements = new Element2[nodes.length];

		for (int i = 0; i < nodes.length; ++i)
		{
			// only byte values are accepted
			if (nodes[i] <= -1 || nodes[i] >= 256)
			{
				throw new ParseException2(strings[9], 1);
			}

			slaveElements[i] = new LongValue(nodes[i]);
		}

		this.payload = this.prepareElements(slaveElements, LongValue.class);
	}

	/**
	 * Placeholder of a known class; a count below 1 is raised to 1, so (cls, 0) gives depth 1.
	 */
	public ElementArray(Class cls, int count)
	{
		super(strings[0], strings[1], strings[2]);
		this.elementClass = cls;
		this.count = count;
		if (count < 1)
		{
			this.count = 1;
		}

		this.payload = NullValue.class;
	}

	/**
	 * Depth-1 ReferenceValue array built with a different second super-constructor argument than
	 * the other constructors.
	 */
	public ElementArray()
	{
		super(strings[0], strings[5], strings[2]);
		this.elementClass = ReferenceValue.class;
		this.count = 1;
	}

	@Override
	public boolean hasReferenceChild()
	{
		return this.hasWildcard;
	}

	public int getCount()
	{
		return this.count;
	}

	public Class getElementClass()
	{
		return this.elementClass;
	}

	/**
	 * Returns the backing array itself, so writes into it change this array; a placeholder yields
	 * null.
	 */
	public Element2[] getElements()
	{
		if (this.payload.equals(NullValue.class))
		{
			return (Element2[]) null;
		}

		return (Element2[]) this.payload;
	}

	public boolean isPlaceholder()
	{
		return this.payload.equals(NullValue.class);
	}

	public int getElementCount()
	{
		if (this.payload.equals(NullValue.class))
		{
			return 0;
		}

		return ((Element2[]) this.payload).length;
	}

	/**
	 * Casts every element to LongValue, so it only suits arrays whose elements are LongValue
	 * instances; a placeholder gives an empty array.
	 */
	public int[] getValues()
	{
		if (this.payload.equals(NullValue.class))
		{
			return new int[0];
		}

		int[] nodes = new int[this.getElements().length];

		for (int i = 0; i < nodes.length; ++i)
		{
			nodes[i] = (int) ((LongValue) this.getElements()[i]).getNumber();
		}

		return nodes;
	}

	public boolean isCountOdd()
	{
		return this.count > 1;
	}

	/**
	 * Uses the same byte test as isByteRange; the values go through ByteUtils to bytes and hex
	 * text, which is upper-cased and prefixed with strings[3].
	 */
	public String encodeValues() throws ParseException2
	{
		if (this.isByteRange())
		{
			return strings[3] + ByteUtils.bytesToHex(ByteUtils.intsToBytes(this.getValues())).toUpperCase();
		}
		else
		{
			throw new ParseException2(strings[4], 1);
		}
	}

	/**
	 * Only flat arrays (count 1) of class LongValue qualify, and each number must lie in 0..255;
	 * for example {3, 256} fails at the second element. Any exception while reading an element
	 * counts as false, and a LongValue placeholder with no elements passes.
	 */
	public boolean isByteRange()
	{
		if (!LongValue.class.equals(this.getElementClass()) || this.getCount() != 1)
		{
			return false;
		}

		for (int i = 0; i < this.getElementCount(); ++i)
		{
			try
			{
				if (((LongValue) this.getElements()[i]).getNumber() < 0L)
				{
					return false;
				}

				if (((LongValue) this.getElements()[i]).getNumber() > 255L)
				{
					return false;
				}
			}
			catch (Exception e)
			{
				return false;
			}
		}

		return true;
	}

	/**
	 * Silently ignores indices past the end, negative indices, and replacements whose runtime
	 * class differs from the element already in that slot.
	 */
	public void setElement(Element2 element, int index)
	{
		if (index >= this.getElementCount())
		{
			return;
		}

		if (index >= 0 && ((Element2[]) this.payload)[index].getClass().equals(element.getClass()))
		{
			((Element2[]) this.payload)[index] = element;
		}
	}

	/**
	 * Out-of-range or negative indices give null rather than an exception.
	 */
	public Element2 getElement(int index)
	{
		if (index >= this.getElementCount())
		{
			return null;
		}

		if (index >= 0)
		{
			return ((Element2[]) this.payload)[index];
		}
		else
		{
			return null;
		}
	}

	/**
	 * Accepts another ElementArray, or a CompositeValue compared through its item array; lengths
	 * must be equal and elements must match pairwise in order. A ParseException2 during resolution
	 * counts as no match.
	 */
	@Override
	public boolean matches(Element2 element)
	{
		try
		{
			Element2 slaveElement = this.resolveElement(element);
			if (!slaveElement.getClass().equals(ElementArray.class) && !slaveElement.getClass().equals(CompositeValue.class))
			{
				return false;
			}

			if (slaveElement.getClass().equals(ElementArray.class)
					&& this.getElements().length != ((ElementArray) slaveElement).getElements().length)
			{
				return false;
			}

			if (slaveElement.getClass().equals(CompositeValue.class)
					&& this.getElements().length != ((CompositeValue) slaveElement).getItems().getElements().length)
			{
				return false;
			}

			Element2[] elements;
			if (slaveElement.getClass().equals(CompositeValue.class))
			{
				elements = ((CompositeValue) slaveElement).getItems().getElements();
			}
			else
			{
				elements = ((ElementArray) slaveElement).getElements();
			}

			for (int i = 0; i < this.getElements().length; ++i)
			{
				if (!this.getElements()[i].matches(elements[i]))
				{
					return false;
				}
			}

			return true;
		}
		catch (ParseException2 e)
		{
			return false;
		}
	}

	/**
	 * Each element is resolved on its own, and the results go through prepareElements again under
	 * the same element class, so the copy is re-validated.
	 */
	@Override
	public ArgumentValue resolve() throws ParseException2
	{
		if (NullValue.class.equals(this.payload))
		{
			return new ArgumentValue(new NullValue());
		}

		Element2[] resolved = new Element2[this.getElementCount()];

		for (int i = 0; i < this.getElementCount(); ++i)
		{
			resolved[i] = this.getElements()[i].resolve().getValue();
		}

		return new ArgumentValue(new ElementArray(resolved, this.elementClass));
	}

	/**
	 * Gives back this instance without resolving its elements; a placeholder still becomes a
	 * NullValue.
	 */
	@Override
	public ArgumentValue resolveAlt()
	{
		return NullValue.class.equals(this.payload) ? new ArgumentValue(new NullValue()) : new ArgumentValue(this);
	}

	/**
	 * Works on the caller's array in place and returns it after setting this instance's fields;
	 * the counters feed the branch chain below, which picks the result class.
	 */
	private Element2[] prepareElements(Element2[] elements, Class requestedClass) throws ParseException2
	{
		boolean allByteRange = true;
		boolean allNumeric = true;
		boolean countMismatch = false;
		HashMap classes = new HashMap();
		int arrayCount = 0;
		int compositeCount = 0;
		int emptyCount = 0;
		int longCount = 0;
		int booleanCount = 0;
		int argNodeCount = 0;
		int stringCount = 0;
		int nestedCount = 0;
		int scalarCount = 0;
		int nestedEmpty = 0;
		// Keeps each element's ArgumentValue beside it, so the conversions below can read text,
		// long or boolean forms after elements are replaced.
		ArgumentValue[] values = new ArgumentValue[elements.length];
		Class resultClass = requestedClass;

		// classify the resolved elements
		for (int i = 0; i < elements.length; ++i)
		{
			ArgumentValue value;
			// A TextNode without reference children is resolved now and replaced in the array;
			// with reference children it is kept and only resolveAlt is used.
			if (elements[i] instanceof TextNode)
			{
				if (elements[i].hasReferenceChild())
				{
					value = elements[i].resolveAlt();
				}
				else
				{
					value = elements[i].resolve();
					elements[i] = value.getValue();
				}
			}
			else
			{
				value = elements[i].resolveAlt();
			}

			Element2 resolved = value.getValue();
			values[i] = value;

			// Nested arrays must share one depth: the first depth seen is recorded and any later
			// difference sets countMismatch. Their element classes are gathered as map keys.
			if (resolved instanceof ElementArray)
			{
				++arrayCount;
				allByteRange = allByteRange && ((ElementArray) resolved).isByteRange();
				classes.put(((ElementArray) resolved).getElementClass(), null);
				if (nestedCount == 0)
				{
					nestedCount = ((ElementArray) resolved).getCount();
				}
				else if (nestedCount != ((ElementArray) resolved).getCount())
				{
					countMismatch = true;
				}
			}
			else if (resolved instanceof CompositeValue)
			{
				++compositeCount;
				allNumeric = allNumeric && ((CompositeValue) resolved).hasLongValue();
			}
			else if (resolved instanceof NullValue)
			{
				// A nested placeholder array sets nestedEmpty, so an array holding only
				// placeholders still gets depth 2.
				++emptyCount;
				if (elements[i] instanceof ElementArray)
				{
					nestedEmpty = 1;
				}
			}
			else if (resolved instanceof ReferenceValue)
			{
				++emptyCount;
			}
			else if (resolved instanceof LongValue)
			{
				++longCount;
				++scalarCount;
			}
			else if (resolved instanceof StringValue)
			{
				++stringCount;
				++scalarCount;
			}
			else if (resolved instanceof BooleanValue)
			{
				++booleanCount;
				++scalarCount;
			}
			else if (resolved instanceof ArgNode)
			{
				++argNodeCount;
				++scalarCount;
			}
			else
			{
				throw new ParseException2(strings[6] + resolved.getText(), 1);
			}
		}

		// At least one nested array: the other elements decide whether they are merged, encoded or
		// stringified.
		if (arrayCount > 0)
		{
			if (countMismatch)
			{
				throw new ParseException2(strings[7], 1);
			}

			// Only arrays and empty elements, so the result class follows the classes of the
			// nested arrays.
			if (arrayCount + emptyCount == elements.length)
			{
				Class referenceClass = (Class) classes.remove(ReferenceValue.class);
				if (classes.isEmpty() && referenceClass != null)
				{
					resultClass = this.resolveClass(referenceClass, requestedClass);
				}
				else if (classes.size() == 1)
				{
					resultClass = this.resolveClass((Class) classes.keySet().iterator().next(), requestedClass);
				}
				else if (classes.size() == 2)
				{
					// LongValue and CompositeValue subarrays mix by rewriting every CompositeValue
					// subarray's elements to LongValue inside its own payload.
					if (classes.containsKey(LongValue.class) && classes.containsKey(CompositeValue.class))
					{
						for (int i = 0; i < elements.length; ++i)
						{
							if (elements[i] instanceof ElementArray
									&& ((ElementArray) elements[i]).getElementClass().equals(CompositeValue.class))
							{
								this.convertElements((ElementArray) elements[i], LongValue.class);
							}
						}

						resultClass = this.resolveClass(LongValue.class, requestedClass);
					}
					else if (classes.containsKey(StringValue.class))
					{
						for (int i = 0; i < elements.length; ++i)
						{
							if (elements[i] instanceof ElementArray
									&& ((ElementArray) elements[i]).getElementClass().equals(CompositeValue.class))
							{
								this.convertElements((ElementArray) elements[i], StringValue.class);
							}
						}

						resultClass = this.resolveClass(StringValue.class, requestedClass);
					}
					else
					{
						throw new ParseException2(strings[8], 1);
					}
				}
				else if (classes.size() > 2)
				{
					// without strings the requested class is kept
					if (classes.containsKey(StringValue.class))
					{
						for (int i = 0; i < elements.length; ++i)
						{
							if (elements[i] instanceof ElementArray
									&& ((ElementArray) elements[i]).getElementClass().equals(CompositeValue.class))
							{
								this.convertElements((ElementArray) elements[i], StringValue.class);
							}
						}

						resultClass = this.resolveClass(StringValue.class, requestedClass);
					}
				}
				else
				{
					throw new ParseException2(strings[8], 1);
				}
			}
			else if (arrayCount + emptyCount + compositeCount == elements.length)
			{
				if (allByteRange)
				{
					// Composite values (other than TextNode entries) are swapped for their item
					// arrays, so every element becomes a nested array.
					if (requestedClass == null || requestedClass == LongValue.class)
					{
						for (int i = 0; i < elements.length; ++i)
						{
							if (values[i].getValue() instanceof CompositeValue && !(elements[i] instanceof TextNode))
							{
								elements[i] = ((CompositeValue) values[i].getValue()).getItems();
							}
						}

						resultClass = LongValue.class;
					}
					else if (requestedClass == CompositeValue.class)
					{
						// With CompositeValue requested, each byte array is instead encoded into a
						// new CompositeValue, and the requested class is kept.
						for (int i = 0; i < elements.length; ++i)
						{
							if (values[i].getValue() instanceof ElementArray && !(elements[i] instanceof TextNode))
							{
								elements[i] = new CompositeValue(((ElementArray) values[i].getValue()).encodeValues());
							}
						}
					}
					else
					{
						throw new ParseException2(strings[8], 1);
					}
				}
				else
				{
					if (requestedClass != null && requestedClass != LongValue.class)
					{
						throw new ParseException2(strings[8], 1);
					}

					for (int i = 0; i < elements.length; ++i)
					{
						if (values[i].getValue() instanceof CompositeValue && !(elements[i] instanceof TextNode))
						{
							elements[i] = ((CompositeValue) values[i].getValue()).getItems();
						}
					}

					resultClass = this.resolveClass(LongValue.class, requestedClass);
				}
			}
			else if (stringCount > 0 && allByteRange)
			{
				if (requestedClass != null && requestedClass != StringValue.class)
				{
					throw new ParseException2(strings[8], 1);
				}

				this.applyConversion(elements, values, StringValue.class);
				resultClass = StringValue.class;
			}
			else
			{
				throw new ParseException2(strings[7], 1);
			}
		}
		else if (compositeCount > 0)
		{
			if (emptyCount + compositeCount == elements.length)
			{
				if (requestedClass == null)
				{
					resultClass = CompositeValue.class;
				}
				else if (requestedClass == StringValue.class)
				{
					this.applyConversion(elements, values, StringValue.class);
					resultClass = StringValue.class;
				}
				else if (requestedClass != CompositeValue.class)
				{
					throw new ParseException2(strings[8], 1);
				}
			}
			else if (compositeCount + longCount + emptyCount == elements.length && allNumeric)
			{
				if (requestedClass == null || requestedClass == LongValue.class)
				{
					this.applyConversion(elements, values, LongValue.class);
					resultClass = LongValue.class;
				}
				else if (requestedClass == StringValue.class)
				{
					this.applyConversion(elements, values, StringValue.class);
					resultClass = StringValue.class;
				}
				else
				{
					throw new ParseException2(strings[8], 1);
				}
			}
			else if (booleanCount + emptyCount == elements.length)
			{
				if (requestedClass != null && requestedClass != BooleanValue.class)
				{
					throw new ParseException2(strings[8], 1);
				}

				this.applyConversion(elements, values, BooleanValue.class);
				resultClass = BooleanValue.class;
			}
			else if (argNodeCount + emptyCount == elements.length)
			{
				if (requestedClass != null && requestedClass != ArgNode.class)
				{
					throw new ParseException2(strings[8], 1);
				}

				this.applyConversion(elements, values, ArgNode.class);
				resultClass = ArgNode.class;
			}
			else if (stringCount > 0)
			{
				if (requestedClass != null && requestedClass != StringValue.class)
				{
					throw new ParseException2(strings[8], 1);
				}

				this.applyConversion(elements, values, StringValue.class);
				resultClass = StringValue.class;
			}
			else
			{
				throw new ParseException2(strings[8], 1);
			}
		}
		else if (emptyCount == elements.length)
		{
			resultClass = this.resolveClass(ReferenceValue.class, requestedClass);
		}
		else if (booleanCount + emptyCount == elements.length)
		{
			if (requestedClass == null)
			{
				resultClass = BooleanValue.class;
			}
			else if (requestedClass == StringValue.class)
			{
				this.applyConversion(elements, values, StringValue.class);
			}
			else if (requestedClass != BooleanValue.class)
			{
				throw new ParseException2(strings[8], 1);
			}
		}
		else if (argNodeCount + emptyCount == elements.length)
		{
			if (requestedClass == null)
			{
				resultClass = ArgNode.class;
			}
			else if (requestedClass == StringValue.class)
			{
				this.applyConversion(elements, values, StringValue.class);
			}
			else if (requestedClass != ArgNode.class)
			{
				throw new ParseException2(strings[8], 1);
			}
		}
		else if (longCount + emptyCount == elements.length)
		{
			if (requestedClass == null)
			{
				resultClass = LongValue.class;
			}
			else if (requestedClass == StringValue.class)
			{
				this.applyConversion(elements, values, StringValue.class);
			}
			else if (requestedClass != LongValue.class)
			{
				throw new ParseException2(strings[8], 1);
			}
		}
		else if (stringCount > 0 || requestedClass == null || requestedClass == StringValue.class)
		{
			// mixed scalars fall back to strings
			this.applyConversion(elements, values, StringValue.class);
			resultClass = StringValue.class;
		}
		else
		{
			throw new ParseException2(strings[8], 1);
		}

		// For example two nested flat arrays give nestedCount 1 and depth 2; flat scalars give
		// depth 1.
		this.count = 1 + (nestedCount > 0 ? nestedCount : nestedEmpty);
		this.hasWildcard = emptyCount > 0;
		this.payload = elements;
		this.elementClass = resultClass;

		// Parent links are what toString uses to tell nested byte arrays from top-level ones.
		for (int i = 0; i < elements.length; ++i)
		{
			elements[i].setParent(this);
		}

		return elements;
	}

	/**
	 * A null or ReferenceValue request yields the value class and a StringValue request always
	 * wins. For example (LongValue, BooleanValue) throws, while (BooleanValue, LongValue) returns
	 * LongValue.
	 */
	private Class resolveClass(Class valueClass, Class requestedClass) throws ParseException2
	{
		if (requestedClass == null || requestedClass.equals(ReferenceValue.class))
		{
			return valueClass;
		}

		if (requestedClass.equals(StringValue.class))
		{
			return requestedClass;
		}

		if (requestedClass.equals(LongValue.class) || requestedClass.equals(CompositeValue.class))
		{
			// the value class is inspected, but the requested class is returned either way
			if (!valueClass.equals(LongValue.class) && !valueClass.equals(CompositeValue.class))
			{
				return requestedClass;
			}

			return requestedClass;
		}

		if (requestedClass.equals(BooleanValue.class) && valueClass.equals(BooleanValue.class))
		{
			return requestedClass;
		}

		throw new ParseException2(strings[8], 1);
	}

	/**
	 * Replaces each element in place with a new value built from its ArgumentValue; ReferenceValue
	 * and TextNode entries are skipped, and other target classes such as ArgNode leave elements
	 * unchanged.
	 */
	private void applyConversion(Element2[] element2, ArgumentValue[] argumentValueArr, Class cls) throws ParseException2
	{
		for (int i = 0; i < element2.length; ++i)
		{
			if (argumentValueArr[i].getValue() instanceof ReferenceValue || element2[i] instanceof TextNode)
			{
				continue;
			}

			if (StringValue.class.equals(cls))
			{
				element2[i] = new StringValue(argumentValueArr[i].getText());
			}
			else if (LongValue.class.equals(cls))
			{
				element2[i] = new LongValue(argumentValueArr[i].getLong());
			}
			else if (BooleanValue.class.equals(cls))
			{
				element2[i] = new BooleanValue(argumentValueArr[i].getBoolean());
			}
		}
	}

	/**
	 * Edits the nested array's own payload through toElements; StringValue elements are left as
	 * they are for LongValue and BooleanValue targets.
	 */
	private void convertElements(ElementArray array, Class cls) throws ParseException2
	{
		Element2[] elements = array.toElements();

		for (int i = 0; i < elements.length; ++i)
		{
			if (elements[i] instanceof ReferenceValue || elements[i] instanceof TextNode)
			{
				continue;
			}

			if (StringValue.class.equals(cls))
			{
				if (!(elements[i] instanceof StringValue))
				{
					elements[i] = new StringValue((new ArgumentValue(elements[i])).getText());
				}
			}
			else if (LongValue.class.equals(cls))
			{
				if (!(elements[i] instanceof StringValue))
				{
					elements[i] = new LongValue((new ArgumentValue(elements[i])).getLong());
				}
			}
			else if (BooleanValue.class.equals(cls))
			{
				if (!(elements[i] instanceof StringValue))
				{
					elements[i] = new BooleanValue((new ArgumentValue(elements[i])).getBoolean());
				}
			}
		}
	}

	/**
	 * Resolves the element on each call; the error text replaces the first regex match of
	 * strings[11] in strings[10] with the index.
	 */
	public ArgumentValue getCodeAt(int index) throws ParseException2
	{
		if (index < this.getElementCount() && index >= 0)
		{
			return this.getElements()[index].resolve();
		}

		throw new ParseException2(strings[10].replaceFirst(strings[11], "" + index), 1);
	}

	/**
	 * Returns the payload unchecked, unlike getElements, which tests for the placeholder marker
	 * first.
	 */
	@Override
	public Element2[] toElements()
	{
		return (Element2[]) this.payload;
	}

	/**
	 * A placeholder prints as a NullValue; otherwise element texts are joined and the first
	 * character of the result is dropped.
	 */
	@Override
	public String toString()
	{
		if (NullValue.class.equals(this.payload))
		{
			return (new NullValue()).toString();
		}

		String text = "";

		// byte arrays that are not nested in another array print in encoded form
		if (this.isByteRange()
				&& (this.getElementClass().equals(CompositeValue.class) || !(this.getParent() instanceof ElementArray)))
		{
			try
			{
				return this.encodeValues();
			}
			catch (ParseException2 e)
			{
				// fall back to listing the elements
			}
		}

		for (int i = 0; i < this.getElementCount(); ++i)
		{
			text = text + "" + this.toElements()[i].toString();
		}

		return "" + text.substring(1) + "";
	}
}
