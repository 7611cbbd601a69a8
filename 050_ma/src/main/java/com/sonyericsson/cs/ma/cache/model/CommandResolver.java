/*
 * Declares, assigns, reads, checks and removes named script entries across three nested scopes: a
 * scope, its parent, and that parent's parent. Each public method collects Diagnostic objects in a
 * list and returns them wrapped in a Reply, so a CodedException becomes a diagnostic instead of
 * escaping to the caller. Values come from createAccessor, which parses a String expression or
 * wraps a Subject, while storeValue and lookupEntry resolve the "name[index]" form. The checkOnly
 * flag runs the same paths without full evaluation: expressions yield the parser's result, and a
 * missing name becomes a warning instead of a search of the parent scope.
 */
package com.sonyericsson.cs.ma.cache.model;

import com.sonyericsson.cs.generic.bytes.ByteUtils;
import com.velnenor.cs.generic.charset.StandardCharset;
import com.sonyericsson.cs.ma.expr.format.ExpressionParser;
import com.sonyericsson.cs.ma.expr.format.Tokenizer;
import com.sonyericsson.cs.ma.expr.format.ValueWrapper;
import com.sonyericsson.cs.ma.cache.engine.model.frame.Frame;
import com.sonyericsson.cs.ma.cache.engine.model.frame.Handle;
import com.sonyericsson.cs.ma.cache.engine.model.frame.Subject;
import com.sonyericsson.cs.ma.cache.engine.model.frame.Template;
import com.sonyericsson.cs.ma.dispatch.signature.Element;
import com.sonyericsson.cs.ma.codec.value.sequence.ArrayValue;
import com.sonyericsson.cs.ma.codec.value.sequence.ByteSequence;
import com.sonyericsson.cs.ma.codec.value.sequence.LongValue;
import com.sonyericsson.cs.ma.codec.value.sequence.NullValue;
import com.sonyericsson.cs.ma.codec.value.sequence.StringValue;
import com.sonyericsson.cs.ma.cache.engine.model.value.target.Container;
import com.sonyericsson.cs.ma.cache.engine.model.value.target.ExecutionContext;
import com.sonyericsson.cs.ma.cache.engine.model.value.target.ObjectWrapper;
import com.sonyericsson.cs.ma.cache.engine.model.value.target.Resolved;
import com.sonyericsson.cs.ma.cache.engine.script.ScriptText;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;

/**
 * Holds only static members, and every public method takes its scopes as arguments, so no state is
 * kept between calls apart from the two tag constants and the string table.
 */
class CommandResolver {
    // Strings are stored masked and unmasked once when the class is loaded.
    private static final String[] strings = {
            decode(toXor("")), decode(toXor("")), decode(toXor("")), decode(toXor("")), decode(toXor("")),
            decode(toXor("")), decode(toXor("")), decode(toXor("")), decode(toXor("")), decode(toXor("")),
            decode(toXor("")), decode(toXor("")), decode(toXor("")), decode(toXor("")), decode(toXor("")),
            decode(toXor("")), decode(toXor("")), decode(toXor("")), decode(toXor("")), decode(toXor("")),
            decode(toXor("")), decode(toXor("")), decode(toXor("")), decode(toXor("")), decode(toXor("")),
            decode(toXor("")), decode(toXor("")), decode(toXor("")), decode(toXor("")), decode(toXor(""))
    };
    /**
     * Both tags are compared with the requested type names in parseArguments; stringArrayTag is
     * the normalized form of strings[8], the same entry parseArguments treats as the text type and
     * registerMethod uses as the default type.
     */
    static final String byteArrayTag = ScriptText.normalize(decode(toXor("")));
    static final String stringArrayTag = ScriptText.normalize(strings[8]);

