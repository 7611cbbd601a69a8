/*
 * Holds an ordered sequence of script elements and infers one element type for the whole sequence
 * from what its members evaluate to. The element-array constructors pass their input through
 * buildElements, which wraps each member, counts members by kind, picks a final type (converting
 * members with assignTypes or, inside nested sequences, applyType) and records the nesting level
 * and whether any null or empty member was seen. An empty sequence built with a null array or by
 * the (Class, int) constructor stores the ByteEncodingMarker class object in value instead of an
 * array, and most accessors test for that marker first. isByteRange, toHexString and toString
 * treat a level-1 sequence of LongValue members in 0..255 as a byte string.
 */
package com.sonyericsson.cs.ma.codec.value.sequence;

import com.sonyericsson.cs.generic.bytes.ByteUtils;
import com.sonyericsson.cs.ma.cache.model.CodedException;
import com.sonyericsson.cs.ma.dispatch.signature.Element;
import com.sonyericsson.cs.ma.script.engine.core.value.context.ExecutionContext;
import com.sonyericsson.cs.ma.expr.format.ValueWrapper;

import java.util.HashMap;

public class ByteSequence extends Element {

  /**
   * Element type inferred by buildElements or given directly for an empty sequence; stays null
   * until one of those paths sets it.
   */
  private Class<?> type = null;

  /**
   * Nesting depth: 1 for a flat sequence, one more than the members' depth when members are
   * sequences, so a sequence of two flat sequences has level 2.
   */
  private int level = 0;

  /**
   * Set by buildElements when at least one member evaluated to a ByteEncodingMarker or NullValue;
   * reported through isFlagged.
   */
  private boolean hasChoice = false;

  /**
   * With elements, type is the requested type that inference must honour; with a null array, it
   * builds an empty level-1 sequence declared with that type.
   */
  public ByteSequence(Element[] element, Class<?> type) throws CodedException {
    super(strings[7], strings[6], strings[5]);
    if (element != null) {
      this.value = this.buildElements(element, type);
    } else {
      this.type = type;
      this.level = 1;
      this.value = ByteEncodingMarker.class;
    }
  }

  public ByteSequence(Element[] element) throws CodedException {
    super(strings[7], strings[6], strings[5]);
    this.value = this.buildElements(element, null);
  }

  /**
   * Every int must lie in 0..255 and becomes a LongValue; a value such as 256 or -1 aborts with a
   * CodedException before buildElements runs, which then infers with LongValue requested.
   */
  public ByteSequence(int[] element) throws CodedException {
    super(strings[7], strings[6], strings[5]);
    Element[] nodes = new Element[element.length];
    for (int i = 0; i < element.length; i++) {
      if (element[i] > -1 && element[i] < 256) {
        nodes[i] = new LongValue(element[i]);
      }
      else {
        throw new CodedException(strings[9], 1);
      }
    }
    this.value = this.buildElements(nodes, LongValue.class);
  }

  /**
   * Empty sequence with a declared element type and depth; a level below 1 is raised to 1, so
   * level 0 or -3 gives 1.
   */
  public ByteSequence(Class<?> type, int level) {
    super(strings[7], strings[6], strings[5]);
    this.type = type;
    this.level = level;
    if (level < 1) {
      this.level = 1;
    }
    this.value = ByteEncodingMarker.class;
  }

  /**
   * Declares type NullValue at level 1 but, unlike the other constructors, assigns no value here
   * and passes a different second argument to the superclass.
   */
  public ByteSequence() {
    super(strings[7], strings[8], strings[5]);
    this.type = NullValue.class;
    this.level = 1;
  }

  @Override
  public boolean isFlagged() {
    return this.hasChoice;
  }

  public int getLevel() {
    return this.level;
  }

  public Class<?> getType() {
    return this.type;
  }

  /**
   * Returns the stored array itself, so writes into it change this sequence; null for the empty
   * marker.
   */
  public Element[] getElements() {
    return this.value.equals(ByteEncodingMarker.class) ? null : (Element[]) this.value;
  }

