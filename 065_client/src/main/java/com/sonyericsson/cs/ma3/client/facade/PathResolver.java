/*
 * Resolves named parameters across a chain of ValueContext scopes and turns expression strings or
 * command objects into typed values. toResolver parses strings with QueryParser and
 * QueryTreeBuilder. The result is then either checked against a list of accepted type tags
 * (resolveTypedArguments) or written into a Parameter found by findNode, which searches the given
 * context and, in strict mode, its parent. Each operation gathers ExpressionError entries in a
 * list and wraps them in a ResponseBatch, so a ResultException becomes an entry instead of
 * escaping. The permissive flag selects lenient parsing and turns missing names into warnings;
 * splitArguments separately cuts argument text at top-level commas.
 */
package com.sonyericsson.cs.ma3.client.facade;

import com.sonyericsson.cs.common.utils.ByteUtils;
import com.sonyericsson.cs.ma3.client.facade.command.Command;
import com.sonyericsson.cs.ma3.client.facade.command.CommandValue;
import com.sonyericsson.cs.ma3.client.facade.command.ExtraCommand;
import com.sonyericsson.cs.ma3.client.facade.command.PlainCommand;
import com.sonyericsson.cs.ma3.client.invocation.ValueNode;
import com.sonyericsson.cs.ma3.client.element.composite.ArrayType;
import com.sonyericsson.cs.ma3.client.element.composite.CompositeElement;
import com.sonyericsson.cs.ma3.client.element.composite.EndMarkerType;
import com.sonyericsson.cs.ma3.client.element.composite.LongValue;
import com.sonyericsson.cs.ma3.client.element.composite.StringValue;
import com.sonyericsson.cs.ma3.client.facade.node.invocation.EmptyValue;
import com.sonyericsson.cs.ma3.client.facade.node.invocation.ExtraDataType;
import com.sonyericsson.cs.ma3.client.facade.node.invocation.InvocationValue;
import com.sonyericsson.cs.ma3.client.facade.node.invocation.ScalarValue;
import com.sonyericsson.cs.ma3.client.c.result.QueryParser;
import com.sonyericsson.cs.ma3.client.c.result.QueryTreeBuilder;
import com.sonyericsson.cs.ma3.client.c.result.TypedValue;
import com.sonyericsson.cs.ma3.client.script.ClientUtils;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;

/**
 * Holds only static members and no instance state; the methods share nothing but the constants
 * below and the strings table.
 */
class PathResolver {

    /**
     * Type tags compared against the fmt entries in resolveTypedArguments; they are assigned in
     * the static block at the end of the class, not here.
     */
    public static final String TYPE_STRING;
    public static final String TYPE_BYTE_ARRAY;
    public static final String TYPE_BOOLEAN;
    public static final String TYPE_INT8;
    public static final String TYPE_INT32;
    public static final String TYPE_UINT32;
    public static final String TYPE_STRING_ARRAY;
    public static final String TYPE_ERROR_BATCH;
    /**
     * Scope selectors for registerMember: local puts the entry in the given context, parent in its
     * parent, root in the parent's parent.
     */
    public static final int SCOPE_LOCAL = 1;
    public static final int SCOPE_PARENT = 2;
    public static final int SCOPE_ROOT = 3;
    /**
     * Delimiters used by splitArguments and by the "name[index]" detection, which requires an open
     * bracket somewhere and a close bracket as the last character.
     */
    public static final char OPEN_PAREN = '(';
    public static final char CLOSE_PAREN = ')';
    public static final char OPEN_BRACE = '{';
    public static final char CLOSE_BRACE = '}';
    public static final char OPEN_BRACKET = '[';
    public static final char CLOSE_BRACKET = ']';
    public static final char COMMA = ',';
    public static final char QUOTE = '"';
    public static final char BACKSLASH = '\\';
    /**
     * Message texts addressed by position throughout the class, so reordering or removing entries
     * changes which text each error carries; built when the class initialises, before the static
     * block runs.
     */
    private static final String[] strings = new String[] {
        decodeString( decodeChars( "" )),
        decodeString( decodeChars( "" )),
        decodeString( decodeChars( "" )),
        decodeString( decodeChars( "" )),
        decodeString( decodeChars( "" )),
        decodeString( decodeChars( "" )),
        decodeString( decodeChars( "" )),
        decodeString( decodeChars( "" )),
        decodeString( decodeChars( "" )),
        decodeString( decodeChars( "" )),
        decodeString( decodeChars( "" )),
        decodeString( decodeChars( "" )),
        decodeString( decodeChars( "" )),
        decodeString( decodeChars( "" )),
        decodeString( decodeChars( "" )),
        decodeString( decodeChars( "" )),
        decodeString( decodeChars( "" )),
        decodeString( decodeChars( "" )),
        decodeString( decodeChars( "" )),
        decodeString( decodeChars( "" )),
        decodeString( decodeChars( "" )),
        decodeString( decodeChars( "" )),
        decodeString( decodeChars( "" )),
        decodeString( decodeChars( "" )),
        decodeString( decodeChars( "" )) };

