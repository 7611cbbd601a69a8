/*
 * Holds an ordered group of ValueNode elements, together with one common element class and a
 * nesting level, both worked out from the elements themselves. Constructors that receive elements
 * hand them to normalize. It evaluates each element, counts elements by the class of the resulting
 * node, and picks a common class, using the requested class if one is given. It then converts
 * elements with convertElements or convertNested and stores level, the optional flag, value and
 * parent links. When there are no elements, the inherited value field holds ListType.class as a
 * marker, and most accessors check that marker before casting value to ValueNode[]. isByteRange
 * and toHexString render flat LongValue content as hex text.
 */
package com.sonyericsson.cs.ma3.client.element.composite;

import com.sonyericsson.cs.common.utils.ByteUtils;
import com.sonyericsson.cs.ma3.client.facade.ResultException;
import com.sonyericsson.cs.ma3.client.c.result.TypedValue;
import com.sonyericsson.cs.ma3.client.invocation.ValueNode;
import com.sonyericsson.cs.ma3.client.engine.value.extended.EmptyValue;

import java.util.HashMap;

public class CompositeElement extends ValueNode {
    /**
     * Common class of the elements: chosen by normalize, given to the list constructors, or
     * EndMarkerType.class for the no-argument constructor.
     */
    private Class<?> elementClass = null;
    /**
     * Nesting depth: 1 for a flat group, and normalize sets 1 plus the level of the nested
     * composites.
     */
    private int level = 0;
    /**
     * Set by normalize when any element counted as empty (a ListType or EndMarkerType node);
     * containsHandler reports it.
     */
    private boolean optional = false;
    /**
     * Texts passed to the superclass and used in exception messages, filled once by the static
     * block.
     */
    private static final String[] strings;