  public boolean isEmpty() {
    return this.value.equals(ByteEncodingMarker.class) ? true : false;
  }

  public int size() {
    return this.value.equals(ByteEncodingMarker.class) ? 0 : ((Element[]) this.value).length;
  }

  /**
   * Each member is cast to LongValue, so callers should only use this on sequences whose members
   * are all LongValue, as isByteRange checks; an empty sequence gives a zero-length array.
   */
  public int[] getValues() {
    int[] values = new int[0];
    if (!this.value.equals(ByteEncodingMarker.class)) {
      values = new int[this.getElements().length];
      for (int i = 0; i < values.length; i++) {
        values[i] = (int) ((LongValue) this.getElements()[i]).getLong();
      }
    }
    return values;
  }

  public boolean isNested() {
    return this.level > 1 ? true : false;
  }

  /**
   * Only allowed when isByteRange holds; the values are turned into signed bytes, hex-encoded,
   * upper-cased and appended after a prefix taken from the string table.
   */
  public String toHexString() throws CodedException {
    if (this.isByteRange()) {
      return new StringBuilder(strings[11]).append(
          ByteUtils.encodeHex(ByteUtils.unsignedByteToSignedByte(this.getValues())).toUpperCase()).toString();
    } else {
      throw new CodedException(strings[10], 1);
    }
  }

  /**
   * Requires declared type LongValue and level 1, then checks each member is in 0..255; a member
   * that is not a LongValue fails the cast and the catch returns false. An empty LongValue
   * sequence at level 1 passes.
   */
  public boolean isByteRange() {
    if (!LongValue.class.equals(this.getType())) {
      return false;
    }
    if (this.getLevel() != 1) {
      return false;
    }
    for (int i = 0; i < this.size(); i++) {
      try {
        long l = ((LongValue) this.getElements()[i]).getLong();
        if (l < 0 || l > 255) {
          return false;
        }
      } catch (Exception e) {
        return false;
      }
    }
    return true;
  }

  /**
   * Replaces a member only when the index is in range and the new element has exactly the old
   * one's class, so the inferred type still fits; otherwise nothing happens. The new element's
   * parent is not set here.
   */
  public void setElement(Element element, int i) {
    if (i < this.size() && i >= 0) {
      if (((Element[]) this.value)[i].getClass().equals(element.getClass())) {
        ((Element[]) this.value)[i] = element;
      }
    }
  }

  /**
   * Out-of-range indexes, including any index on an empty sequence of size 0, give null instead of
   * an exception.
   */
  public Element getElement(int i) {
    if (i < this.size() && i >= 0) {
      return ((Element[]) this.value)[i];
    } else {
      return null;
    }
  }

  /**
   * Compatible only with another ByteSequence, or an ArrayValue converted through toSequence, of
   * the same length whose members are pairwise compatible; a CodedException from resolve or
   * toSequence yields false.
   */
  @Override
  public boolean isCompatibleWith(Element peakCopy) {
    try {
      peakCopy = resolve(peakCopy);
      if (!peakCopy.getClass().equals(ByteSequence.class) && !peakCopy.getClass().equals(ArrayValue.class)) {
        return false;
      }
      if (peakCopy.getClass().equals(ByteSequence.class)) {
        if (this.getElements().length != ((ByteSequence) peakCopy).getElements().length) {
          return false;
        }
      }
      if (peakCopy.getClass().equals(ArrayValue.class)) {
        if (this.getElements().length != ((ArrayValue) peakCopy).toSequence().getElements().length) {
          return false;
        }
      }
      Element[] peakElements;
      if (peakCopy.getClass().equals(ArrayValue.class)) {
        peakElements = ((ArrayValue) peakCopy).toSequence().getElements();
      } else {
        peakElements = ((ByteSequence) peakCopy).getElements();
      }
      for (int i = 0; i < this.getElements().length; i++) {
        if (!this.getElements()[i].isCompatibleWith(peakElements[i])) {
          return false;
        }
      }
      return true;
    } catch (CodedException e) {
      return false;
    }
  }