    /**
     * Tries each requested type in order and returns a typed reply for the first one the value
     * fits. A CodedException thrown inside the loop only moves on to the next type. If no type
     * fits, a severity 2 diagnostic naming the requested types is added. The numeric cases check
     * these ranges: TimeReply accepts -123..122, LongReply the signed 32-bit range, and CountReply
     * the unsigned 32-bit range 0..4294967295.
     */
    protected static Reply parseArguments(Scope scope, String expression, String[] types, boolean checkOnly) {
        ArrayList<Diagnostic> warnings = new ArrayList<>();
        try {
            // The expression is built once, before the loop; in check mode this gives the parser's
            // result and not an evaluated value.
            ValueWrapper value = createAccessor(expression, scope, warnings, checkOnly);
            // In check mode, a value whose node is a NullValue, or a call with no type list, ends
            // here with only the warnings gathered while parsing.
            if (checkOnly && (value.getNode().getClass() == NullValue.class || types == null)) {
                return new Reply(toResults(warnings));
            }
            for (int i = 0; i < types.length; i++) {
                String type = types[i];
                try {
                    if (type.equals(strings[8])) {
                        return new StringReply(value.asText(), toResults(warnings));
                    }
                    if (type.equals(strings[24])) {
                        return new BooleanReply(value.asBoolean(), toResults(warnings));
                    }
                    if (type.equals(strings[26])) {
                        long number = value.asLong();
                        // For example, 122 gives a TimeReply, while 123 throws, the exception is
                        // caught below, and the next requested type is tried.
                        if (number >= -123L && number <= 122L) {
                            return new TimeReply(number, toResults(warnings));
                        }
                        throw new CodedException(strings[20] + number + strings[25], 1);
                    }
                    if (type.equals(strings[21])) {
                        long number = value.asLong();
                        // These bounds are exactly Java's int range, so 2147483648 is rejected and
                        // the loop moves on.
                        if (number >= -2147483648L && number <= 2147483647L) {
                            return new LongReply(number, toResults(warnings));
                        }
                        throw new CodedException(strings[20] + number + strings[16], 1);
                    }
                    if (type.equals(strings[23])) {
                        // The value is rebuilt with checkOnly false, so the range test sees an
                        // evaluated number even during a check.
                        value = createAccessor(expression, scope, warnings, false);
                        long number = value.asLong();
                        // An unsigned 32-bit count: -1 and 4294967296 are both rejected.
                        if (number >= 0L && number <= 4294967295L) {
                            return new CountReply(number, toResults(warnings));
                        }
                        throw new CodedException(strings[20] + number + strings[27], 1);
                    }
                    if (type.equals(strings[17])) {
                        return new EntriesReply(value.asArray(), toResults(warnings));
                    }
                    if (type.equals(byteArrayTag)) {
                        Element node = value.getNode();
                        // An array value is first turned into its sequence, so both kinds of value
                        // go through the same checks below.
                        if (node instanceof ArrayValue) {
                            node = ((ArrayValue) node).asSequence();
                        }
                        // A non-empty sequence ends the check here; otherwise every element must
                        // be a LongValue in 0..255, and one bad element fails the whole type.
                        if (node instanceof ByteSequence && !((ByteSequence) node).isEmpty()) {
                            if (checkOnly) {
                                return new Reply(toResults(warnings));
                            }
                            Element[] elements = ((ByteSequence) node).getElements();
                            byte[] bytes = new byte[elements.length];
                            for (int j = 0; j < elements.length; j++) {
                                Element element = elements[j];
                                if (!(element instanceof LongValue)) {
                                    throw new CodedException(strings[18], 1);
                                }
                                long octet = ((LongValue) element).getValue();
                                if (octet < 0L || octet > 255L) {
                                    throw new CodedException(strings[18], 1);
                                }
                                // The range check above guarantees that the narrowing cast to int
                                // loses nothing.
                                bytes[j] = ByteUtils.unsignedByteToSignedByte((int) octet);
                            }
                            return new BytesReply(bytes, toResults(warnings));
                        }
                        // An empty byte range yields a zero-length array, while any other empty
                        // sequence is rejected just below.
                        if (node instanceof ByteSequence && ((ByteSequence) node).isByteRange()) {
                            return new BytesReply(new byte[0], toResults(warnings));
                        }
                        if (node instanceof ByteSequence && ((ByteSequence) node).isEmpty()) {
                            throw new CodedException(strings[22], 1);
                        }
                        // Any value that is not a sequence fails this type.
                        throw new CodedException(strings[15], 1);
                    }
                    if (type.equals(stringArrayTag)) {
                        Element node = value.getNode();
                        // Check mode returns before the elements are examined, and an empty
                        // sequence returns a plain Reply with no array.
                        if (node instanceof ByteSequence) {
                            if (checkOnly) {
                                return new Reply(toResults(warnings));
                            }
                            if (((ByteSequence) node).isEmpty()) {
                                return new Reply(toResults(warnings));
                            }
                            Element[] elements = ((ByteSequence) node).getElements();
                            String[] texts = new String[elements.length];
                            for (int j = 0; j < elements.length; j++) {
                                Element element = elements[j];
                                // Every element must be a StringValue; a single other element
                                // fails this type.
                                if (!(element instanceof StringValue)) {
                                    throw new CodedException(strings[19], 1);
                                }
                                texts[j] = ((StringValue) element).getValue();
                            }
                            return new StringArrayReply(texts, toResults(warnings));
                        }
                        throw new CodedException(strings[15], 1);
                    }
                } catch (CodedException e) {
                    // The value does not fit this type; try the next one.
                }
            }
            // No requested type fits: report all of them.
            StringBuilder builder = new StringBuilder(100);
            // Builds the text of the final diagnostic from the requested type names, in the order
            // they were given.
            for (int i = 0; i < types.length; i++) {
                builder.append(types[i]);
                builder.append("");
            }
            builder.setLength(builder.length() - 1);
            warnings.add(new Diagnostic(2, 1, strings[14] + builder));
        } catch (CodedException e) {
            warnings.add(e.toStatus());
        }
        return new Reply(toResults(warnings));
    }

