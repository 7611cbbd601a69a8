/*
 * Declares a named, typed value from a type expression and copies given elements into it. parse()
 * splits the expression with PATH_PATTERN into a base name and dimensions, and takes a template
 * element and type code for the base from REGISTRY. buildNode() then wraps the template in one
 * ElementArray layer per dimension and fills entries with one placeholder per level. resolve() and
 * resolveAll() hand a source element to visit(), which walks source and value in step through
 * cursors, going one entries level down per array layer. Errors throw ParseException2; warnings go
 * into the caller's collection.
 */
package com.sonyericsson.cs.ma3.client.config;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.ma3.client.dispatch.Element2;
import com.sonyericsson.cs.ma3.client.dispatch.argtypes.BooleanValue;
import com.sonyericsson.cs.ma3.client.dispatch.argtypes.CompositeValue;
import com.sonyericsson.cs.ma3.client.dispatch.argtypes.ElementArray;
import com.sonyericsson.cs.ma3.client.dispatch.argtypes.LongValue;
import com.sonyericsson.cs.ma3.client.dispatch.argtypes.ReferenceValue;
import com.sonyericsson.cs.ma3.client.dispatch.argtypes.StringValue;
import com.sonyericsson.cs.ma3.client.config.dispatch.types.ArgNode;
import com.sonyericsson.cs.ma3.client.config.dispatch.types.WildcardNode;
import com.sonyericsson.cs.ma3.client.dispatch2.ArgumentValue;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PathExpression {

   private String name;
   private boolean writable;
   private Element2 value;
   private String expression;
   /**
    * Holds the start of the range parse() returns, which visit() receives as the declared type
    * that fitsRange() checks.
    */
   private int arity;
   /**
    * Filled by buildNode(): entries[0] is the base template and each higher slot is an
    * ElementArray with null elements for one dimension. visit() reads entries[idx - 1] to fill
    * arrays one level down.
    */
   private Element2[] entries;

   /**
    * Type codes that fitsRange() matches by number: 2 to 4 are signed 8, 16 and 32 bit, 5 to 7
    * unsigned; 1 allows any long.
    */
   public static final int TYPE_DEFAULT = 1;
   public static final int TYPE_INT8 = 2;
   public static final int TYPE_INT16 = 3;
   public static final int TYPE_INT32 = 4;
   public static final int TYPE_UINT8 = 5;
   public static final int TYPE_UINT16 = 6;
   public static final int TYPE_UINT32 = 7;

   private static final Pattern NAME_PATTERN;
   private static final Pattern PATH_PATTERN;
   private static final Pattern INDEX_PATTERN;
   /**
    * Maps each base type name to its template element and type code; filled once in the static
    * block.
    */
   private static final HashMap REGISTRY;
   private static final HashSet RESERVED_NAMES;
   private static final String[] messages;

   /**
    * When TABLE_PRIMARY is zero, a reserved name throws with code 2 and any other name must match
    * NAME_PATTERN; when it is non-zero, only a name in RESERVED_NAMES passes. A bad expression
    * then makes parse(), and so the constructor, throw.
    */
   public PathExpression(String name, String expression, boolean writable) throws ParseException2 {
      int flag = ParseException2.TABLE_PRIMARY;
      boolean valid = RESERVED_NAMES.contains(name);
      if (flag == 0) {
         if (valid) {
            throw new ParseException2(messages[2] + name, 2);
         }
         Matcher matcher = NAME_PATTERN.matcher(name);
         valid = matcher.matches();
      }
      if (!valid) {
         throw new ParseException2(messages[1] + name, 2);
      }
      this.writable = writable;
      this.name = name;
      this.expression = expression;
      ElementRange range = this.parse(this.expression);
      this.value = range.element;
      this.arity = range.start;
      if (flag != 0) {
         Log.debugMode = !Log.debugMode;
      }
   }

   public boolean isWritable() {
      return this.writable;
   }

   public String getName() {
      return this.name;
   }

   public Element2 getValue() {
      return this.value;
   }

   public String getExpression() {
      return this.expression;
   }

   /**
    * Replaces the current value with a fresh tree built from the stored expression; arity stays as
    * it is, and a parse failure keeps the previous value.
    */
   public void refresh() {
      try {
         ElementRange range = this.parse(this.expression);
         this.value = range.element;
      } catch (ParseException2 ex) {
         return;
      }
   }

   /**
    * Copies arg into the element at arrayIndex of the array value through a ListCursor. With
    * TABLE_PRIMARY zero, a non-array value throws with code 2, and the walk starts at
    * entries.length - 2, one level below where resolveAll() starts.
    */
   public void resolve(Element2 arg, int arrayIndex, Collection callbacks, boolean strict, int maxLen) throws ParseException2 {
      int flag = ParseException2.TABLE_PRIMARY;
      Element2 current = this.getValue();
      int idx = current instanceof ElementArray ? 1 : 0;
      if (flag == 0) {
         if (idx == 0) {
            throw new ParseException2(messages[0], 2);
         }
         idx = this.entries.length - 2;
      }
      ElementArray path = (ElementArray) current;
      this.visit(arg, new ListCursor(this, path, arrayIndex), this.arity, maxLen, callbacks, strict, idx);
      if (Log.debugMode) {
         ParseException2.TABLE_PRIMARY = flag;
      }
   }

   /**
    * Copies arg over the whole value through a StackCursor, starting at the outermost level; for a
    * type without dimensions that level is 0.
    */
   public void resolveAll(Element2 arg, Collection callbacks, boolean strict, int maxLen) throws ParseException2 {
      this.visit(arg, new StackCursor(this), this.arity, maxLen, callbacks, strict, this.entries.length - 1);
   }

   /**
    * idx is the entries level of the slot the cursor stands on, and maxLen caps this call only (-1
    * for none). Both classes are read before any write, so the checks at the end see the slot's
    * original kind.
    */
   private void visit(Element2 payload, Cursor2 target, int declaredType, int maxLen, Collection out, boolean strict, int idx) throws ParseException2 {
      Class payloadClass = payload.getClass();
      Class targetClass = target.getCurrent().getClass();

      // In strict mode a ReferenceValue payload is skipped and the slot keeps its value.
      if (strict && payloadClass == ReferenceValue.class) {
         return;
      }

      if (payloadClass == targetClass) {
         if (payloadClass == ElementArray.class) {
            ElementArray src = (ElementArray) payload;
            ElementArray dst = (ElementArray) target.getCurrent();
            Element2[] sourceElems = src.getElements();
            // In strict mode a source array with null elements counts as empty, so nothing is
            // copied.
            if (strict && sourceElems == null) {
               sourceElems = new Element2[0];
            }
            int capacity = sourceElems.length;
            int dstLen;
            // A placeholder target, or a byte-range target fed from a byte-range source, is
            // replaced by a new array as long as the source. Each of its slots starts as
            // entries[idx - 1], the placeholder of the level below; any other target keeps its
            // fixed length.
            if (dst.isPlaceholder()) {
               dstLen = capacity;
               Element2[] newElems = new Element2[capacity];
               int setIdx = 0;
               while (setIdx < newElems.length) {
                  newElems[setIdx] = this.entries[idx - 1];
                  ++setIdx;
               }
               dst = new ElementArray(newElems, src.getElementClass());
               target.setCurrent(dst);
            } else if (dst.isByteRange() && src.isByteRange()) {
               dstLen = capacity;
               Element2[] newElems = new Element2[capacity];
               int setIdx = 0;
               while (setIdx < newElems.length) {
                  newElems[setIdx] = this.entries[idx - 1];
                  ++setIdx;
               }
               dst = new ElementArray(newElems, src.getElementClass());
               target.setCurrent(dst);
            } else {
               dstLen = dst.getElements().length;
            }

            // Copies only as many items as both arrays hold, capped by maxLen: a 5-item source
            // into a fixed 3-item target with maxLen 2 copies items 0 and 1.
            int srcLen = Math.min(capacity, dstLen);
            if (maxLen != -1) {
               srcLen = Math.min(srcLen, maxLen);
            }
            // At idx 1 the children are leaves, and the cursor gets null instead of entries[0].
            Element2 parentEntry = idx == 1 ? null : this.entries[idx - 1];
            ArrayCursor cursor = new ArrayCursor(dst.getElements(), parentEntry);
            int j = 0;
            while (j < srcLen) {
               cursor.setIndex(j);
               // Recurses one level down with no cap, so maxLen limits only the outermost array or
               // string.
               this.visit(sourceElems[j], cursor, declaredType, -1, out, strict, idx - 1);
               ++j;
            }
         } else {
            if (targetClass == LongValue.class) {
               long num = ((LongValue) payload).getNumber();
               // Outside strict mode a number must fit the declared type: 300 into TYPE_UINT8
               // throws with code 1, while 255 passes.
               if (!strict && !fitsRange(num, declaredType)) {
                  throw new ParseException2(messages[6] + num, 1);
               }
            }
            target.setCurrent(payload);
         }
      } else if (targetClass == WildcardNode.class && payloadClass.getSuperclass() == WildcardNode.class) {
         target.setCurrent(payload);
      } else if (targetClass == StringValue.class) {
         ArgumentValue arg = new ArgumentValue(payload);
         String str = arg.getText();
         target.setCurrent(new StringValue(str));
      } else if (payloadClass == CompositeValue.class && targetClass == LongValue.class) {
         target.setCurrent(((CompositeValue) payload).getNumericValue());
      } else if (payloadClass == CompositeValue.class && targetClass == ElementArray.class) {
         Element2 items = ((CompositeValue) payload).getItems();
         this.visit(items, target, declaredType, maxLen, out, strict, idx);
      } else {
         // Any other pairing of kinds throws with code 1.
         throw new ParseException2(messages[5], 1);
      }

      // With a cap, a string slot is cut to maxLen chars, so "abcdef" with maxLen 4 becomes
      // "abcd". Any other non-array slot adds a type 1 warning with code 4.
      if (maxLen != -1) {
         if (targetClass == StringValue.class) {
            String str = ((StringValue) target.getCurrent()).getText2();
            int limit = maxLen;
            if (str.length() > limit) {
               str = str.substring(0, limit);
               target.setCurrent(new StringValue(str));
            }
            return;
         }
         if (targetClass != ElementArray.class) {
            Callback cb = new Callback(1, 4, messages[4]);
            out.add(cb);
         }
      }
   }

   /**
    * Bounds are inclusive: TYPE_INT16 allows -32768 to 32767 and TYPE_UINT32 allows 0 to
    * 4294967295. TYPE_DEFAULT and unknown codes allow every long.
    */
   private static boolean fitsRange(long num, int type) {
      switch(type) {
         case 2:
            return num >= -128L && num <= 127L;
         case 3:
            return num >= -32768L && num <= 32767L;
         case 4:
            return num >= -2147483648L && num <= 2147483647L;
         case 5:
            return num >= 0L && num <= 255L;
         case 6:
            return num >= 0L && num <= 65535L;
         case 7:
            return num >= 0L && num <= 4294967295L;
         default:
            return true;
      }
   }

   /**
    * Each index found in the dimensions becomes its number, or -1 when it has none. No dimensions
    * gives a scalar, with entries of length 1 holding just the template. Also replaces entries as
    * a side effect.
    */
   private ElementRange parse(String value) throws ParseException2 {
      Matcher matcher = PATH_PATTERN.matcher(value);
      if (!matcher.matches()) {
         throw new ParseException2(messages[3] + value, 3);
      }

      String baseName = matcher.group(1);
      String dims = matcher.group(2);

      if (dims == null) {
         dims = "";
      }

      ArrayList indices = new ArrayList();
      Matcher indexMatcher = INDEX_PATTERN.matcher(dims);
      while (indexMatcher.find()) {
         String numStr = indexMatcher.group(1);
         int num = numStr == null ? -1 : Integer.parseInt(numStr);
         indices.add(new Integer(num));
      }

      ElementRange root = lookupRegistry(baseName);
      // One slot per dimension plus one for the base template.
      this.entries = new Element2[indices.size() + 1];
      Element2 total = buildTree(root.element, indices, this.entries);
      return new ElementRange(total, root.start, indices.size());
   }

   private static Element2 buildTree(Element2 elem, ArrayList indices, Element2[] out) throws ParseException2 {
      return buildNode(elem, indices, indices.size() - 1, out);
   }

   /**
    * Builds from the last index, the outermost layer, down to level -1, the template. An index of
    * -1 yields an array with null elements and visits the level below only to fill entries; a
    * count n yields n subtrees. For indices [-1, 2], the value is a 2-item array whose items are
    * arrays with null elements.
    */
   private static Element2 buildNode(Element2 elem, ArrayList indices, int level, Element2[] out) throws ParseException2 {
      Element2[] children;
      int count;
      if (level == -1) {
         out[0] = elem;
         // Leaf slots hold the very template object from REGISTRY, not a copy, shared by every
         // declaration of that base until visit() replaces it.
         return elem;
      }
      out[level + 1] = new ElementArray((Element2[]) null, elem.getClass());
      Integer n = (Integer) indices.get(level);
      count = n.intValue();
      if (count == -1) {
         children = null;
         buildNode(elem, indices, level - 1, out);
      } else {
         children = new Element2[count];
         int idx = 0;
         while (idx < children.length) {
            children[idx] = buildNode(elem, indices, level - 1, out);
            ++idx;
         }
      }
      return new ElementArray(children, elem.getClass());
   }

   private static ElementRange lookupRegistry(String key) throws ParseException2 {
      ElementRange range = (ElementRange) REGISTRY.get(key);
      // With TABLE_PRIMARY zero, an unknown base name throws with code 3, the same code used when
      // PATH_PATTERN rejects the expression.
      if (ParseException2.TABLE_PRIMARY == 0) {
         if (range == null) {
            throw new ParseException2(messages[3] + key, 3);
         }
      }
      return range;
   }

   /**
    * @param name a name
    * @return true if the name is reserved: no value can be declared under it
    */
   public static boolean isReserved(String name) {
      return RESERVED_NAMES.contains(name);
   }

   /**
    * These give other classes of the package access to entries and value; setValueOf returns the
    * element it stored.
    */
   static Element2[] getEntries(PathExpression ctx) {
      return ctx.entries;
   }

   static Element2 peekValue(PathExpression ctx) {
      return ctx.value;
   }

   static Element2 setValueOf(PathExpression ctx, Element2 elem) {
      ctx.value = elem;
      return elem;
   }

   // First stage of the literal decoding: single-character strings get their only char masked.
   private static char[] decodeChars(String s) {
      // Only a one-char string is changed, its char XORed with 0x45; any other length is returned
      // as it is, and the loop body runs once.
      char[] buf = s.toCharArray();
      int length;
      do {
         length = buf.length;
         if (length != 1) {
            return buf;
         }
      } while (length == 0);
      buf[0] ^= 0x45;
      return buf;
   }

   // Second stage of the literal decoding: XOR every char with a rotating five-value key.
   private static String decodeString(char[] s) {
      // XORs each char in place with the key at its index modulo 5, so the length is kept, and
      // interns the result so equal texts share one String.
      int len = s.length;
      int count = 0;
      boolean check = true;
      while (true) {
         if (check) {
            if (len <= count) {
               return new String(s).intern();
            }
            check = false;
            continue;
         }
         char v = s[count];
         switch (count % 5) {
            case 0:
               v = (char)(v ^ 126);
               break;
            case 1:
               v = (char)(v ^ 22);
               break;
            case 2:
               v = (char)(v ^ 24);
               break;
            case 3:
               v = (char)(v ^ 30);
               break;
            default:
               v = (char)(v ^ 69);
               break;
         }
         s[count] = v;
         ++count;
         check = true;
      }
   }

   static {
      // Class load fills the seven messages, the three patterns, the ten base types of REGISTRY
      // and RESERVED_NAMES; no code here changes them afterwards.
      String[] tmp = new String[7];
      tmp[0] = decodeString(decodeChars(""));
      tmp[1] = decodeString(decodeChars(""));
      tmp[2] = decodeString(decodeChars(""));
      tmp[3] = decodeString(decodeChars(""));
      tmp[4] = decodeString(decodeChars(""));
      tmp[5] = decodeString(decodeChars(""));
      tmp[6] = decodeString(decodeChars(""));
      messages = tmp;

      NAME_PATTERN = Pattern.compile(decodeString(decodeChars("")));
      PATH_PATTERN = Pattern.compile(decodeString(decodeChars("")));
      INDEX_PATTERN = Pattern.compile(decodeString(decodeChars("")));

      REGISTRY = new HashMap();
      HashMap registry = REGISTRY;
      // String, boolean, wildcard and argument bases take TYPE_DEFAULT, while each of the seven
      // number bases carries the code fitsRange() checks.
      registry.put(decodeString(decodeChars("")),
         new ElementRange(new StringValue(""), TYPE_DEFAULT, 0));
      registry.put(decodeString(decodeChars("")),
         new ElementRange(new LongValue(0L), TYPE_INT8, 0));
      registry.put(decodeString(decodeChars("")),
         new ElementRange(new LongValue(0L), TYPE_INT16, 0));
      registry.put(decodeString(decodeChars("")),
         new ElementRange(new LongValue(0L), TYPE_INT32, 0));
      registry.put(decodeString(decodeChars("")),
         new ElementRange(new LongValue(0L), TYPE_UINT8, 0));
      registry.put(decodeString(decodeChars("")),
         new ElementRange(new LongValue(0L), TYPE_UINT16, 0));
      registry.put(decodeString(decodeChars("")),
         new ElementRange(new LongValue(0L), TYPE_UINT32, 0));
      registry.put(decodeString(decodeChars("")),
         new ElementRange(new BooleanValue(false), TYPE_DEFAULT, 0));
      registry.put(decodeString(decodeChars("")),
         new ElementRange(new WildcardNode(), TYPE_DEFAULT, 0));
      registry.put(decodeString(decodeChars("")),
         new ElementRange(new ArgNode(), TYPE_DEFAULT, 0));

      RESERVED_NAMES = new HashSet();
      HashSet reserved = RESERVED_NAMES;
      reserved.add(decodeString(decodeChars("")));
      reserved.add(decodeString(decodeChars("")));
      reserved.add(decodeString(decodeChars("")));
      reserved.add(decodeString(decodeChars("")));
      reserved.add(decodeString(decodeChars("")));
      reserved.add(decodeString(decodeChars("")));
      reserved.add(decodeString(decodeChars("")));
      reserved.add(decodeString(decodeChars("")));
      reserved.add(decodeString(decodeChars("")));
      reserved.add(decodeString(decodeChars("")));
      reserved.add(decodeString(decodeChars("")));
      reserved.add(decodeString(decodeChars("")));
      reserved.add(decodeString(decodeChars("")));
      reserved.add(decodeString(decodeChars("")));
      reserved.add(decodeString(decodeChars("")));
      reserved.add(decodeString(decodeChars("")));
      reserved.add(decodeString(decodeChars("")));
      reserved.add(decodeString(decodeChars("")));
      reserved.add(decodeString(decodeChars("")));
      reserved.add(decodeString(decodeChars("")));
      reserved.add(decodeString(decodeChars("")));
      reserved.add(decodeString(decodeChars("")));
      reserved.add(decodeString(decodeChars("")));
      reserved.add(decodeString(decodeChars("")));
      reserved.add(decodeString(decodeChars("")));
      reserved.add(decodeString(decodeChars("")));
      reserved.add(decodeString(decodeChars("")));
      reserved.add(decodeString(decodeChars("")));
      reserved.add(decodeString(decodeChars("")));
      reserved.add(decodeString(decodeChars("")));
      reserved.add(decodeString(decodeChars("")));
      reserved.add(decodeString(decodeChars("")));
      reserved.add(decodeString(decodeChars("")));
      reserved.add(decodeString(decodeChars("")));
      reserved.add(decodeString(decodeChars("")));
      reserved.add(decodeString(decodeChars("")));
      reserved.add(decodeString(decodeChars("")));
      reserved.add(decodeString(decodeChars("")));
      reserved.add(decodeString(decodeChars("")));
      reserved.add(decodeString(decodeChars("")));
      reserved.add(decodeString(decodeChars("")));
   }
}