    /**
     * Resolves str in ctx, then tries each tag in fmt in order and returns the first result that
     * fits; a ResultException thrown while trying one tag is swallowed so the next tag is tried.
     * Only a failure in the first toResolver call reaches the outer catch. If no tag fits, an
     * error listing every tag is added and only the status entries are returned.
     */
    protected static ResponseBatch resolveTypedArguments( ValueContext ctx, String str, String[] fmt,
            boolean permissive ) {
        ArrayList<ExpressionError> verify = new ArrayList<ExpressionError>();

        try {
            TypedValue tmp = toResolver( str, ctx, verify, permissive );
            // In permissive mode an end-marker value, or no format list at all, ends resolution
            // with the gathered statuses and no typed value.
            if( permissive
                    && ( tmp.getWrapped().getClass() == EndMarkerType.class || fmt == null ) ) {
                return new ResponseBatch( toStatusArray( verify ));
            }
            for( int i = 0; i < fmt.length; i++ ) {
                try {
                    if( fmt[i].equals( TYPE_STRING ) ) {
                        return new StringResult( tmp.getAsString(), toStatusArray( verify ));
                    } else if( fmt[i].equals( TYPE_BOOLEAN ) ) {
                        return new BooleanResult( tmp.getBooleanValue(), toStatusArray( verify ));
                    } else if( fmt[i].equals( TYPE_INT8 ) ) {
                        long v = tmp.getLongValue();
                        // Values outside this window are rejected for this tag, which lets the
                        // loop fall through to the next tag in fmt.
                        if( v >= -123L && v <= 122 ) {
                            return new Int8Result( v, toStatusArray( verify ));
                        } else {
                            throw new ResultException( strings[5] + v + strings[6], 1 );
                        }
                    } else if( fmt[i].equals( TYPE_INT32 ) ) {
                        long v = tmp.getLongValue();
                        if( v >= Integer.MIN_VALUE && v <= Integer.MAX_VALUE ) {
                            return new IntResult( v, toStatusArray( verify ));
                        } else {
                            throw new ResultException( strings[5] + v + strings[10], 1 );
                        }
                    } else if( fmt[i].equals( TYPE_UINT32 ) ) {
                        // The unsigned tag resolves the expression again in strict mode, appending
                        // any new errors to the same verify list as the first pass; for example,
                        // 4294967295 is accepted and 4294967296 or -1 fall through to the next
                        // tag.
                        tmp = toResolver( str, ctx, verify, false );
                        long v = tmp.getLongValue();
                        if( v >= 0 && v <= 4294967295L ) {
                            return new UInt32Result( v, toStatusArray( verify ));
                        } else {
                            throw new ResultException( strings[5] + v + strings[3], 1 );
                        }
                    } else if( fmt[i].equals( TYPE_ERROR_BATCH ) ) {
                        return new ErrorBatch( tmp.getChildren(), toStatusArray( verify ));
                    } else if( fmt[i].equals( TYPE_BYTE_ARRAY ) ) {
                        // An array wrapper is unwrapped first so the composite inside it is
                        // examined.
                        ValueNode value = tmp.getWrapped();
                        if( value instanceof ArrayType ) {
                            value = ( (ArrayType)value ).unwrap();
                        }
                        if( value instanceof CompositeElement && !( (CompositeElement)value ).isEmpty() ) {
                            // Permissive mode only checks that a non-empty composite is present
                            // and does not convert its elements.
                            if( permissive ) {
                                return new ResponseBatch( toStatusArray( verify ));
                            }
                            ValueNode[] nodes = ( (CompositeElement)value ).getElements();
                            byte[] buf = new byte[nodes.length];
                            // Each element must be a LongValue between 0 and 255 inclusive; one
                            // element of another type or out of range rejects this tag for the
                            // whole array, so elements 12 and 256 produce no bytes at all.
                            for( int j = 0; j < nodes.length; j++ ) {
                                ValueNode node = nodes[j];
                                if( node instanceof LongValue ) {
                                    long v = ( (LongValue)node ).getValue();
                                    if( v >= 0 && v <= 255 ) {
                                        buf[j] = ByteUtils.toByte( (int)v );
                                    } else {
                                        throw new ResultException( strings[7], 1 );
                                    }
                                } else {
                                    throw new ResultException( strings[7], 1 );
                                }
                            }
                            return new BytesResult( buf, toStatusArray( verify ));
                        } else if( value instanceof CompositeElement && ( (CompositeElement)value ).isByteRange() ) {
                            return new BytesResult( new byte[0], toStatusArray( verify ));
                        } else if( value instanceof CompositeElement && ( (CompositeElement)value ).isEmpty() ) {
                            throw new ResultException( strings[8], 1 );
                        } else {
                            throw new ResultException( strings[4], 1 );
                        }
                    } else if( fmt[i].equals( TYPE_STRING_ARRAY ) ) {
                        ValueNode value = tmp.getWrapped();

                        // Strict mode with a non-empty composite converts every element, each of
                        // which must be a StringValue; an empty composite returns the statuses
                        // with no array.
                        if( value instanceof CompositeElement ) {
                            if( permissive ) {
                                return new ResponseBatch( toStatusArray( verify ));
                            }

                            if( ( (CompositeElement)value ).isEmpty() ) {
                                return new ResponseBatch( toStatusArray( verify ));
                            }

                            ValueNode[] nodes = ( (CompositeElement)value ).getElements();
                            String[] strAry = new String[nodes.length];
                            for( int j = 0; j < nodes.length; j++ ) {
                                ValueNode node = nodes[j];
                                if( node instanceof StringValue ) {
                                    strAry[j] = ( (StringValue)node ).getValue();
                                } else {
                                    throw new ResultException( strings[9], 1 );
                                }
                            }
                            return new StringArrayResult( strAry, toStatusArray( verify ));
                        } else {
                            throw new ResultException( strings[4], 1 );
                        }
                    }
                }
                catch( ResultException ex ) {
                    // Ignore and try next value type
                }
            }
            // Builds the list of tried tags for the no-match error added to verify.
            StringBuilder sbuf = new StringBuilder( 100 );
            for( int j = 0; j < fmt.length; j++ ) {
                sbuf.append( fmt[j] );
                sbuf.append( "" );
            }
            sbuf.setLength( sbuf.length() - 1 );
            verify.add( new ExpressionError( 2, 1, strings[2] + sbuf ));
        }
        catch( ResultException ex ) {
            verify.add( ex.toErrorResponse() );
        }
        return new ResponseBatch( toStatusArray( verify ));
    }