    static {
        // Each encoded entry becomes the decoded entry at the same index; the decoded array has a
        // fixed length of 12, which must match the encoded count because the class reads indexes 0
        // through 11.
        String[] encoded = new String[] {"", "", "", "", "", "", "", "", "", "", "", ""};
        String[] decoded = new String[12];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            int position = 0;
            // XOR every character with a five-step repeating key; the first character is always processed
            do {
                int key;
                // The key is chosen by position modulo 5, so positions 0, 5 and 10 share one key
                // and positions 1, 6 and 11 share the next.
                switch (position % 5) {
                    case 0:
                        key = 44;
                        break;
                    case 1:
                        key = 74;
                        break;
                    case 2:
                        key = 92;
                        break;
                    case 3:
                        key = 54;
                        break;
                    default:
                        key = 5;
                        break;
                }
                chars[position] = (char) (chars[position] ^ key);
                position++;
            } while (position < chars.length);
            // Interning makes equal texts share one instance.
            decoded[index] = new String(chars).intern();
        }
        strings = decoded;
    }

    /**
     * With a non-null array, normalize derives value, level and element class, and elementClass
     * acts only as the requested class. With null, this becomes an empty level-1 list of the given
     * class, marked by ListType.class.
     */
    public CompositeElement(ValueNode[] elements, Class<?> elementClass) throws ResultException {
        super(strings[0], strings[2], strings[1]);
        if (elements != null) {
            // normalize already stores the array in value and returns the same array, so this
            // assignment keeps them identical.
            this.value = this.normalize(elements, elementClass);
            return;
        }
        this.elementClass = elementClass;
        this.level = 1;
        this.value = ListType.class;
    }

    /**
     * Passes no requested class, so the common class is whatever the elements imply.
     */
    public CompositeElement(ValueNode[] elements) throws ResultException {
        super(strings[0], strings[2], strings[1]);
        this.value = this.normalize(elements, null);
    }

    /**
     * Each int must lie in 0..255 or a ResultException with strings[5] is thrown; for example {0,
     * 255} is accepted and {256} or {-1} is rejected. The values are wrapped as LongValue elements
     * and normalized with LongValue requested.
     */
    public CompositeElement(int[] values) throws ResultException {
        super(strings[0], strings[2], strings[1]);
        ValueNode[] elements = new ValueNode[values.length];
        for (int index = 0; index < values.length; index++) {
            if (!(values[index] > -1 && values[index] < 256)) {
                throw new ResultException(strings[5], 1);
            }
            elements[index] = new LongValue(values[index]);
        }
        this.value = this.normalize(elements, LongValue.class);
    }

    /**
     * Builds an empty list of the given class and depth, and a level below 1 is raised to 1; for
     * example level 0 becomes 1, while level 3 stays 3.
     */
    public CompositeElement(Class<?> elementClass, int level) {
        super(strings[0], strings[2], strings[1]);
        this.elementClass = elementClass;
        this.level = level;
        if (level < 1) {
            this.level = 1;
        }
        this.value = ListType.class;
    }

    /**
     * Uses strings[9] as the second superclass argument, unlike the other constructors, and marks
     * the element class as EndMarkerType at level 1.
     */
    public CompositeElement() {
        super(strings[0], strings[9], strings[1]);
        this.elementClass = EndMarkerType.class;
        this.level = 1;
    }

    @Override
    public boolean containsHandler() {
        return this.optional;
    }

    public int getLevel() {
        return this.level;
    }

    public Class<?> getElementClass() {
        return this.elementClass;
    }

    /**
     * Returns the backing array itself, so writes through it change this element; returns null for
     * the empty marker.
     */
    public ValueNode[] getElements() {
        if (this.value.equals(ListType.class)) {
            return null;
        }
        return (ValueNode[]) this.value;
    }

    public boolean isEmpty() {
        if (this.value.equals(ListType.class)) {
            return true;
        }
        return false;
    }

    public int size() {
        if (this.value.equals(ListType.class)) {
            return 0;
        }
        return ((ValueNode[]) this.value).length;
    }

    /**
     * Casts every element to LongValue and narrows each long to int, so it fits only content made
     * of LongValue elements, such as that from the int[] constructor.
     */
    public int[] getValues() {
        if (this.value.equals(ListType.class)) {
            return new int[0];
        }
        int[] values = new int[this.getElements().length];
        for (int index = 0; index < values.length; index++) {
            values[index] = (int) ((LongValue) this.getElements()[index]).getValue();
        }
        return values;
    }

    public boolean isNested() {
        if (this.level > 1) {
            return true;
        }
        return false;
    }

    /**
     * Builds the text as strings[4] followed by the upper-cased output of ByteUtils.toHexString
     * over the values as bytes. Content that fails isByteRange is rejected with strings[3].
     */
    public String toHexString() throws ResultException {
        if (this.isByteRange()) {
            return new StringBuilder(strings[4]).append(ByteUtils.toHexString(ByteUtils.toByteArray(this.getValues())).toUpperCase()).toString();
        }
        throw new ResultException(strings[3], 1);
    }

    /**
     * True only when the element class is LongValue, the level is 1, and every element is a
     * LongValue between 0 and 255. An element that cannot be cast is caught and gives false. An
     * empty list of class LongValue at level 1 passes, because the loop does not run.
     */
    public boolean isByteRange() {
        if (!LongValue.class.equals(this.getElementClass())) return false;
        if (this.getLevel() != 1) return false;
        for (int index = 0; index < this.size(); index++) {
            try {
                long number = ((LongValue) this.getElements()[index]).getValue();
                if (number < 0L || ((LongValue) this.getElements()[index]).getValue() > 255L) {
                    return false;
                }
            } catch (Exception exception) {
                return false;
            }
        }
        return true;
    }

    /**
     * Replaces an element only when the index is in range and the new node has exactly the same
     * runtime class. Otherwise the call does nothing; for example, putting a StringValue over a
     * LongValue is ignored, as is any call on an empty list.
     */
    public void setElement(ValueNode element, int index) {
        if (index < this.size() && index >= 0 && ((ValueNode[]) this.value)[index].getClass().equals(element.getClass())) {
            ((ValueNode[]) this.value)[index] = element;
        }
    }

    /**
     * Returns null for an index outside 0..size()-1, including every index on an empty list.
     */
    public ValueNode getElement(int index) {
        if (index < this.size() && index >= 0) {
            return ((ValueNode[]) this.value)[index];
        }
        return null;
    }

    /**
     * The other node is first passed through resolve and must then be exactly a CompositeElement
     * or an ArrayType; an ArrayType is compared through its composite. Lengths must match, then
     * elements are compared pairwise with isSameAs. Any ResultException along the way yields
     * false.
     */
    @Override
    public boolean isSameAs(ValueNode other) {
        try {
            other = this.resolve(other);
            if (!(other.getClass().equals(CompositeElement.class) || other.getClass().equals(ArrayType.class))) {
                return false;
            }
            if (other.getClass().equals(CompositeElement.class) && this.getElements().length != ((CompositeElement) other).getElements().length) return false;
            if (other.getClass().equals(ArrayType.class) && this.getElements().length != ((ArrayType) other).getComposite().getElements().length) {
                return false;
            }
            ValueNode[] otherElements = other.getClass().equals(ArrayType.class) ? ((ArrayType) other).getComposite().getElements() : ((CompositeElement) other).getElements();
            for (int index = 0; index < this.getElements().length; index++) {
                if (!this.getElements()[index].isSameAs(otherElements[index])) {
                    return false;
                }
            }
            return true;
        } catch (ResultException resultException) {
            return false;
        }
    }

    @Override
    public TypedValue getResult() throws ResultException {
        // Evaluates each element and wraps the results in a new CompositeElement built with this
        // element class as the requested class, so normalize runs again on the evaluated nodes.
        // The empty marker yields a fresh ListType instead.
        if (ListType.class.equals(this.value)) {
            return new TypedValue(new ListType());
        }
        ValueNode[] results = new ValueNode[this.size()];
        for (int index = 0; index < this.size(); index++) {
            results[index] = this.getElements()[index].getResult().getWrapped();
        }
        return new TypedValue(new CompositeElement(results, this.elementClass));
    }

    @Override
    public TypedValue getError() {
        if (ListType.class.equals(this.value)) {
            return new TypedValue(new ListType());
        }
        return new TypedValue(this);
    }

    /**
     * Runs in two passes. The first evaluates and counts elements by node class and tracks nested
     * levels. The second, the labelled block, chooses the result class, may convert elements in
     * place, and throws strings[8] or strings[6] for combinations it does not accept. It then
     * writes the fields and sets each element's parent to this.
     */
    private ValueNode[] normalize(ValueNode[] elements, Class<?> requestedClass) throws ResultException {
        boolean allByteRange = true;
        boolean allPrimitive = true;
        boolean levelMismatch = false;
        HashMap<Class<?>, Class<?>> nestedClasses = new HashMap<>();
        int compositeCount = 0;
        int arrayCount = 0;
        int emptyCount = 0;
        int longCount = 0;
        int booleanCount = 0;
        int extendedCount = 0;
        int stringCount = 0;
        int firstLevel = 0;
        int primitiveCount = 0;
        boolean emptyFromComposite = false;
        TypedValue[] results = new TypedValue[elements.length];
        // Starts as the requested class, so branches that break without assigning it keep the
        // requested class.
        Class<?> resultClass = requestedClass;

        // classify every element by the type of its value
        for (int index = 0; index < elements.length; index++) {
            TypedValue result;
            // ReferenceType elements are evaluated unless they report a handler, and the evaluated
            // node replaces the reference in the array. Other elements use getError, which for a
            // CompositeElement yields itself or a ListType.
            if (elements[index] instanceof ReferenceType) {
                if (elements[index].containsHandler()) {
                    result = elements[index].getError();
                } else {
                    result = elements[index].getResult();
                    elements[index] = result.getWrapped();
                }
            } else {
                result = elements[index].getError();
            }
            ValueNode node = result.getWrapped();
            results[index] = result;
            if (node instanceof CompositeElement) {
                CompositeElement composite = (CompositeElement) node;
                compositeCount++;
                allByteRange = allByteRange && composite.isByteRange();
                // Used as a set of the distinct element classes of nested composites; the stored
                // values are always null.
                nestedClasses.put(composite.getElementClass(), null);
                // Records the first nested level; any later composite with a different level sets
                // levelMismatch, which is rejected at once. For example, children at levels 1 and
                // 2 raise strings[6].
                if (firstLevel == 0) {
                    firstLevel = composite.getLevel();
                } else if (firstLevel != composite.getLevel()) {
                    levelMismatch = true;
                }
            } else if (node instanceof ArrayType) {
                arrayCount++;
                allPrimitive = allPrimitive && ((ArrayType) node).isPrimitive();
            } else if (node instanceof ListType) {
                emptyCount++;
                // An empty CompositeElement child still counts as one level of nesting, raising
                // this level to 2 at the end.
                if (elements[index] instanceof CompositeElement) {
                    emptyFromComposite = true;
                }
            } else if (node instanceof EndMarkerType) {
                emptyCount++;
            } else if (node instanceof LongValue) {
                longCount++;
                primitiveCount++;
            } else if (node instanceof StringValue) {
                stringCount++;
                primitiveCount++;
            } else if (node instanceof BooleanValue) {
                booleanCount++;
                primitiveCount++;
            } else if (node instanceof EmptyValue) {
                extendedCount++;
                primitiveCount++;
            } else {
                // Any node class not listed above aborts normalization with strings[7] followed by
                // the node's text.
                throw new ResultException(strings[7] + node.getText(), 1);
            }
        }

        // choose the common element class and convert elements to it
        typeSelection:
        {
            if (compositeCount > 0) {
                if (levelMismatch) {
                    throw new ResultException(strings[6], 1);
                }
                // Only composites and empties are present: EndMarkerType is removed before the
                // distinct nested classes are counted. One class is kept, subject to resolveType;
                // two classes are merged toward LongValue or StringValue; three or more become
                // StringValue only when StringValue is among them.
                if (compositeCount + emptyCount == elements.length) {
                    Class<?> undefinedClass = nestedClasses.remove(EndMarkerType.class);
                    if (nestedClasses.isEmpty() && undefinedClass != null) {
                        resultClass = this.resolveType(undefinedClass, requestedClass);
                        break typeSelection;
                    }
                    if (nestedClasses.size() == 1) {
                        resultClass = this.resolveType(nestedClasses.keySet().iterator().next(), requestedClass);
                        break typeSelection;
                    }
                    if (nestedClasses.size() == 2) {
                        // Mixed LongValue and ArrayType children: each ArrayType-class child has
                        // its elements converted in place to LongValue.
                        if (nestedClasses.containsKey(LongValue.class) && nestedClasses.containsKey(ArrayType.class)) {
                            for (int index = 0; index < elements.length; index++) {
                                if (elements[index] instanceof CompositeElement && ((CompositeElement) elements[index]).getElementClass().equals(ArrayType.class)) {
                                    this.convertNested((CompositeElement) elements[index], LongValue.class);
                                }
                            }
                            resultClass = this.resolveType(LongValue.class, requestedClass);
                            break typeSelection;
                        }
                        if (nestedClasses.containsKey(StringValue.class)) {
                            for (int index = 0; index < elements.length; index++) {
                                if (elements[index] instanceof CompositeElement && ((CompositeElement) elements[index]).getElementClass().equals(ArrayType.class)) {
                                    this.convertNested((CompositeElement) elements[index], StringValue.class);
                                }
                            }
                            resultClass = this.resolveType(StringValue.class, requestedClass);
                            break typeSelection;
                        }
                        throw new ResultException(strings[8], 1);
                    }
                    // With three or more nested classes and no StringValue, resultClass stays the
                    // requested class.
                    if (nestedClasses.size() > 2) {
                        if (nestedClasses.containsKey(StringValue.class)) {
                            for (int index = 0; index < elements.length; index++) {
                                if (elements[index] instanceof CompositeElement && ((CompositeElement) elements[index]).getElementClass().equals(ArrayType.class)) {
                                    this.convertNested((CompositeElement) elements[index], StringValue.class);
                                }
                            }
                            resultClass = this.resolveType(StringValue.class, requestedClass);
                        }
                        break typeSelection;
                    }
                    throw new ResultException(strings[8], 1);
                }
                // Composites mixed with ArrayType nodes whose composites are all byte-range. For
                // LongValue or no request, non-reference ArrayType elements are replaced by their
                // composites. For an ArrayType request, composites are turned into ArrayType nodes
                // from their hex text.
                if (compositeCount + emptyCount + arrayCount == elements.length && allByteRange) {
                    if (requestedClass == null || requestedClass == LongValue.class) {
                        for (int index = 0; index < elements.length; index++) {
                            if (results[index].getWrapped() instanceof ArrayType && !(elements[index] instanceof ReferenceType)) {
                                elements[index] = ((ArrayType) results[index].getWrapped()).getComposite();
                            }
                        }
                        resultClass = LongValue.class;
                        break typeSelection;
                    }
                    if (requestedClass == ArrayType.class) {
                        for (int index = 0; index < elements.length; index++) {
                            if (results[index].getWrapped() instanceof CompositeElement && !(elements[index] instanceof ReferenceType)) {
                                elements[index] = new ArrayType(((CompositeElement) results[index].getWrapped()).toHexString());
                            }
                        }
                        break typeSelection;
                    }
                    throw new ResultException(strings[8], 1);
                }
                if (compositeCount + emptyCount + arrayCount == elements.length) {
                    if (requestedClass == null || requestedClass == LongValue.class) {
                        for (int index = 0; index < elements.length; index++) {
                            if (results[index].getWrapped() instanceof ArrayType && !(elements[index] instanceof ReferenceType)) {
                                elements[index] = ((ArrayType) results[index].getWrapped()).getComposite();
                            }
                        }
                        resultClass = this.resolveType(LongValue.class, requestedClass);
                        break typeSelection;
                    }
                    throw new ResultException(strings[8], 1);
                }
                // Strings alongside byte-range composites are accepted only as a StringValue
                // result, with every element converted.
                if (stringCount > 0 && allByteRange) {
                    if (requestedClass == null || requestedClass == StringValue.class) {
                        this.convertElements(elements, results, StringValue.class);
                        resultClass = StringValue.class;
                        break typeSelection;
                    }
                    throw new ResultException(strings[8], 1);
                }
                throw new ResultException(strings[6], 1);
            }
            if (arrayCount > 0) {
                if (emptyCount + arrayCount != elements.length) {
                    // Arrays mixed with longs and empties are converted to LongValue, or to
                    // StringValue on request, but only when every ArrayType reports isPrimitive.
                    if (arrayCount + longCount + emptyCount == elements.length && allPrimitive) {
                        if (requestedClass == null || requestedClass == LongValue.class) {
                            this.convertElements(elements, results, LongValue.class);
                            resultClass = LongValue.class;
                            break typeSelection;
                        }
                        if (requestedClass == StringValue.class) {
                            this.convertElements(elements, results, StringValue.class);
                            resultClass = StringValue.class;
                            break typeSelection;
                        }
                        throw new ResultException(strings[8], 1);
                    }
                    if (booleanCount + emptyCount == elements.length) {
                        if (requestedClass == null || requestedClass == BooleanValue.class) {
                            this.convertElements(elements, results, BooleanValue.class);
                            resultClass = BooleanValue.class;
                            break typeSelection;
                        }
                        throw new ResultException(strings[8], 1);
                    }
                    if (extendedCount + emptyCount == elements.length) {
                        if (requestedClass == null || requestedClass == EmptyValue.class) {
                            // convertElements has no EmptyValue case, so elements are left as they
                            // are here.
                            this.convertElements(elements, results, EmptyValue.class);
                            resultClass = EmptyValue.class;
                            break typeSelection;
                        }
                        throw new ResultException(strings[8], 1);
                    }
                    if (stringCount > 0) {
                        if (requestedClass == null || requestedClass == StringValue.class) {
                            this.convertElements(elements, results, StringValue.class);
                            resultClass = StringValue.class;
                            break typeSelection;
                        }
                        throw new ResultException(strings[8], 1);
                    }
                    throw new ResultException(strings[8], 1);
                }
                // Only arrays and empties remain: with no request the class is ArrayType. A
                // StringValue request converts them; an ArrayType request falls through and keeps
                // ArrayType; any other request is rejected.
                if (requestedClass == null) {
                    resultClass = ArrayType.class;
                    break typeSelection;
                }
                if (requestedClass != ArrayType.class) {
                    if (requestedClass == StringValue.class) {
                        this.convertElements(elements, results, StringValue.class);
                        resultClass = StringValue.class;
                        break typeSelection;
                    }
                    throw new ResultException(strings[8], 1);
                }
            } else {
                // Only empties, so the class is EndMarkerType unless resolveType accepts a
                // requested class.
                if (emptyCount == elements.length) {
                    resultClass = this.resolveType(EndMarkerType.class, requestedClass);
                    break typeSelection;
                }
                if (booleanCount + emptyCount == elements.length) {
                    if (requestedClass == null) {
                        resultClass = BooleanValue.class;
                        break typeSelection;
                    }
                    // Converted to strings, and resultClass keeps the requested StringValue from
                    // its initial value.
                    if (requestedClass == StringValue.class) {
                        this.convertElements(elements, results, StringValue.class);
                        break typeSelection;
                    }
                    if (requestedClass != BooleanValue.class) {
                        throw new ResultException(strings[8], 1);
                    }
                } else if (extendedCount + emptyCount == elements.length) {
                    if (requestedClass == null) {
                        resultClass = EmptyValue.class;
                        break typeSelection;
                    }
                    if (requestedClass == StringValue.class) {
                        this.convertElements(elements, results, StringValue.class);
                        break typeSelection;
                    }
                    if (requestedClass != EmptyValue.class) {
                        throw new ResultException(strings[8], 1);
                    }
                } else {
                    // Anything other than all longs and empties, such as a LongValue with a
                    // StringValue, or longs with booleans and no request, becomes StringValue
                    // through getAsString. With no strings present, a request other than
                    // StringValue is rejected.
                    if (longCount + emptyCount != elements.length) {
                        if (stringCount > 0 || requestedClass == null || requestedClass == StringValue.class) {
                            this.convertElements(elements, results, StringValue.class);
                            resultClass = StringValue.class;
                            break typeSelection;
                        }
                        throw new ResultException(strings[8], 1);
                    }
                    if (requestedClass == null) {
                        resultClass = LongValue.class;
                        break typeSelection;
                    }
                    if (requestedClass == StringValue.class) {
                        this.convertElements(elements, results, StringValue.class);
                        break typeSelection;
                    }
                    if (requestedClass != LongValue.class) {
                        throw new ResultException(strings[8], 1);
                    }
                }
            }
        }
        // For example, children at level 1 give level 2; no composite children but an empty
        // composite child gives 2; a flat group gives 1.
        this.level = 1 + (firstLevel > 0 ? firstLevel : (emptyFromComposite ? 1 : 0));
        this.optional = emptyCount > 0;
        this.value = elements;
        this.elementClass = resultClass;
        // Parent links let toString tell whether this composite sits inside another one.
        for (int index = 0; index < elements.length; index++) {
            elements[index].setParent(this);
        }
        return elements;
    }

    /**
     * A null or EndMarkerType request keeps the found class, and a StringValue request always
     * wins. BooleanValue is allowed only when BooleanValue was found, and other requests besides
     * LongValue and ArrayType are rejected. A LongValue or ArrayType request is returned whatever
     * was found; for example, found StringValue with LongValue requested gives LongValue.
     */
    private Class<?> resolveType(Class<?> foundClass, Class<?> requestedClass) throws ResultException {
        if (requestedClass == null || requestedClass.equals(EndMarkerType.class)) {
            return foundClass;
        }
        if (requestedClass.equals(StringValue.class)) {
            return requestedClass;
        }
        if (!requestedClass.equals(LongValue.class) && !requestedClass.equals(ArrayType.class)) {
            if (requestedClass.equals(BooleanValue.class) && foundClass.equals(BooleanValue.class)) {
                return requestedClass;
            }
            throw new ResultException(strings[8], 1);
        }
        if (!foundClass.equals(LongValue.class) && !foundClass.equals(ArrayType.class)) {
            return requestedClass;
        }
        return requestedClass;
    }

    /**
     * Rebuilds each element from its evaluated TypedValue, skipping EndMarkerType results and
     * ReferenceType elements. Targets other than StringValue, LongValue and BooleanValue leave the
     * array unchanged.
     */
    private void convertElements(ValueNode[] elements, TypedValue[] results, Class<?> targetClass) throws ResultException {
        for (int index = 0; index < elements.length; index++) {
            if (!(results[index].getWrapped() instanceof EndMarkerType) && !(elements[index] instanceof ReferenceType)) {
                if (StringValue.class.equals(targetClass)) {
                    elements[index] = new StringValue(results[index].getAsString());
                } else if (LongValue.class.equals(targetClass)) {
                    elements[index] = new LongValue(results[index].getLongValue());
                } else if (BooleanValue.class.equals(targetClass)) {
                    elements[index] = new BooleanValue(results[index].getBooleanValue());
                }
            }
        }
    }

    /**
     * Works on the array from flatten, which is the nested composite's backing array, so
     * replacements change that composite in place. For LongValue and BooleanValue targets,
     * StringValue elements are left as they are.
     */
    private void convertNested(CompositeElement compositeElement, Class<?> targetClass) throws ResultException {
        ValueNode[] elements = compositeElement.flatten();
        for (int index = 0; index < elements.length; index++) {
            if (!(elements[index] instanceof EndMarkerType) && !(elements[index] instanceof ReferenceType)) {
                if (StringValue.class.equals(targetClass)) {
                    if (!(elements[index] instanceof StringValue)) {
                        elements[index] = new StringValue(new TypedValue(elements[index]).getAsString());
                    }
                } else if (LongValue.class.equals(targetClass)) {
                    if (!(elements[index] instanceof StringValue)) {
                        elements[index] = new LongValue(new TypedValue(elements[index]).getLongValue());
                    }
                } else if (BooleanValue.class.equals(targetClass) && !(elements[index] instanceof StringValue)) {
                    elements[index] = new BooleanValue(new TypedValue(elements[index]).getBooleanValue());
                }
            }
        }
    }

    /**
     * Evaluates the element at the index. An index out of range throws strings[10], with the first
     * match of strings[11], read as a regular expression by replaceFirst, replaced by the index.
     */
    public TypedValue getChild(int index) throws ResultException {
        if (index < this.size() && index >= 0) {
            return this.getElements()[index].getResult();
        }
        throw new ResultException(strings[10].replaceFirst(strings[11], "" + index), 1);
    }

    /**
     * Returns the backing array itself rather than a copy, which convertNested relies on to edit
     * nested elements.
     */
    @Override
    public ValueNode[] flatten() {
        return (ValueNode[]) this.value;
    }

    /**
     * The empty marker prints as a new ListType. Byte-range content is tried as hex; for a child
     * of another CompositeElement this happens only if its element class is ArrayType. Otherwise
     * the element texts are joined in order and the first character of the joined text is dropped.
     */
    @Override
    public String toString() {
        if (ListType.class.equals(this.value)) {
            return new ListType().toString();
        }
        String text = "";
        if (this.isByteRange() && (this.getElementClass().equals(ArrayType.class) || !(this.getParent() instanceof CompositeElement))) {
            try {
                return this.toHexString();
            } catch (ResultException resultException) {
                // fall back to listing the elements
            }
        }
        for (int index = 0; index < this.size(); index++) {
            text = new StringBuilder(String.valueOf(text)).append("").append(this.flatten()[index].toString()).toString();
        }
        return new StringBuilder("").append(text.length() > 0 ? text.substring(1) : text).append("").toString();
    }
}
