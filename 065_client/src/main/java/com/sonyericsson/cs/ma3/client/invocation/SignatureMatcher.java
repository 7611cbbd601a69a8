package com.sonyericsson.cs.ma3.client.invocation;

import com.sonyericsson.cs.ma3.client.facade.ResultException;
import com.sonyericsson.cs.ma3.client.element.composite.ArrayType;
import com.sonyericsson.cs.ma3.client.element.composite.BooleanValue;
import com.sonyericsson.cs.ma3.client.element.composite.CompositeElement;
import com.sonyericsson.cs.ma3.client.element.composite.EndMarkerType;
import com.sonyericsson.cs.ma3.client.element.composite.ListType;
import com.sonyericsson.cs.ma3.client.element.composite.LongValue;
import com.sonyericsson.cs.ma3.client.element.composite.StringValue;
import com.sonyericsson.cs.ma3.client.facade.invocation.extra.EmptyValue;
import com.sonyericsson.cs.ma3.client.facade.invocation.extra.ExtraDataType;
import com.sonyericsson.cs.ma3.client.c.result.CallContext;
import com.sonyericsson.cs.ma3.client.c.result.TypeNames;
import com.sonyericsson.cs.ma3.client.c.result.TypedValue;

import java.util.Vector;

/**
 * Branch node which matches a function call to a node.
 */
public abstract class SignatureMatcher extends Node {

	public static final Class<?> [] signatureF =
		new Class [] {LongValue.class};
	public static final Class<?> [] signatureG =
		new Class [] {StringValue.class};
	public static final Class<?> [] signatureB =
		new Class [] {BooleanValue.class};
	public static final Class<?> [] signatureA =
		new Class [] {CompositeElement.class};
	public static final Class<?> [] signatureE =
		new Class [] {ListType.class};
	public static final Class<?> [] signatureD =
		new Class [] {ArrayType.class};

	// Extra data types
	public static final Class<?> [] signatureAltD = new Class [] {ExtraDataType.class};
	public static final Class<?> [] signatureAltB = new Class [] {EmptyValue.class};
	public static final Class<?> [] signatureFAlt = new Class [] {LongValue.class};
	public static final Class<?> [] signatureGAlt = new Class [] {StringValue.class};
	public static final Class<?> [] signatureBAlt = new Class [] {BooleanValue.class};


	public static final Class<?> [] signatureGB =
		new Class [] {StringValue.class, BooleanValue.class};
	public static final Class<?> [] signatureGF =
		new Class [] {StringValue.class, LongValue.class};
	public static final Class<?> [] signatureEG =
		new Class [] {ListType.class, StringValue.class};
	public static final Class<?> [] signatureAD =
		new Class [] {CompositeElement.class, ArrayType.class};
	public static final Class<?> [] signatureFD =
		new Class [] {LongValue.class, ArrayType.class};
	public static final Class<?> [] signatureGD =
		new Class [] {StringValue.class, ArrayType.class};
	public static final Class<?> [] signatureGA =
		new Class [] {StringValue.class, CompositeElement.class};
	public static final Class<?> [] signatureGBF =
		new Class [] {StringValue.class, BooleanValue.class, LongValue.class};
	public static final Class<?> [] signatureGBFDAE =
		new Class [] {StringValue.class, BooleanValue.class, LongValue.class,
			ArrayType.class, CompositeElement.class, ListType.class};

	protected Vector<Class<?> [][]> signatures = new Vector<Class<?> [][]>();

	protected int baseIndex;
	protected int argCount;

	protected TypedValue current;
	protected TypedValue[] currentArgs;
	protected Class<?> returnType;
	protected Class<?> [] argTypes;

	private static final String[] STRINGS;

