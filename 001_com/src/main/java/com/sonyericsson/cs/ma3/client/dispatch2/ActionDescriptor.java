/*
 * Builds parse nodes for one command class from source text. createCommand handles the add and
 * subtract operation classes specially: with no parent, or a ResolveToken, ArrayToken, ParenToken
 * or SignatureDispatcher parent, it returns a LongCommand or LongNegateCommand. Otherwise it
 * overwrites the stored type name and, like every other class, goes through instantiate.
 * instantiate builds the node reflectively and calls setup on it. Message and type strings come
 * from a table filled once when the class loads.
 */
package com.sonyericsson.cs.ma3.client.dispatch2;

import com.sonyericsson.cs.ma3.client.config.ParseException2;
import com.sonyericsson.cs.ma3.client.dispatch.Node;
import com.sonyericsson.cs.ma3.client.dispatch.SignatureDispatcher;
import com.sonyericsson.cs.ma3.client.operation.node.arithmetic.AddOperation;
import com.sonyericsson.cs.ma3.client.operation.node.arithmetic.SubtractOperation;
import com.sonyericsson.cs.ma3.client.commands.LongCommand;
import com.sonyericsson.cs.ma3.client.commands.LongNegateCommand;
import com.sonyericsson.cs.ma3.client.config.dispatch.operation.token.ArrayToken;
import com.sonyericsson.cs.ma3.client.config.dispatch.operation.token.ParenToken;
import com.sonyericsson.cs.ma3.client.config.dispatch.operation.token.ResolveToken;
import java.lang.reflect.InvocationTargetException;
import java.util.Collection;

/**
 * Wrapper class around a command class and its parse type.
 */
public class ActionDescriptor {

    private String name;
    private Class commandClass;
    /**
     * Passed as the first constructor argument by instantiate; createCommand can overwrite it, and
     * the new value stays for later calls on this descriptor.
     */
    private String typeName;

    public ActionDescriptor( String name, Class commandClass, String typeName ) {
        this.name = name;
        this.commandClass = commandClass;
        this.typeName = typeName;
    }

    public Class getCommandClass() { return commandClass; }

    public String getTypeName() { return typeName; }

    public String getName() { return name; }

    /**
     * The parent decides whether an add or subtract descriptor yields a long node or a
     * reflectively built operation node.
     */
    public Node createCommand( String text, Node parent, Collection modules, ItemSource listener ) throws ParseException2 {

        if ( commandClass.equals( SubtractOperation.class ) ) {
            if ( parent == null 
                    || parent instanceof ResolveToken  
                    || parent instanceof ArrayToken 
                    || parent instanceof ParenToken 
                    || parent instanceof SignatureDispatcher ) {
                Node longCommand = new LongNegateCommand( strings[3] , text );
                // Both paths call setup before returning, so every node returned has the same
                // modules and listener applied.
                longCommand.setup( modules , listener );
                return longCommand;
            }
            // Outside a stub or dispatcher context the descriptor switches its parse type
            typeName = strings[0];
            return instantiate( text , modules , listener );
        }

        if ( commandClass.equals( AddOperation.class ) ) {
            if ( parent == null 
                    || parent instanceof ResolveToken 
                    || parent instanceof ArrayToken 
                    || parent instanceof ParenToken 
                    || parent instanceof SignatureDispatcher ) {
                Node longCommand = new LongCommand( strings[2] , text );
                longCommand.setup( modules , listener );
                return longCommand;
            }
            // As in the subtract branch, this assignment persists in the field, so later calls to
            // instantiate use it too.
            typeName = strings[1];
            return instantiate( text , modules , listener );
        }

        // Any class other than the two operations goes straight to reflective construction with
        // the current type name.
        return instantiate( text , modules , listener );
    }

    public Node instantiate( String text , Collection modules , ItemSource listener ) throws ParseException2 {

        Node result;
        // The class must have a public constructor taking exactly (String, String), because
        // getConstructor finds only public constructors.
        Class[] ctorArgs = new Class[ 2 ];
        ctorArgs[ 0 ] = String.class;
        ctorArgs[ 1 ] = String.class;

        Object[] ctorParams = new Object[ 2 ];
        ctorParams[ 0 ] = typeName;
        ctorParams[ 1 ] = text;

        try {
            result = ( Node ) commandClass.getConstructor( ctorArgs ).newInstance( ctorParams );
            // Exceptions thrown by setup are not among the reflective ones caught below, so they
            // pass out unchanged.
            result.setup( modules , listener );
        }
        catch ( NoSuchMethodException e ) {
            // replaceFirst treats the pattern entry as a regular expression and the text as a
            // replacement, so a $ or backslash in the text has special meaning.
            throw new ParseException2( strings[4].replaceFirst( strings[5] , text ) , 1 );
        }
        catch ( IllegalAccessException e ) {
            throw new ParseException2( strings[4].replaceFirst( strings[5] , text ) , 1 );
        }
        catch ( InvocationTargetException e ) {
            throw new ParseException2( strings[4].replaceFirst( strings[5] , text ) , 1 );
        }
        catch ( InstantiationException e ) {
            throw new ParseException2( strings[4].replaceFirst( strings[5] , text ) , 1 );
        }
        return result;
    }

    private final static String[] strings;
    // Decodes the XOR-masked strings in order
    static {
        String[] S=new String[6];
        String s = "";
        // The loop runs six times, for i from -1 to 4, filling S[0] through S[5].
        for(int i=-1; i<5; i++){
            char[] d=s.toCharArray();
            for(int j=0; j<d.length; j++)
                switch(j % 5){
                    case 0: d[j]^=0x57; break;
                    case 1: d[j]^=0x6c; break;
                    case 2: d[j]^=0x76; break;
                    case 3: d[j]^=0x63; break;
                    default: d[j]^=0x38;
                }
            S[i+1]=new String(d).intern();
            s="";
        }
        strings=S;
    }
}