  /**
   * Builds a new sequence from each member's evaluated node and reruns inference with the current
   * type, whereas asWrapper wraps this instance unchanged.
   */
  @Override
  public ValueWrapper toWrapper() throws CodedException {
    if (ByteEncodingMarker.class.equals(this.value)) {
      return new ValueWrapper(new ByteEncodingMarker());
    }
    final Element[] elements = new Element[this.size()];
    for (int i = 0; i < this.size(); i++) {
      final ValueWrapper valueWrapper = this.getElements()[i].toWrapper();
      elements[i] = valueWrapper.getNode();
    }
    return new ValueWrapper(new ByteSequence(elements, this.type));
  }

  @Override
  public ValueWrapper asWrapper() {
    if (ByteEncodingMarker.class.equals(this.value)) {
      return new ValueWrapper(new ByteEncodingMarker());
    }
    return new ValueWrapper(this);
  }

  /**
   * Runs in two passes: the first wraps and classifies each member, the second chooses the final
   * type by which kinds fill the array, checking nested sequences first, then arrays, then
   * scalars. It then stores level, hasChoice, value, type and member parents.
   */
  private Element[] buildElements(Element[] e, Class<?> type) throws CodedException {
    int longCount = 0;
    int booleanCount = 0;
    int executionContextCount = 0;
    int stringCount = 0;
    int valueCount = 0;

    // increment stays true only while every nested sequence is a byte range; increment2 only while
    // every ArrayValue member is numeric.
    int byteSequence = 0;
    boolean increment = true;
    boolean increment2 = true;
    boolean levelMismatch = false;
    // Used as a set of the nested sequences' element types; only the keys matter.
    HashMap<Class<?>, Object> hasMap = new HashMap<Class<?>, Object>();
    int byteSequenceLevel = 0;
    // Becomes 1 when a member is itself an empty ByteSequence, so a sequence holding only empty
    // sequences still gets level 2.
    int emptySequenceLevel = 0;

    int array = 0;
    // counts both empty markers and null values
    int byteEncodingMarkerCount = 0;
    final ValueWrapper[] valueWrapperArray = new ValueWrapper[e.length];

    Class<?> finalType = type;

    for (int i = 0; i < e.length; i++) {

      final ValueWrapper valueWrapper;
      // A flagged forced element is wrapped as is; an unflagged one is evaluated first.
      if (e[i] instanceof ForcedType) {
        if (e[i].isFlagged()) {
          valueWrapper = e[i].asWrapper();
        } else {
          valueWrapper = e[i].toWrapper();
          // an unflagged forced element is replaced by its evaluated node
          e[i] = valueWrapper.getNode();
        }
      } else {
        valueWrapper = e[i].asWrapper();
      }

      final Element value = valueWrapper.getNode();
      valueWrapperArray[i] = valueWrapper;

      // The first nested sequence fixes the expected level; a later one with a different level
      // marks a mismatch that is thrown after the loop.
      if (value instanceof ByteSequence) {
        byteSequence++;
        if (byteSequenceLevel == 0) {
          byteSequenceLevel = ((ByteSequence) value).getLevel();
        } else if (byteSequenceLevel != ((ByteSequence) value).getLevel()) {
          levelMismatch = true;
        }
        increment = (increment && ((ByteSequence) value).isByteRange());
        hasMap.put(((ByteSequence) value).getType(), null);
      }
      else if (value instanceof ArrayValue) {
        array++;
        increment2 = (increment2 && ((ArrayValue) value).isNumeric());
      }
      else if (value instanceof ByteEncodingMarker) {
        byteEncodingMarkerCount++;
        // The marker counts like a null; only a member that is itself a ByteSequence raises
        // emptySequenceLevel.
        if (e[i] instanceof ByteSequence) {
          emptySequenceLevel = 1;
        }
      }
      else if (value instanceof NullValue) {
        byteEncodingMarkerCount++;
      }
      else if (value instanceof LongValue) {
        longCount++;
        valueCount++;
      }
      else if (value instanceof StringValue) {
        stringCount++;
        valueCount++;
      }
      else if (value instanceof BooleanValue) {
        booleanCount++;
        valueCount++;
      }
      else if (value instanceof ExecutionContext) {
        executionContextCount++;
        valueCount++;
      }
      else {
        // Any other kind of evaluated node aborts, with its type name appended to the message.
        throw new CodedException(strings[4] + value.getTypeName(), 1);
      }

    }

    if (byteSequence > 0) {

      if (levelMismatch) {
        throw new CodedException(strings[3], 1);
      }
      // Members are only sequences and nulls, so the nested types decide. NullValue is set aside
      // first, e.g. types {LongValue, NullValue} leave one key and resolve through
      // resolveType(LongValue, type).
      if (byteSequence + byteEncodingMarkerCount == e.length) {
        final Class<?> nullType = hasMap.containsKey(NullValue.class) ? NullValue.class : null;
        hasMap.remove(NullValue.class);
        if (hasMap.isEmpty() && nullType != null) {
          finalType = resolveType(nullType, type);
        } else if (hasMap.size() == 1) {
          finalType = resolveType(hasMap.keySet().iterator().next(), type);
        } else if (hasMap.size() == 2) {
          if (hasMap.containsKey(LongValue.class) && hasMap.containsKey(ArrayValue.class)) {
            for (int i = 0; i < e.length; i++) {
              if (e[i] instanceof ByteSequence && ((ByteSequence) e[i]).getType().equals(ArrayValue.class)) {
                applyType((ByteSequence) e[i], LongValue.class);
              }
            }
            finalType = resolveType(LongValue.class, type);
          } else if (hasMap.containsKey(StringValue.class)) {
            for (int i = 0; i < e.length; i++) {
              if (e[i] instanceof ByteSequence && ((ByteSequence) e[i]).getType().equals(ArrayValue.class)) {
                applyType((ByteSequence) e[i], StringValue.class);
              }
            }
            finalType = resolveType(StringValue.class, type);
          } else {
            throw new CodedException(strings[2], 1);
          }
        } else if (hasMap.size() > 2) {
          if (hasMap.containsKey(StringValue.class)) {
            for (int i = 0; i < e.length; i++) {
              if (e[i] instanceof ByteSequence && ((ByteSequence) e[i]).getType().equals(ArrayValue.class)) {
                applyType((ByteSequence) e[i], StringValue.class);
              }
            }
            finalType = resolveType(StringValue.class, type);
          }
        } else {
          throw new CodedException(strings[2], 1);
        }
      } else if (byteSequence + array + byteEncodingMarkerCount == e.length && increment) {
        if (type == null || type == LongValue.class) {

          for (int i = 0; i < e.length; i++) {
            if (valueWrapperArray[i].getNode() instanceof ArrayValue && !(e[i] instanceof ForcedType)) {
              final ArrayValue arr = (ArrayValue) valueWrapperArray[i].getNode();
              e[i] = arr.toSequence();
            }
          }
          finalType = LongValue.class;

        } else if (type == ArrayValue.class) {

          for (int i = 0; i < e.length; i++) {
            if (valueWrapperArray[i].getNode() instanceof ByteSequence && !(e[i] instanceof ForcedType)) {
              e[i] = new ArrayValue(((ByteSequence) valueWrapperArray[i].getNode()).toHexString());
            }
          }
          finalType = ArrayValue.class;

        } else {
          throw new CodedException(strings[2], 1);
        }
      } else if (byteSequence + array + byteEncodingMarkerCount == e.length) {
        if (type == null || type == LongValue.class) {

          for (int i = 0; i < e.length; i++) {
            if (valueWrapperArray[i].getNode() instanceof ArrayValue && !(e[i] instanceof ForcedType)) {
              final ArrayValue arr = (ArrayValue) valueWrapperArray[i].getNode();
              e[i] = arr.toSequence();
            }
          }
          finalType = resolveType(LongValue.class, type);

        } else {
          throw new CodedException(strings[2], 1);
        }
      } else if (stringCount > 0 && increment) {
        if (type == null || type == StringValue.class) {

          assignTypes(e, valueWrapperArray, StringValue.class);
          finalType = StringValue.class;

        } else {
          throw new CodedException(strings[2], 1);
        }
      } else {
        throw new CodedException(strings[3], 1);
      }

    } else if (array > 0) {
      // Arrays mixed with other kinds: numeric arrays with longs, booleans only, execution
      // contexts only, or anything with a string are accepted, each converted to the matching
      // type.
      if ((byteEncodingMarkerCount + array) != e.length) {
        if ((array + longCount + byteEncodingMarkerCount) == e.length && increment2) {
          if (type == null || type == LongValue.class) {

            assignTypes(e, valueWrapperArray, LongValue.class);
            finalType = LongValue.class;

          }
          else if (type == StringValue.class) {

            assignTypes(e, valueWrapperArray, StringValue.class);
            finalType = StringValue.class;

          } else {
            throw new CodedException(strings[2], 1);
          }
        }
        else if (booleanCount + byteEncodingMarkerCount == e.length) {
          if (type == null || type == BooleanValue.class) {

            assignTypes(e, valueWrapperArray, BooleanValue.class);
            finalType = BooleanValue.class;

          } else {
            throw new CodedException(strings[2], 1);
          }
        }
        else if (executionContextCount + byteEncodingMarkerCount == e.length) {
          if (type == null || type == ExecutionContext.class) {

            assignTypes(e, valueWrapperArray, ExecutionContext.class);
            finalType = ExecutionContext.class;

          } else {
            throw new CodedException(strings[2], 1);
          }
        }
        else if (stringCount > 0) {

          if (type == null || type == StringValue.class) {

            assignTypes(e, valueWrapperArray, StringValue.class);
            finalType = StringValue.class;

          } else {
            throw new CodedException(strings[2], 1);
          }

        } else {
          throw new CodedException(strings[2], 1);
        }

      } else {

        // Only arrays and nulls: no request keeps ArrayValue, a StringValue request converts to
        // strings, and any type other than ArrayValue is rejected.
        if (type == null) {
          finalType = ArrayValue.class;
        }
        else if (type != ArrayValue.class) {
          if (type == StringValue.class) {

            assignTypes(e, valueWrapperArray, StringValue.class);
            finalType = StringValue.class;

          } else {
            throw new CodedException(strings[2], 1);
          }
        }
      }
    } else {

      // Only nulls or markers: e.g. with no requested type the result is NullValue.
      if (byteEncodingMarkerCount == e.length) {
        finalType = resolveType(NullValue.class, type);
      }
      else if (booleanCount + byteEncodingMarkerCount == e.length) {
        // Booleans with a StringValue request are converted, and finalType keeps the requested
        // StringValue it started with.
        if (type == null) {
          finalType = BooleanValue.class;
        }
        else if (type == StringValue.class) {
          assignTypes(e, valueWrapperArray, StringValue.class);
        }
        else if (type != BooleanValue.class) {
          throw new CodedException(strings[2], 1);
        }
      }
      else if (executionContextCount + byteEncodingMarkerCount == e.length) {
        if (type == null) {
          finalType = ExecutionContext.class;
        }
        else if (type == StringValue.class) {
          assignTypes(e, valueWrapperArray, StringValue.class);
        }
        else if (type != ExecutionContext.class) {
          throw new CodedException(strings[2], 1);
        }
      }
      else if (longCount + byteEncodingMarkerCount != e.length) {
        if (!(stringCount > 0 || type == null || type == StringValue.class)) {
          throw new CodedException(strings[2], 1);
        }
        assignTypes(e, valueWrapperArray, StringValue.class);
        finalType = StringValue.class;
      }
      else {
        if (type == null) {
          finalType = LongValue.class;
        }
        else if (type == StringValue.class) {
          assignTypes(e, valueWrapperArray, StringValue.class);
        }
        else if (type != LongValue.class) {
          throw new CodedException(strings[2], 1);
        }
      }
    }

    // Members at level 2 give level 3; flat scalar members give 1.
    this.level = 1 + (byteSequenceLevel > 0 ? byteSequenceLevel : emptySequenceLevel);
    this.hasChoice = byteEncodingMarkerCount > 0 ? true : false;
    this.value = e;
    this.type = finalType;
    // Each member is linked back to this sequence, which toString uses to tell a nested sequence
    // from a top-level one.
    for (int i = 0; i < e.length; i++) {
      e[i].setParent(this);
    }
    return e;
  }