    /**
     * Declares name as a new Invocation at the given level. Clashes are checked from the outermost
     * scope inward. A name already in the root scope at level 3 counts as a redeclaration: the
     * initial value is assigned, or nothing happens if there is none. Any other clash returns a
     * severity 2 diagnostic and stores nothing.
     */
    public static Reply registerMethod(Scope scope, Scope valueScope, String name, String type, int level,
            boolean optional, Object initialValue, int offset, boolean checkOnly) {
        String declaredType = type;
        // A missing type defaults to the same entry that parseArguments treats as text.
        if (declaredType == null) {
            declaredType = strings[8];
        }
        ArrayList<Diagnostic> warnings = new ArrayList<>();
        try {
            Scope parent = scope.getParent();
            Scope root = parent.getParent();
            // The root is checked first, so a level-3 redeclaration is handled before the parent
            // and scope checks could report a clash.
            if (root.findSymbol(name) != null) {
                if (level == 3) {
                    if (initialValue != null) {
                        return assignValue(scope, valueScope, name, initialValue, checkOnly);
                    }
                    return new Reply(toResults(warnings));
                }
                return new Reply(new Diagnostic(2, 2, strings[12] + name));
            }
            if (parent.findSymbol(name) != null) {
                return new Reply(new Diagnostic(2, 2, strings[11] + name));
            }
            if (scope.findSymbol(name) != null) {
                return new Reply(new Diagnostic(2, 2, strings[10] + name));
            }
            Invocation invocation = new Invocation(name, declaredType, optional);
            // The initial value is checked against the new entry before it is stored; if checkArgs
            // throws a CodedException, the switch is skipped and the name stays undeclared.
            if (initialValue != null) {
                invocation.checkArgs(createAccessor(initialValue, valueScope, warnings, checkOnly).getNode(), warnings,
                        checkOnly, offset);
            }
            // level 1 declares in this scope, 2 in its parent, 3 in the root scope
            switch (level) {
                case 1:
                    scope.putSymbol(name, invocation);
                    break;
                case 2:
                    parent.putSymbol(name, invocation);
                    break;
                case 3:
                    root.putSymbol(name, invocation);
                    break;
                default:
                    // An unknown level throws a RuntimeException, which the CodedException handler
                    // does not catch, so it reaches the caller.
                    throw new RuntimeException(strings[9] + level);
            }
        } catch (CodedException e) {
            warnings.add(e.toStatus());
        }
        return new Reply(toResults(warnings));
    }

    /**
     * The name is resolved in scope, while an ordinary value is evaluated in valueScope.
     * resolveObject handles the special marker value first; a null result means the value is
     * evaluated normally.
     */
    public static Reply assignValue(Scope scope, Scope valueScope, String name, Object value, boolean checkOnly) {
        ArrayList<Diagnostic> warnings = new ArrayList<>();
        try {
            ValueWrapper wrapper = resolveObject(scope, name, value, checkOnly, warnings);
            if (wrapper == null) {
                wrapper = createAccessor(value, valueScope, warnings, checkOnly);
            }
            storeValue(scope, name, wrapper.getNode(), -1, warnings, checkOnly);
        } catch (CodedException e) {
            warnings.add(e.toStatus());
        }
        return new Reply(toResults(warnings));
    }

