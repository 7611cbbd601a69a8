/*
 * Expression node that, given an object and an optional text argument, returns text: the object's
 * name when the text is absent, otherwise the config data the object's model holds for that text.
 * createArgument checks the second argument as it is built. Text known at that point is run
 * through Validator.validateConfig and rejected with a CodedException on failure; any other value
 * that isn't the absent marker only records a diagnostic. evaluate then detects the absent case by
 * the ByteEncodingMarker type recorded for the right argument. The static flipCount is shared with
 * ReflectiveGetter.
 */
package com.sonyericsson.cs.ma.expr.call;

import com.sonyericsson.cs.ma.cache.entity.ModelObject;
import com.sonyericsson.cs.ma.cache.model.CodedException;
import com.sonyericsson.cs.ma.cache.model.Diagnostic;
import com.sonyericsson.cs.ma.codec.value.sequence.ByteEncodingMarker;
import com.sonyericsson.cs.ma.codec.value.sequence.StringValue;
import com.sonyericsson.cs.ma.script.engine.expression.tree.node.BinaryNode;
import com.sonyericsson.cs.ma.dispatch.signature.Element;
import com.sonyericsson.cs.ma.dispatch.signature.FlowControl;
import com.sonyericsson.cs.ma.dispatch.wrapper.ObjectWrapper;
import com.sonyericsson.cs.ma.a.b.script.RowException;
import com.sonyericsson.cs.ma.a.b.script.Validator;
import com.sonyericsson.cs.ma.expr.format.ValueWrapper;

/**
 * Returns the config data that the indicated object holds for the given
 * string argument; without a second argument, returns the name of the
 * indicated object.
 * 
 */
public class ReflectiveLookup
    extends BinaryNode
{
    /**
     * Message texts for createArgument: index 0 is used when config validation fails, index 1 for
     * the diagnostic on a non-text argument; both are built once, at class load, through decode.
     */
    private static final String[] operatorNames =
        { decode(""), decode("") };

    /**
     * Constructor
     */
    public ReflectiveLookup(final String cStringModule,
                            final String cStringVirtuallibrary)
    {
        super(cStringModule, cStringVirtuallibrary);

        initSignatures();
        // OPTIONAL_TEXT_TYPE allows a call with just the object; evaluate recognises the omitted
        // argument by its ByteEncodingMarker type.
        addSignature(OBJECT_TYPE,
                        OPTIONAL_TEXT_TYPE,
                        StringValue.class);
    }

    /** {@inheritDoc} */
    @Override
    public ValueWrapper createArgument()
                                        throws CodedException
    {
        // The base class builds the argument first; the checks below run only when argumentIndex
        // is 1, that is, for the second argument.
        ValueWrapper vwResult = super.createArgument();

        if (this.argumentIndex == 1)
        {
            // The resolved node picks the branch: a StringValue is text already known here, so it
            // can be validated before evaluation.
            Element arg2 = getArgument(1).getResolvedValue().getNode();

            if (arg2 instanceof StringValue)
            {
                String cString = getArgument(1).getValue()
                    .asText();

                try
                {
                    Validator.validateConfig(cString);
                }
                catch (RowException re)
                {
                    // The RowException is replaced by a CodedException with code 1, so its own
                    // message and cause are not carried over.
                    throw new CodedException(
                                    ReflectiveLookup.operatorNames[0],
                                    1);
                }
            }
            else if (!(arg2 instanceof ByteEncodingMarker))
            {
                // A value that is neither text nor the absent marker is not rejected here; a
                // diagnostic is recorded and building continues.
                addDiagnostic(new Diagnostic(1,
                                1,
                                ReflectiveLookup.operatorNames[1]));
            }
        }

        return vwResult;
    }

    /** {@inheritDoc} */
    @Override
    public ValueWrapper evaluate()
                                  throws CodedException
    {
        int gFlipFlop = ReflectiveLookup.flipCount;

        evaluateArguments();

        ObjectWrapper arg1 = (ObjectWrapper)this.leftValue.getNode();
        ModelObject thisObject = arg1.getModelObject();

        // rightTypes[0] holds the type resolved for the second argument, and ByteEncodingMarker is
        // how an omitted optional argument appears.
        if (this.rightTypes[0]
                .equals(ByteEncodingMarker.class))
        {
            // There was no second argument.
            String cName = thisObject.getName();

            return new ValueWrapper(new StringValue(cName));
        }

        // The right argument's text is passed unchanged as the key to getConfigData.
        String nameAndConfigData = this.rightValues[0].asText();
        String configData = "";
        try
        {
            configData = thisObject.getConfigData(nameAndConfigData);
        }
        catch (Exception e)
        {
            // Any exception from the model lookup is rethrown as a CodedException with code 1 that
            // keeps only the message, so the empty initial configData is never returned on
            // failure.
            throw new CodedException(e.getMessage(), 1);
        }
        ValueWrapper vwResult = new ValueWrapper(new StringValue(configData));

        if (gFlipFlop != 0)
        {
            FlowControl.counter++;
        }

        return vwResult;
    }

    /** Decodes an encoded string constant. */
    private static String decode(final String text)
    {
        // Each character is XORed with a key picked by its position modulo 5, so the five keys
        // repeat in a cycle; for example index 7 gives 7 % 5 = 2 and key 105. XOR with the same
        // key twice restores the character.
        char[] chars = text.toCharArray();

        for (int index = 0; index < chars.length; index++)
        {
            int key;
            switch (index % 5)
            {
                case 0:
                    key = 49;
                    break;
                case 1:
                    key = 77;
                    break;
                case 2:
                    key = 105;
                    break;
                case 3:
                    key = 110;
                    break;
                default:
                    key = 13;
                    break;
            }
            chars[index] = (char)(chars[index] ^ key);
        }

        // Interning lets equal decoded constants share one String instance.
        return new String(chars).intern();
    }

    /** */
    public static int flipCount;
}