  /**
   * A null or NullValue request keeps the inferred type; StringValue, LongValue and ArrayValue
   * requests win, e.g. inferred LongValue with StringValue requested gives StringValue;
   * BooleanValue is accepted only when inferred is BooleanValue; anything else throws.
   */
  private Class<?> resolveType(Class<?> type, Class<?> type2) throws CodedException {
    if (type2 == null) {
      return type;
    } else if (type2.equals(NullValue.class)) {
      return type;
    } else if (type2.equals(StringValue.class)) {
      return type2;
    } else if (type2.equals(LongValue.class) || type2.equals(ArrayValue.class)) {
      if (!type.equals(LongValue.class) && !type.equals(ArrayValue.class)) {
        return type2;
      }
      return type2;
    } else if (type2.equals(BooleanValue.class) && type.equals(BooleanValue.class)) {
      return type2;
    }
    throw new CodedException(strings[2], 1);
  }

  /**
   * Rebuilds each member from its wrapper's conversion, skipping members whose evaluated node is a
   * NullValue and ForcedType members; a failed conversion propagates as a CodedException.
   */
  private void assignTypes(Element[] e, final ValueWrapper[] w, Class<?> destType) throws CodedException {
    for (int i = 0; i < e.length; i++) {
      if (!(w[i].getNode() instanceof NullValue) && !(e[i] instanceof ForcedType)) {
        if (StringValue.class.equals(destType)) {
          e[i] = new StringValue(w[i].asString());
        }
        if (LongValue.class.equals(destType)) {
          e[i] = new LongValue(w[i].asLong());
        }
        if (BooleanValue.class.equals(destType)) {
          e[i] = new BooleanValue(w[i].asBoolean());
        }
      }
    }
  }