    /**
     * Acts only when value is the String equal to strings[5]. It then takes the target's current
     * element, and if that element is a sequence, replaces it with a fresh instance of the
     * sequence's element type made by reflection. Returns null in every other case so the caller
     * evaluates the value itself.
     */
    private static ValueWrapper resolveObject(Scope scope, String name, Object value, boolean checkOnly,
            ArrayList<Diagnostic> warnings) throws CodedException {
        Element element = null;
        if (value instanceof String && value.equals(strings[5])) {
            element = resolveTarget(scope, name, checkOnly, warnings);
            if (element instanceof ByteSequence) {
                try {
                    // Class.newInstance needs an accessible no-argument constructor; if
                    // construction fails, the sequence itself is used.
                    element = (Element) ((ByteSequence) element).getType().newInstance();
                } catch (InstantiationException | IllegalAccessException e) {
                    // keep the sequence itself
                }
            }
        }
        ValueWrapper wrapper = null;
        if (element != null) {
            wrapper = new ValueWrapper(element);
        }
        return wrapper;
    }

    /**
     * A null name, or a name with no entry, yields null.
     */
    private static Element resolveTarget(Scope scope, String name, boolean checkOnly, ArrayList<Diagnostic> warnings)
            throws CodedException {
        Element element = null;
        if (name != null) {
            String baseName = name;
            // 91 is the character code of '['. The suffix is stripped only when '[' appears and
            // the name ends with ']', so "a[3]" becomes "a" while "a[3" is looked up whole.
            if (name.indexOf(91) > -1 && name.endsWith(String.valueOf(']'))) {
                baseName = name.substring(0, name.indexOf(91));
            }
            Invocation invocation = lookupEntry(scope, baseName, checkOnly, warnings);
            if (invocation != null) {
                element = invocation.getValue();
            }
        }
        return element;
    }

    /**
     * The template is turned into a Container and checked against the existing entry for name.
     * valueScope is not used, and an unknown name in check mode only adds a warning.
     */
    public static Reply assignTemplate(Scope scope, Scope valueScope, String name, Template template,
            boolean checkOnly) {
        ArrayList<Diagnostic> warnings = new ArrayList<>();
        try {
            Resolved resolved = wrapType(template);
            Invocation invocation = lookupEntry(scope, name, checkOnly, warnings);
            if (invocation != null) {
                invocation.checkArgs(resolved, warnings, checkOnly, -1);
            }
        } catch (CodedException e) {
            warnings.add(e.toStatus());
        }
        return new Reply(toResults(warnings));
    }

    /**
     * The marker name strings[5] is accepted without checks. For "name[expr]", the index
     * expression is evaluated in scope before the base name is looked up, and a false result from
     * checkIndexBounds becomes the strings[4] error.
     */
    public static Reply validateAccess(Scope scope, String value, boolean checkOnly) {
        String name = value;
        ArrayList<Diagnostic> warnings = new ArrayList<>();
        if (!name.equals(strings[5])) {
            try {
                boolean indexed = false;
                int index = -1;
                if (name.indexOf(91) > -1 && name.endsWith(String.valueOf(']'))) {
                    // For "list[i+1]", the text between the first '[' and the final ']' is "i+1";
                    // it is evaluated, and the long result is cast to int.
                    index = (int) createAccessor(name.substring(name.indexOf(91) + 1, name.length() - 1), scope,
                            warnings, checkOnly).asLong();
                    name = name.substring(0, name.indexOf(91));
                    indexed = true;
                }
                if (!checkIndexBounds(indexed, lookupEntry(scope, name, checkOnly, warnings), index, scope,
                        checkOnly)) {
                    throw new CodedException(strings[4], 1);
                }
            } catch (CodedException e) {
                warnings.add(e.toStatus());
            }
        }
        return new Reply(toResults(warnings));
    }

    /**
     * Goes through the same steps as validateAccess and gives the same reply for the same input.
     */
    public static Reply checkAccess(Scope scope, String value, boolean checkOnly) {
        String name = value;
        ArrayList<Diagnostic> warnings = new ArrayList<>();
        if (!name.equals(strings[5])) {
            try {
                boolean indexed = false;
                int index = -1;
                if (name.indexOf(91) > -1 && name.endsWith(String.valueOf(']'))) {
                    index = (int) createAccessor(name.substring(name.indexOf(91) + 1, name.length() - 1), scope,
                            warnings, checkOnly).asLong();
                    name = name.substring(0, name.indexOf(91));
                    indexed = true;
                }
                if (!checkIndexBounds(indexed, lookupEntry(scope, name, checkOnly, warnings), index, scope,
                        checkOnly)) {
                    throw new CodedException(strings[4], 1);
                }
            } catch (CodedException e) {
                warnings.add(e.toStatus());
            }
        }
        return new Reply(toResults(warnings));
    }