    /**
     * Declares name in the scope chosen by mode, after checking that it is not yet defined in ctx,
     * its parent or the root, which is the parent's parent, so ctx must have two ancestors.
     * Redefining a root entry with mode root and a value delegates to setValue instead of failing.
     * An unknown mode throws a RuntimeException that is not caught here, and by then val has
     * already been resolved.
     */
    public static ResponseBatch registerMember( ValueContext ctx, ValueContext pCtx, String name, String expr,
            int mode, boolean lazy, Object val, int dim, boolean force ) {
        // A missing expression defaults to the plain string type tag.
        if( expr == null ) {
            expr = TYPE_STRING;
        }

        ArrayList<ExpressionError> verify = new ArrayList<ExpressionError>();
        try {
            ValueContext parentCtx = ctx.getParent();
            ValueContext rootCtx = parentCtx.getParent();
            // The root check comes first so a root name with mode root is treated as an update,
            // while any other mode reports it as already defined.
            if( rootCtx.findEntry( name ) != null ) {
                if( mode == SCOPE_ROOT ) {
                    if( val != null ) {
                        return setValue( ctx, pCtx, name, val, force );
                    } else {
                        return new ResponseBatch( toStatusArray( verify ));
                    }
                } else {
                    return new ResponseBatch( new ExpressionError( 2, 2, strings[21] + name ));
                }
            } else if( parentCtx.findEntry( name ) != null ) {
                return new ResponseBatch( new ExpressionError( 2, 2, strings[18] + name ));
            } else if( ctx.findEntry( name ) != null ) {
                return new ResponseBatch( new ExpressionError( 2, 2, strings[19] + name ));
            }

            Parameter pm = new Parameter( name, expr, lazy );
            if( val != null ) {
                // The initial value is resolved in pCtx, not in the context that will own the
                // entry, and applied before the entry is stored.
                ValueNode value = toResolver( val, pCtx, verify, force ).getWrapped();
                pm.applyArgs( value, verify, force, dim );
            }
            switch( mode ) {
            case SCOPE_LOCAL:
                ctx.putEntry( name, pm );
                break;
            case SCOPE_ROOT:
                rootCtx.putEntry( name, pm );
                break;
            case SCOPE_PARENT:
                parentCtx.putEntry( name, pm );
                break;
            default:
                throw new RuntimeException( strings[20] + mode );
            }
        }
        catch( ResultException ex ) {
            verify.add( ex.toErrorResponse() );
        }

        return new ResponseBatch( toStatusArray( verify ));
    }