  /**
   * Converts inside the nested sequence's own array in place; members already StringValue are kept
   * for every target type, and the nested sequence's type field is left as it was.
   */
  private void applyType(ByteSequence byteSequence, Class<?> destType) throws CodedException {
    final Element[] elements = byteSequence.getElementsArray();
    for (int i = 0; i < elements.length; i++) {
      if (!(elements[i] instanceof NullValue) && !(elements[i] instanceof ForcedType)) {
        if (StringValue.class.equals(destType)) {
          elements[i] = elements[i] instanceof StringValue ? elements[i] : new StringValue(
              new ValueWrapper(elements[i]).asString());
        }
        if (LongValue.class.equals(destType)) {
          elements[i] = elements[i] instanceof StringValue ? elements[i] : new LongValue(new ValueWrapper(elements[i])
              .asLong());
        }
        if (BooleanValue.class.equals(destType)) {
          elements[i] = elements[i] instanceof StringValue ? elements[i] : new BooleanValue(new ValueWrapper(
              elements[i]).asBoolean());
        }
      }
    }
  }

  /**
   * Out-of-range indexes build the message by replacing the first regex match of a string-table
   * pattern with the index.
   */
  public ValueWrapper wrapperAt(int i) throws CodedException {
    ValueWrapper valueWrapper;
    if (i < this.size() && i >= 0) {
      valueWrapper = this.getElements()[i].toWrapper();
    } else {
      final String message = strings[0].replaceFirst(strings[1], new StringBuilder().append(i).toString());
      throw new CodedException(message, 1);
    }
    return valueWrapper;
  }