	static {
		String[] strings = new String[9];
		strings[0] = decode("");
		strings[1] = decode("");
		strings[2] = decode("");
		strings[3] = decode("");
		strings[4] = decode("");
		strings[5] = decode("");
		strings[6] = decode("");
		strings[7] = decode("");
		strings[8] = decode("");
		STRINGS = strings;
	}

	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		int i = 0;
		do {
			int key;
			switch (i % 5) {
			case 0:
				key = 78;
				break;
			case 1:
				key = 24;
				break;
			case 2:
				key = 104;
				break;
			case 3:
				key = 100;
				break;
			default:
				key = 104;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}

	public SignatureMatcher(String name, String label) {
		super(name, label);
	}

	@Override
	public TypedValue getError() throws ResultException {
		return new TypedValue(findMatchingSignature(getContext()));
	}

	public int getBaseIndex() {
		return baseIndex;
	}

	public int getArgCount() {
		return argCount;
	}


	/**
	 * Add a list of nodes to this SignatureMatcher's context. If only one node is provided it is
	 * treated as the only argument, otherwise a GroupNode is assumed to contain the other nodes.
	 *
	 * @param arguments Root node of all function arguments
	 * @throws ResultException If the number of arguments does not match
	 */
	public void applyArguments(final Node arguments) throws ResultException {
		if (arguments instanceof GroupNode) {
			if (((GroupNode) arguments).getChildren().length > getArgCount()) {
				throw new ResultException(
						STRINGS[4].replaceFirst(STRINGS[1], getLabel()),
						1
						);
			}
			if (((GroupNode) arguments).getChildren().length < getArgCount()) {
				throw new ResultException(
						STRINGS[3].replaceFirst(STRINGS[1], getLabel()),
						1
						);
			}

			for (int i = 0; i < arguments.getChildren().length; i++) {
				setChild(
						arguments.getChildren()[i],
						getBaseIndex() + i
						);
			}
		} else {
			setChild(arguments, getBaseIndex());
		}
	}

	public Node getRemainingArgs() {
		if (getArgCount() > 1) {
			// Create group of remaining arguments
			GroupNode baseGroup = new GroupNode(STRINGS[8], STRINGS[8]);
			for (int i = getBaseIndex(); i < getChildren().length; i++) {
				baseGroup.addChild(getChild(i));
			}
			return baseGroup;
		} else {
			return getChild(baseIndex);
		}
	}

	public void setSingleArgument(Node arguments) throws ResultException {
		if (arguments instanceof GroupNode) {
			throw new ResultException(
					STRINGS[0].replaceFirst(STRINGS[1], getLabel()),
					1
					);
		} else {
			setChild(arguments, 0);
		}
	}

	public boolean hasNoArgs() {
		Node nn = getRemainingArgs();
		if (nn instanceof GroupNode) {
			return ((GroupNode) nn).hasNoChildren();
		} else {
			if (nn == null) {
				return true;
			} else {
				return false;
			}
		}
	}

	protected void setRange(int base, int count) {
		baseIndex = base;
		argCount = count;
		allocateChildren(base + count);
	}

	protected void setCount(int count) {
		setRange(baseIndex, count);
	}

	/**
	 * Fetch results from all argument nodes and store them and their types in the
	 * currentArgs and argTypes arrays.
	 */
	protected void resolveTypes() throws ResultException {
		currentArgs = new TypedValue [argCount];
		argTypes = new Class [argCount];

		for (int i = baseIndex; i < getChildren().length; i++) {
			currentArgs[i - baseIndex] = getChild(i).getResult();
			argTypes[i - baseIndex] = currentArgs[i - baseIndex].getWrappedClass();
		}
	}

	/**
	 * Run through all arguments and check that none of them is null.
	 *
	 * @return true if and only if all children are non-null
	 */
	public boolean allNonNull() {
		for (int i = 0; i < getChildren().length; i++) {
			if (getChild(i) == null) {
				return false;
			}
		}
		return true;
	}

	protected void clearSignatures() {
		signatures.clear();
	}

	protected void addSignature(Class<?> returnType) {
		Class<?> signature [][] = new Class [1][1];
		signature[0] = new Class [] {returnType};
		signatures.add(signature);
	}

	protected void addParamSignature(Class<?> [] params, Class<?> returnType) {
		Class<?> signature [][] = new Class [2][];
		signature[0] = params;
		signature[1] = new Class [] {returnType};
		signatures.add(signature);
	}

	protected void addMultiSignature(Class<?> [] params1, Class<?> [] params2, Class<?> returnType) {
		Class<?> signature [][] = new Class [3][];
		signature[0] = params1;
		signature[1] = params2;
		signature[2] = new Class [] {returnType};
		signatures.add(signature);
	}

	protected void addSignatureVariant(Class<?> signature [][], Class<?> returnType) {
		// Sized by the length of the first entry
		Class<?> newSignature [][] = new Class [signature[0].length + 1][];
		for (int i = 0; i < newSignature.length - 1; i++) {
			newSignature[i] = signature[i];
		}
		newSignature[newSignature.length - 1] = new Class [] {returnType};
		signatures.add(newSignature);
	}

	/**
	 * Compare all signatures with the argument types and create the result node
	 * for the first signature that matches.
	 *
	 * @return Result node of the matching signature
	 * @throws ResultException Signature error
	 */
	private ValueNode findMatchingSignature(CallContext context) throws ResultException {

		validateArguments();

		for (int s = 0; s < signatures.size(); s++) {
			Class<?> signature [][] = (Class [] [])signatures.get(s);

			Class<?> returnClass = null;

			switch (signature.length) {
			case 0:
				throw new ResultException(
						STRINGS[6].replaceFirst(STRINGS[1], getLabel()),
						1
				);
			case 1: // No parameters
				returnClass = signature[0][0];
				break;
			case 2: // Single parameters
				returnClass = signature[1][0];
				break;
			default: // Multiple parameters
				returnClass = signature[signature.length - 1][0];
				break;
			}

			if (signature.length >= 3) {
				boolean match = true;
				for (int sc = 0; sc < signature.length - 1; sc++) { // All parameters exc return type
					match = match && matchesAt(signature[sc], sc);
				}
				if (match) {
					return createResult(returnClass);
				}
			} else if (matchesAll(signature[0])) {
				return createResult(returnClass);
			}
		}
		String errorMsg = "";
		for (int i = 0; i < getChildren().length; i++) {
			errorMsg = errorMsg + "" + getChild(i).getError().getLabel();
		}
		String argumentList = "" + errorMsg.substring(1) + "";

		throw new ResultException(
				STRINGS[7].replaceFirst(STRINGS[1], getLabel()).replaceFirst(STRINGS[1], argumentList),
				1
				);
	}

	private Class<?> resolveAliasType(final Class<?> originalClass) {
		if (getChild(0) instanceof CompositeElement) {
			if (((CompositeElement) getChild(0)).isNested()) {
				return CompositeElement.class;
			} else {
				return ((CompositeElement) getChild(0)).getElementClass();
			}
		}
		return originalClass;
	}

	/**
	 * Create the result node for the given result class.
	 *
	 * @return Result node
	 * @throws ResultException Signature error
	 */
	private ValueNode createResult(final Class<?> resultClass) throws ResultException {
		Class<?> convertTo = resultClass;
		try {
			prepareArguments(convertTo);
			if (convertTo.equals(CompositeElement.class)) {
				convertTo = resolveAliasType(convertTo);
			}

			// Create result
			final ValueNode resultNode;
			if (isEndMarker()) {
				resultNode = (ValueNode) createNode(EndMarkerType.class);
			} else {
				resultNode = (ValueNode) createNode(convertTo);
			}

			return resultNode;

		} catch (ResultException ex1) {
			throw ex1;
		} catch (Exception ex) {
			throw new ResultException(
					STRINGS[5].replaceFirst(STRINGS[1], convertTo.getName()),
					1
					);
		}
	}


	/**
	 * Check whether the argument at the given position has one of the supplied types
	 * or is an end marker.
	 *
	 * @param argSig Accepted types
	 * @param startPos Position of the argument
	 * @return true matches, false does not match.
	 */
	private boolean matchesAt(Class<?> [] argSig, int startPos) throws ResultException {

		for (int c = 0; c < argSig.length; c++) { // Compare each parameter
			if (getChild(startPos).getError().getWrappedClass().equals(argSig[c])) {
				return true;
			}
		}
		return getChild(startPos).getError().getWrappedClass().equals(EndMarkerType.class);
	}

	/**
	 * Verify that all arguments match the supplied signature.
	 *
	 * @param argSig Accepted types
	 * @return true matches, false does not match.
	 */
	private boolean matchesAll(Class<?> [] argSig) throws ResultException {
		boolean matches = true;
		for (int i = 0; i < getChildren().length; i++) {
			matches = matches && matchesAt(argSig, i);
		}
		return matches;
	}

	/**
	 * @throws ResultException If an argument is missing
	 */
	public boolean validateArguments()
	throws ResultException {
		for (int i = 0; i < getChildren().length; i++) {
			if (getChild(i) == null) {
				throw new ResultException(
						STRINGS[2].replaceFirst(STRINGS[1], getLabel()),
						1
						);
			}
		}
		return false;
	}

	private void prepareArguments(Class<?> resultClass) throws ResultException {
		if (resultClass.equals(LongValue.class)) {
			for (int i = 0; i < getChildren().length; i++) {
				if (getChild(i).getError().getWrappedClass() == ArrayType.class) {
					getChild(i).getError().getLongValue();
				}
			}
		}
	}

    /**
     * See if any of the arguments are end markers.
     *
     * @return true if one or more end markers occur in the tree.
     * @throws ResultException Error in calculations.
     */
    public boolean isEndMarker() throws ResultException {
        for (int i = 0; i < getChildren().length; i++) {
            if (getChild(i).getError().getWrappedClass() == EndMarkerType.class) {
                return true;
            }
        }
        return false;
    }

	public boolean hasHigherPriority(Node otherNode) {
		int priority1 = getPriority(otherNode.getName());
		int priority2 = getPriority(getName());
		if (priority2 < priority1) {
			return true;
		}
		return false;
	}

	private int getPriority(String resultName) {
		for (int type = 0; type < TypeNames.PRIORITY_NAMES.length; type++) {
			for (int i = 0; i < TypeNames.PRIORITY_NAMES[type].length; i++) {
				if (TypeNames.PRIORITY_NAMES[type][i].equals(resultName)) {
					return type + 1;
				}
			}
		}
		return Integer.MAX_VALUE;
	}

}