    /**
     * Assigns val to the parameter name in ctx. The value is parsed in varCtx unless
     * resolveValueTarget supplies one, and dim -1 is passed through to assignValue.
     */
    public static ResponseBatch setValue( ValueContext ctx, ValueContext varCtx, String name, Object val,
            boolean permissive ) {
        ArrayList<ExpressionError> verify = new ArrayList<ExpressionError>();

        try {
            TypedValue value = null;
            value = resolveValueTarget( ctx, name, val, permissive, verify );
            // A null here means val is not the special marker, so it is parsed as an ordinary
            // expression or command.
            if( value == null ) {
                value = toResolver( val, varCtx, verify, permissive );
            }

            assignValue( ctx, name, value.getWrapped(), -1, verify, permissive );
        }
        catch( ResultException ex ) {
            verify.add( ex.toErrorResponse() );
        }

        return new ResponseBatch( toStatusArray( verify ));
    }

    /**
     * Handles the case where arg is a String equal to strings[0]: the target's current value is
     * reused, and for a composite a new instance of its element class is created through its
     * no-argument constructor. If that instantiation fails, the composite itself is kept. Returns
     * null in every other case so the caller parses arg normally.
     */
    private static TypedValue resolveValueTarget( ValueContext ctx, String key, Object arg, boolean permissive,
            ArrayList<ExpressionError> verify )
        throws ResultException {
        ValueNode tmp = null;
        if( arg instanceof String && arg.equals( strings[0] ) ) {
            tmp = findTargetValue( ctx, key, permissive, verify );
            if( tmp instanceof CompositeElement ) {
                try {
                    tmp = (ValueNode)( (CompositeElement)tmp ).getElementClass().newInstance();
                }
                catch( InstantiationException ex ) {
                    // keep the array value
                }
                catch( IllegalAccessException ex ) {
                    // keep the array value
                }
            }
        }
        TypedValue result = null;
        if( tmp != null ) {
            result = new TypedValue( tmp );
        }
        return result;
    }

    /**
     * Looks up the parameter behind key, ignoring any trailing index, so "buf[3]" looks up "buf";
     * a null key or a missing lazy lookup gives null.
     */
    private static ValueNode findTargetValue( ValueContext ctx, String key, boolean permissive,
            ArrayList<ExpressionError> vs )
        throws ResultException {
        ValueNode tmp = null;
        if( key != null ) {
            String key2 = key;
            if( key.indexOf( OPEN_BRACKET ) > -1 && key.endsWith( String.valueOf( CLOSE_BRACKET ))) {
                key2 = key.substring( 0, key.indexOf( OPEN_BRACKET ));
            }
            Parameter node = findNode( ctx, key2, permissive, vs );
            if( node != null ) {
                tmp = node.getValue();
            }
        }
        return tmp;
    }

    /**
     * Converts the command to an InvocationValue and applies it to the named parameter. In
     * permissive mode a missing name only leaves the warning from findNode and changes nothing.
     */
    public static ResponseBatch setCommandValue( ValueContext ctx, ValueContext varCtx, String key, CommandValue arg,
            boolean permissive ) {
        ArrayList<ExpressionError> verify = new ArrayList<ExpressionError>();

        try {
            InvocationValue val = toValueType( arg );
            Parameter cmd = findNode( ctx, key, permissive, verify );
            if( cmd != null ) {
                cmd.applyArgs( val, verify, permissive, -1 );
            }
        }
        catch( ResultException ex ) {
            verify.add( ex.toErrorResponse() );
        }

        return new ResponseBatch( toStatusArray( verify ));
    }