  /**
   * Unlike getElements this makes no marker check, so callers must only use it on a sequence that
   * holds an array.
   */
  @Override
  public Element[] getElementsArray() {
    return (Element[]) this.value;
  }

  /**
   * A byte range prints as hex when its declared type is ArrayValue or it is not nested in another
   * sequence; if that fails, member texts are concatenated in order.
   */
  @Override
  public String toString() {
    if (ByteEncodingMarker.class.equals(this.value)) {
      return new ByteEncodingMarker().toString();
    }
    if (this.isByteRange()) {
      if (this.getType().equals(ArrayValue.class) || !(this.getParent() instanceof ByteSequence)) {
        try {
          return this.toHexString();
        } catch (final CodedException e) {}
      }
    }
    final StringBuilder sb = new StringBuilder("");
    for (int i = 0; i < this.size(); i++) {
      if (i != 0) {
        sb.append("");
      }
      sb.append(this.getElementsArray()[i].toString());
    }
    sb.append("");
    return sb.toString();
  }

  /**
   * Twelve message and name strings decoded once at class load and read by index in the
   * constructors, exceptions and toString.
   */
  private static final String[] strings = new String[12];

  static {
    // Each pass decodes the current text, stores it at index, then advances index and state: from
    // state -1 the default branch fills slot 0, states 0 to 9 fill slots 1 to 10, and state 10
    // fills slot 11 and leaves the loop, so every slot is set in order.
    final String[] target = strings;
    int index = 0;
    String encoded = "";
    int state = -1;
    while (true) {
      final char[] cArray = encoded.toCharArray();
      int i = 0;
      // every character is xor-ed with a five-value key cycle
      while (i < cArray.length) {
        cArray[i] ^= (i % 5 == 0 ? 123 : (i % 5 == 1 ? 52 : (i % 5 == 2 ? 58 : (i % 5 == 3 ? 22 : 78))));
        i++;
      }
      // Interning lets equal decoded strings share one instance.
      final String decoded = new String(cArray).intern();
      switch (state) {
        case 0:
          target[index] = decoded;
          index = 2;
          encoded = "";
          state = 0x1;
          continue;
        case 1:
          target[index] = decoded;
          index = 0x3;
          encoded = "";
          state = 0x2;
          continue;
        case 2:
          target[index] = decoded;
          index = 0x4;
          encoded = "";
          state = 0x3;
          continue;
        case 3:
          target[index] = decoded;
          index = 0x5;
          encoded = "";
          state = 0x4;
          continue;
        case 4:
          target[index] = decoded;
          index = 0x6;
          encoded = "";
          state = 0x5;
          continue;
        case 5:
          target[index] = decoded;
          index = 0x7;
          encoded = "";
          state = 0x6;
          continue;
        case 6:
          target[index] = decoded;
          index = 0x8;
          encoded = "";
          state = 0x7;
          continue;
        case 7:
          target[index] = decoded;
          index = 0x9;
          encoded = "";
          state = 0x8;
          continue;
        case 8:
          target[index] = decoded;
          index = 0xa;
          encoded = "";
          state = 0x9;
          continue;
        case 9:
          target[index] = decoded;
          index = 0xb;
          encoded = "";
          state = 0xa;
          continue;
        case 0xa:
          target[index] = decoded;
          break;
        default:
          target[index] = decoded;
          index = 0x1;
          encoded = "";
          state = 0x0;
          continue;
      }
      break;
    }
  }

}