    /**
     * Returns true for an unindexed entry holding an ExecutionContext, and throws if such an entry
     * is indexed. For an indexed sequence, the size comes from the declared signature "type[size]"
     * and not from the live value: with size 4, indices 0..3 pass and 4 or -1 throw. The result is
     * then true only if the signature's base equals strings[28]. A null entry gives false.
     */
    private static boolean checkIndexBounds(boolean indexed, Invocation invocation, int index, Scope scope,
            boolean checkOnly) throws CodedException {
        boolean result = false;
        if (invocation != null && invocation.getValue() instanceof ExecutionContext) {
            if (indexed) {
                throw new CodedException(MessageFormat.format(strings[29], new Object[]{""}) + invocation.getName(), 2);
            }
            result = true;
        }
        if (indexed && invocation != null && invocation.getValue() instanceof ByteSequence) {
            String signature = invocation.getSignature();
            if (signature.indexOf(91) > -1 && signature.endsWith(String.valueOf(']'))) {
                // The size expression gets a throwaway warnings list, so diagnostics from parsing
                // the signature never reach the caller.
                int size = (int) createAccessor(signature.substring(signature.indexOf(91) + 1, signature.length() - 1),
                        scope, new ArrayList<>(), checkOnly).asLong();
                String baseName = signature.substring(0, signature.indexOf(91));
                if (size - 1 < index || index < 0) {
                    throw new CodedException(MessageFormat.format(strings[1], new Object[]{String.valueOf(index)})
                            + invocation.getName(), 2);
                }
                if (baseName.equals(strings[28])) {
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * First tries to store the bytes as one text value, mapping each byte to one ISO-8859-1
     * character. If that reply has a failure, the bytes are stored again as a sequence of
     * LongValue elements, and the first attempt's diagnostics are dropped.
     */
    public static Reply setBytes(Scope scope, String name, byte[] bytes, int offset, boolean checkOnly) {
        ArrayList<Diagnostic> warnings = new ArrayList<>();
        storeValue(scope, name,
                new StringValue(ByteUtils.bytesToString(bytes, StandardCharset.ISO_8859_1_CHARSET, false)), offset,
                warnings, checkOnly);
        Reply reply = new Reply(toResults(warnings));
        if (reply.hasFailure()) {
            // Not a text target: store the bytes as a sequence of numbers instead.
            ArrayList<Diagnostic> retryWarnings = new ArrayList<>();
            Element[] elements = new Element[bytes.length];
            for (int i = 0; i < elements.length; i++) {
                elements[i] = new LongValue(ByteUtils.signedByteToUnsignedByte(bytes[i]));
            }
            storeValue(scope, name, new ByteSequence(elements, LongValue.class), offset, retryWarnings, checkOnly);
            return new Reply(toResults(retryWarnings));
        }
        return reply;
    }

    /**
     * Each string is wrapped as a StringValue, and the whole array is stored as one sequence with
     * no offset (-1).
     */
    public static Reply setStrings(Scope scope, String name, String[] newValue, boolean checkOnly) {
        ArrayList<Diagnostic> warnings = new ArrayList<>();
        Element[] elements = new Element[newValue.length];
        for (int i = 0; i < elements.length; i++) {
            elements[i] = new StringValue(newValue[i]);
        }
        storeValue(scope, name, new ByteSequence(elements, StringValue.class), -1, warnings, checkOnly);
        return new Reply(toResults(warnings));
    }

    /**
     * Resolves the base name, checks the optional flag, then hands the value to checkArgs, or to
     * checkArgsAt for an indexed name. It never throws a CodedException: every failure ends up in
     * warnings. In check mode an unknown name only warns, and nothing is stored.
     */
    private static void storeValue(Scope scope, String name, Element value, int offset,
            Collection<Diagnostic> warnings, boolean checkOnly) {
        try {
            String baseName = name;
            int index = -1;
            boolean indexed = false;
            if (name.indexOf(91) > -1 && name.endsWith(String.valueOf(']'))) {
                indexed = true;
                baseName = name.substring(0, name.indexOf(91));
            }
            Invocation invocation = lookupEntry(scope, baseName, checkOnly, warnings);
            if (invocation != null) {
                if (indexed) {
                    // Only a sequence value can be indexed.
                    if (!(invocation.getValue() instanceof ByteSequence)) {
                        throw new CodedException(strings[0] + baseName, 2);
                    }
                    index = (int) createAccessor(name.substring(name.indexOf("") + 1, name.length() - 1), scope,
                            new ArrayList<>(), checkOnly).asLong();
                    // Unlike checkIndexBounds, this bound comes from the live sequence size, so
                    // index must lie in 0..size-1.
                    int size = ((ByteSequence) invocation.getValue()).size();
                    if (index < 0 || size <= index) {
                        throw new CodedException(MessageFormat.format(strings[1], new Object[]{String.valueOf(index)})
                                + baseName, 2);
                    }
                }
                // An optional entry rejects every store; this test runs after the index checks, so
                // an index error is reported first.
                if (invocation.isOptional()) {
                    throw new CodedException(strings[3] + baseName, 2);
                }
                if (!indexed) {
                    try {
                        invocation.checkArgs(value, warnings, checkOnly, offset);
                    } catch (ClassCastException e) {
                        throw new CodedException(strings[2] + baseName, 2);
                    }
                } else {
                    invocation.checkArgsAt(value, index, warnings, checkOnly, offset);
                }
            }
        } catch (CodedException e) {
            warnings.add(e.toStatus());
        }
    }

    /**
     * Searches scope first. In check mode, a missing name adds a severity 1 warning and returns
     * null. Otherwise the parent is searched, but never the root, and a name missing from both
     * throws a CodedException.
     */
    private static Invocation lookupEntry(Scope scope, String name, boolean checkOnly,
            Collection<Diagnostic> warnings) throws CodedException {
        Invocation invocation = scope.findSymbol(name);
        if (invocation == null) {
            if (checkOnly) {
                warnings.add(new Diagnostic(1, 2, strings[7] + name));
                return null;
            }
            Invocation inherited = scope.getParent().findSymbol(name);
            if (inherited == null) {
                throw new CodedException(strings[6] + name, 2);
            }
            return inherited;
        }
        return invocation;
    }

    /**
     * Always looks up in check mode, so only scope itself is searched, and the result is null when
     * the name is absent there.
     */
    public static String getSignature(Scope scope, String name) {
        String signature = null;
        try {
            Invocation invocation = lookupEntry(scope, name, true, new ArrayList<>());
            if (invocation != null) {
                signature = invocation.getSignature();
            }
        } catch (CodedException e) {
            // unknown names have no signature
        }
        return signature;
    }

    /**
     * Like getSignature, this finds only names in scope itself; a name held only by the parent
     * returns false.
     */
    public static boolean exists(Scope scope, String name) {
        Invocation invocation;
        try {
            invocation = lookupEntry(scope, name, true, new ArrayList<>());
        } catch (CodedException e) {
            return false;
        }
        if (invocation == null) {
            return false;
        }
        return true;
    }

    /**
     * The entry is refreshed and not removed, so it stays declared; checkExists is what removes
     * names.
     */
    public static Reply deleteEntry(Scope scope, String name, boolean checkOnly) {
        ArrayList<Diagnostic> warnings = new ArrayList<>();
        try {
            Invocation invocation = lookupEntry(scope, name, checkOnly, warnings);
            if (invocation != null) {
                invocation.refresh();
            }
        } catch (CodedException e) {
            warnings.add(e.toStatus());
        }
        return new Reply(toResults(warnings));
    }

    /**
     * Removes name from scope, or failing that, from the parent unless checkOnly. The scope
     * removal happens even in check mode. A missing name gives severity 1 in check mode and
     * severity 2 otherwise.
     */
    public static Reply checkExists(Scope scope, String name, boolean checkOnly) {
        boolean found = scope.removeSymbol(name);
        Diagnostic[] diagnostics = new Diagnostic[0];
        if (!found) {
            if (checkOnly) {
                diagnostics = new Diagnostic[]{new Diagnostic(1, 2, strings[7] + name)};
            } else if (!scope.getParent().removeSymbol(name)) {
                diagnostics = new Diagnostic[]{new Diagnostic(2, 2, strings[6] + name)};
            }
        }
        return new Reply(diagnostics);
    }

    /**
     * A String is tokenized against scope and parsed, and a Subject is wrapped through wrapType.
     * Any other type throws a CodedException naming its class.
     */
    private static ValueWrapper createAccessor(Object expression, Scope scope, Collection<Diagnostic> warnings,
            boolean checkOnly) throws CodedException {
        if (expression instanceof String) {
            Tokenizer tokenizer = new Tokenizer((String) expression, warnings, scope);
            ExpressionParser expressionParser = new ExpressionParser(tokenizer.getTokens());
            return checkOnly ? expressionParser.getResult() : expressionParser.evaluate();
        }
        if (expression instanceof Subject) {
            Resolved resolved = wrapType((Subject) expression);
            return new ValueWrapper(resolved);
        }
        throw new CodedException(strings[13] + expression.getClass().getName(), 2);
    }

    /**
     * Frame maps to ExecutionContext, Handle to ObjectWrapper, and Template to an empty Container
     * that uses nothing from the template. The tests run in that order, so an object matching more
     * than one gets the first mapping.
     */
    private static Resolved wrapType(Subject subject) throws CodedException {
        if (subject instanceof Frame) {
            return new ExecutionContext((Frame) subject);
        }
        if (subject instanceof Handle) {
            return new ObjectWrapper((Handle) subject);
        }
        if (subject instanceof Template) {
            return new Container();
        }
        throw new CodedException(strings[13] + subject.getClass().getName(), 2);
    }

    /**
     * Copies the diagnostics in insertion order; an empty list gives a zero-length array.
     */
    private static Diagnostic[] toResults(ArrayList<Diagnostic> warnings) {
        Diagnostic[] diagnostics = new Diagnostic[warnings.size()];
        warnings.toArray(diagnostics);
        return diagnostics;
    }

    /**
     * Splits on commas that are outside parentheses, braces and quotes.
     */
    public static String[] splitArguments(String arguments) {
        // A null input returns null instead of an empty array.
        if (arguments == null) {
            return null;
        }
        ArrayList<String> parts = new ArrayList<>();
        int start = 0;
        int parens = 0;
        int braces = 0;
        boolean inQuotes = false;
        for (int i = 0; i < arguments.length(); i++) {
            // At the first position the previous character is the first character itself, so a
            // leading quote still toggles the quoted state.
            char previous = i > 0 ? arguments.charAt(i - 1) : arguments.charAt(0);
            char current = arguments.charAt(i);
            if (current == '(' && !inQuotes) {
                parens++;
            } else if (current == ')' && !inQuotes) {
                parens--;
            } else if (current == '{' && !inQuotes) {
                braces++;
            } else if (current == '}' && !inQuotes) {
                braces--;
            } else if (current == '"') {
                // A quote preceded by a backslash does not toggle the state, so "a\",b" stays one
                // argument.
                if (previous != '\\') {
                    inQuotes = !inQuotes;
                }
            } else if (current == ',' && parens == 0 && braces == 0 && !inQuotes) {
                parts.add(arguments.substring(start, i));
                start = i + 1;
            }
        }
        // A trailing comma adds an empty final part, so "a," gives "a" and "".
        if (arguments.charAt(arguments.length() - 1) != ',') {
            parts.add(arguments.substring(start, arguments.length()));
        } else {
            parts.add("");
        }
        if (parts.size() == 0) {
            return null;
        }
        String[] result = new String[parts.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = parts.get(i);
        }
        return result;
    }

    /**
     * Only a one-character input is changed, by XOR of that character with 0x41; any other input
     * is returned as its plain characters.
     */
    private static char[] toXor(String str) {
        char[] chars = str.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x41;
        }
        return chars;
    }

    /**
     * XORs each character in place with a key chosen by its position modulo 5, cycling through
     * five keys, then interns the result so equal texts share one instance.
     */
    private static String decode(char[] buf) {
        for (int i = 0; i < buf.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 49;
                    break;
                case 1:
                    key = 1;
                    break;
                case 2:
                    key = 54;
                    break;
                case 3:
                    key = 47;
                    break;
                default:
                    key = 65;
                    break;
            }
            buf[i] = (char) (buf[i] ^ key);
        }
        return new String(buf).intern();
    }
}