    /**
     * Validates a reference such as "name" or "name[expr]": the bracket text is resolved in ctx as
     * the index, and the bare name must pass checkIndexRange or an error is recorded. A reference
     * equal to strings[0] is accepted without any checks.
     */
    public static ResponseBatch validateMember( ValueContext ctx, String expr, boolean permissive ) {
        ArrayList<ExpressionError> verify = new ArrayList<ExpressionError>();

        if( !expr.equals( strings[0] ) ) {
            try {
                int index = -1;
                boolean hasIndex = false;
                if( expr.indexOf( OPEN_BRACKET ) > -1 && expr.endsWith( String.valueOf( CLOSE_BRACKET ))) {
                    index = (int)toResolver( expr.substring( expr.indexOf( OPEN_BRACKET ) + 1, expr.length() - 1 ),
                            ctx, verify, permissive ).getLongValue();
                    expr = expr.substring( 0, expr.indexOf( OPEN_BRACKET ));
                    hasIndex = true;
                }
                if( !checkIndexRange( hasIndex, findNode( ctx, expr, permissive, verify ), index, ctx, permissive )) {
                    throw new ResultException( strings[11], 1 );
                }
            }
            catch( ResultException ex ) {
                verify.add( ex.toErrorResponse() );
            }
        }
        return new ResponseBatch( toStatusArray( verify ));
    }

    /**
     * Performs the same checks as validateMember, step for step, under different local names.
     */
    public static ResponseBatch validateNewMember( ValueContext ctx, String exp, boolean permissive ) {
        ArrayList<ExpressionError> verify = new ArrayList<ExpressionError>();

        if( !exp.equals( strings[0] ) ) {
            try {
                int idx = -1;
                boolean checkIdx = false;
                if( exp.indexOf( OPEN_BRACKET ) > -1 && exp.endsWith( String.valueOf( CLOSE_BRACKET ))) {
                    idx = (int)toResolver( exp.substring( exp.indexOf( OPEN_BRACKET ) + 1, exp.length() - 1 ),
                            ctx, verify, permissive ).getLongValue();
                    exp = exp.substring( 0, exp.indexOf( OPEN_BRACKET ));
                    checkIdx = true;
                }
                if( !checkIndexRange( checkIdx, findNode( ctx, exp, permissive, verify ), idx, ctx, permissive )) {
                    throw new ResultException( strings[11], 1 );
                }
            }
            catch( ResultException ex ) {
                verify.add( ex.toErrorResponse() );
            }
        }
        return new ResponseBatch( toStatusArray( verify ));
    }

    /**
     * Returns true in only two cases: an EmptyValue node referenced without an index, or a
     * composite node referenced with an index inside its declared size whose base type equals
     * strings[17]. A null node or any other combination gives false, which the callers turn into
     * an error. Indexing an EmptyValue throws instead.
     */
    private static boolean checkIndexRange( boolean hasIndex, Parameter node, int index, ValueContext ctx,
            boolean permissive )
        throws ResultException {
        boolean valid = false;
        if( node != null && node.getValue() instanceof EmptyValue ) {
            if( !hasIndex ) {
                valid = true;
            } else {
                throw new ResultException( MessageFormat.format( strings[16], "" ) + node.getName(), 2 );
            }
        }

        if( hasIndex && node != null && node.getValue() instanceof CompositeElement ) {
            String expr = node.getExpression();
            // The declared size comes from the node's own expression, for example "type[4]" gives
            // 4; errors from parsing it go to a throwaway list and are not reported.
            if( expr.indexOf( OPEN_BRACKET ) > -1 && expr.endsWith( String.valueOf( CLOSE_BRACKET ))) {
                int tmpIdx = (int)toResolver( expr.substring( expr.indexOf( OPEN_BRACKET ) + 1, expr.length() - 1 ),
                        ctx,
                        new ArrayList<ExpressionError>(), permissive ).getLongValue();
                expr = expr.substring( 0, expr.indexOf( OPEN_BRACKET ));

                // Accepts indexes 0 through size-1: with size 4, index 3 passes while index 4
                // (since 4-1 < 4) and index -1 throw.
                if( tmpIdx - 1 < index || index < 0 ) {
                    throw new ResultException( MessageFormat.format( strings[15], String.valueOf( index ) )
                        + node.getName(), 2 );
                } else {
                    if( expr.equals( strings[17] ) ) {
                        valid = true;
                    }
                }
            }
        }

        return valid;
    }

    /**
     * Tries to assign the bytes as a single string value built by ByteUtils.bytesToString with
     * strings[14] as separator. If that assignment reports any failure, its errors are discarded
     * and the bytes are assigned again as a composite of unsigned LongValues, so byte -1 becomes
     * 255, and only the second attempt's statuses are returned.
     */
    public static ResponseBatch setBytesValue( ValueContext ctx, String expr, byte[] arg, int dim, boolean permissive ) {
        ArrayList<ExpressionError> verify = new ArrayList<ExpressionError>();
        assignValue( ctx, expr,
                new StringValue( ByteUtils.bytesToString( arg,
                        strings[14], false )),
                dim, verify, permissive );
        ResponseBatch result = new ResponseBatch( toStatusArray( verify ));
        if( result.hasFailure() ) {
            verify = new ArrayList<ExpressionError>();
            ValueNode[] tmp = new ValueNode[arg.length];
            for( int i = 0; i < tmp.length; i++ ) {
                tmp[i] = new LongValue( ByteUtils.toUnsigned( arg[i] ));
            }
            assignValue( ctx, expr, new CompositeElement( tmp, LongValue.class ),
                    dim, verify, permissive );

            result = new ResponseBatch( toStatusArray( verify ));
        }
        return result;
    }

    /**
     * Wraps every string in a StringValue, assigns the resulting composite to name with dim -1 and
     * returns the statuses.
     */
    public static ResponseBatch setStringArrayValue( ValueContext ctx, String name, String[] arg, boolean permissive ) {
        ArrayList<ExpressionError> verify = new ArrayList<ExpressionError>();
        ValueNode[] tmp = new ValueNode[arg.length];
        for( int i = 0; i < tmp.length; i++ ) {
            tmp[i] = new StringValue( arg[i] );
        }

        assignValue( ctx, name, new CompositeElement( tmp, StringValue.class ),
                -1, verify, permissive );
        return new ResponseBatch( toStatusArray( verify ));
    }

    /**
     * Writes value into the named parameter, or into one element of it when name ends in "[expr]";
     * every ResultException is recorded in verify, so callers detect failure only through the
     * collected statuses. A missing name in permissive mode leaves just the warning added by
     * findNode.
     */
    private static void assignValue( ValueContext ctx, String name, ValueNode value, int dim,
            Collection<ExpressionError> verify, boolean permissive ) {
        try {
            String originalName = name;
            int index = -1;
            boolean gotIndex = false;
            if( name.indexOf( OPEN_BRACKET ) > -1 && name.endsWith( String.valueOf( CLOSE_BRACKET ))) {
                gotIndex = true;
                originalName = name.substring( 0, name.indexOf( OPEN_BRACKET ));
            }
            Parameter node = findNode( ctx, originalName, permissive, verify );
            if( node != null ) {
                if( gotIndex ) {
                    if( !( node.getValue() instanceof CompositeElement ) ) {
                        throw new ResultException( strings[22] + originalName, 2 );
                    }
                    String str = name.substring( name.indexOf( "" ) + 1, name.length() - 1 );
                    // The index expression is resolved in ctx with its parse errors discarded,
                    // then bounds-checked against the composite's current size, not its declared
                    // size as in checkIndexRange.
                    index = (int)toResolver( str, ctx, new ArrayList<ExpressionError>(), permissive ).getLongValue();
                    int sz = ( (CompositeElement)node.getValue() ).size();
                    if( index < 0 || sz <= index ) {
                        throw new ResultException( MessageFormat.format( strings[15], String.valueOf( index ) )
                            + originalName, 2 );
                    }
                }
                // Repeatable parameters are refused in both the whole-value and the indexed case,
                // but only after the index checks above have passed.
                if( node.isRepeatable() ) {
                    throw new ResultException( strings[24] + originalName, 2 );
                }
                if( !gotIndex ) {
                    try {
                        node.applyArgs( value, verify, permissive, dim );
                    }
                    catch( ClassCastException ex ) {
                        throw new ResultException( strings[23] + originalName, 2 );
                    }
                } else {
                    node.applyValue( value, index, verify, permissive, dim );
                }
            }
        }
        catch( ResultException ex ) {
            verify.add( ex.toErrorResponse() );
        }
    }

    /**
     * Finds the parameter with the given name in the context. If it is missing and lazy mode
     * is chosen, a warning is added to the errors and null is returned; otherwise the parent
     * context is searched.
     *
     * @throws ResultException if the name is found in neither context
     */
    private static Parameter findNode( ValueContext ctx, String nm, boolean lazy, Collection<ExpressionError> errors )
        throws ResultException {
        Parameter node = ctx.findEntry( nm );
        if( node != null ) {
            return node;
        } else if( lazy ) {
            // A lazy lookup never reaches the parent context and never throws; the caller gets
            // null plus this warning.
            errors.add( new ExpressionError( 1, 2, strings[12] + nm ));
        } else {
            // Only one level up is searched, never the parent's parent.
            node = ctx.getParent().findEntry( nm );
            if( node != null ) {
                return node;
            } else {
                throw new ResultException( strings[13] + nm, 2 );
            }
        }

        return null;
    }

    /**
     * Returns the parameter's expression text, not its value, looking only in ctx because the
     * lookup is lazy; a missing name gives null.
     */
    public static String getStringValue( ValueContext ctx, String str ) {
        String result = null;
        try {
            Parameter node = findNode( ctx, str, true, new ArrayList<ExpressionError>() );
            if( node != null ) {
                result = node.getExpression();
            }
        }
        catch( ResultException ex ) {
            // swallow
        }
        return result;
    }

    /**
     * Checks only ctx itself: the lazy lookup neither searches the parent nor throws, so false
     * means the name is absent at this level.
     */
    public static boolean hasNode( ValueContext ctx, String nm ) {
        Parameter node = null;
        try {
            node = findNode( ctx, nm, true, new ArrayList<ExpressionError>() );
        }
        catch( ResultException ex ) {
            return false;
        }
        if( node == null ) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Looks the parameter up and makes it reparse; a lookup failure becomes a recorded error.
     */
    public static ResponseBatch removeNode( ValueContext ctx, String nm, boolean permissive ) {
        ArrayList<ExpressionError> verify = new ArrayList<ExpressionError>();
        try {
            Parameter node = findNode( ctx, nm, permissive, verify );
            node.reparse();
        }
        catch( ResultException ex ) {
            verify.add( ex.toErrorResponse() );
        }
        return new ResponseBatch( toStatusArray( verify ));
    }

    /**
     * Removes name from ctx and, in strict mode only, falls back to removing it from the parent. A
     * name missing from ctx in permissive mode gives a warning, and a name missing from both
     * levels in strict mode gives an error.
     */
    public static ResponseBatch checkNodeDefined( ValueContext ctx, String nm, boolean permissive ) {
        boolean ok = ctx.removeEntry( nm );
        ExpressionError[] verify = {};

        if( !ok ) {
            if( permissive ) {
                verify =
                    new ExpressionError[] { new ExpressionError( 1, 2, strings[12] + nm ) };
                return new ResponseBatch( verify );
            }
            if( !ctx.getParent().removeEntry( nm ) ) {
                verify =
                    new ExpressionError[] { new ExpressionError( 2, 2, strings[13] + nm ) };
            }
        }
        return new ResponseBatch( verify );
    }

    /**
     * Strings are tokenised by QueryParser, which records its errors in the given collection, and
     * QueryTreeBuilder builds the value from the tokens: getResult when permissive, finish when
     * strict. Command objects are converted without parsing, and any other type throws a
     * ResultException naming its class.
     */
    private static TypedValue toResolver( Object arg, ValueContext ctx, Collection<ExpressionError> errors,
            boolean permissive )
        throws ResultException {
        TypedValue resolver = null;
        if( arg instanceof String ) {
            QueryParser query = new QueryParser( (String)arg, errors, ctx );
            QueryTreeBuilder tb = new QueryTreeBuilder( query.getTokens() );
            resolver = ( permissive ? tb.getResult() : tb.finish() );
        } else if( arg instanceof Command ) {
            InvocationValue value = toValueType( (Command)arg );
            resolver = new TypedValue( value );
        } else {
            throw new ResultException( strings[1]
                + arg.getClass().getName(), 2 );
        }
        return resolver;
    }

    /**
     * Maps a command to its value type; the checks run in this order and the first match decides,
     * and an unmatched class throws a ResultException naming it.
     */
    private static InvocationValue toValueType( Command val )
        throws ResultException {
        InvocationValue result = null;
        if( val instanceof PlainCommand ) {
            result = new EmptyValue( (PlainCommand)val );
        } else if( val instanceof ExtraCommand ) {
            result = new ExtraDataType( (ExtraCommand)val );
        } else if( val instanceof CommandValue ) {
            result = new ScalarValue();
        } else {
            throw new ResultException( strings[1]
                + val.getClass().getName(), 2 );
        }

        return result;
    }

    /**
     * Copies the collected entries into an array in insertion order; an empty list gives an empty
     * array.
     */
    private static ExpressionError[] toStatusArray( ArrayList<ExpressionError> vect ) {
        ExpressionError[] ems = new ExpressionError[vect.size()];
        vect.toArray( ems );
        return ems;
    }

    /**
     * Splits a function or tuple argument string into a string array. This method handles
     * nested functions and tuples.
     *
     * @param argStr the string to split
     *
     * @return an array with all the function arguments as elements
     */
    public static String[] splitArguments( String argStr ) {
        ArrayList<String> tmpList = new ArrayList<String>();
        if( argStr == null ) {
            return null;
        }
        char prv = ' ';
        int stInd = 0;
        int openParen = 0;
        int openBrace = 0;
        boolean hasQuote = false;
        for( int i = 0; i < argStr.length(); i++ ) {
            // prv keeps the previous character so a quote preceded by a backslash can be
            // recognised as escaped.
            prv = ( i > 0 ? argStr.charAt( i - 1 ) : prv );
            if( argStr.charAt( i ) == OPEN_PAREN && !hasQuote ) {
                openParen++;
            }
            if( argStr.charAt( i ) == CLOSE_PAREN && !hasQuote ) {
                openParen--;
            }
            if( argStr.charAt( i ) == OPEN_BRACE && !hasQuote ) {
                openBrace++;
            }
            if( argStr.charAt( i ) == CLOSE_BRACE && !hasQuote ) {
                openBrace--;
            }
            if( argStr.charAt( i ) == QUOTE ) {
                // An escaped quote does not toggle the quote state.
                if( prv == BACKSLASH ) {
                    continue;
                }
                hasQuote = !hasQuote;
            }
            if( argStr.charAt( i ) == COMMA
                && openParen == 0 && openBrace == 0 && !hasQuote ) {
                tmpList.add( argStr.substring( stInd, i ));
                stInd = i + 1;
            }
        }
        char lastC = argStr.charAt( argStr.length() - 1 );
        if( lastC == COMMA ) {
            tmpList.add( "" );
        } else {
            tmpList.add( argStr.substring( stInd, argStr.length() ));
        }
        if( tmpList.size() == 0 ) {
            return null;
        }

        String[] result = new String[tmpList.size()];
        for( int i = 0; i < result.length; i++ ) {
            result[i] = (String)tmpList.get( i );
        }

        return result;
    }

    /**
     * Flips one bit in the single character of a one-character input; inputs of any other length
     * pass through unchanged.
     */
    private static char[] decodeChars( String str ) {
        char[] array = str.toCharArray();
        if( array.length < 2 && array.length != 0 ) {
            array[0] ^= 4;
        }
        return array;
    }

    /**
     * XORs each character with a value selected by its position modulo 5 and returns the interned
     * string.
     */
    private static String decodeString( char[] array ) {
        for( int i = 0, l = array.length; i < l; i++ ) {
            array[i] ^= decode( i );
        }
        return new String( array ).intern();
    }

    private static int decode( int i ) {
        switch( i % 5 ) {
        case 0:
            return 0x26;
        case 1:
            return 0x2B;
        case 2:
            return 0x47;
        case 3:
            return 0x05;
        }
        return 0x04;
    }

    static {
        TYPE_ERROR_BATCH = decodeString( decodeChars( "" ));
        TYPE_BOOLEAN = decodeString( decodeChars( "" ));
        TYPE_INT8 = decodeString( decodeChars( "" ));
        TYPE_UINT32 = decodeString( decodeChars( "" ));
        TYPE_INT32 = decodeString( decodeChars( "" ));
        TYPE_STRING = decodeString( decodeChars( "" ));
        TYPE_BYTE_ARRAY = ClientUtils.toArrayType( decodeString( decodeChars( "" )));
        TYPE_STRING_ARRAY = ClientUtils.toArrayType( TYPE_STRING );
    }
}
