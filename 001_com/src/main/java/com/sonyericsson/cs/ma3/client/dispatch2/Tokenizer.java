package com.sonyericsson.cs.ma3.client.dispatch2;

import com.sonyericsson.cs.ma3.client.config.ParseException2;
import com.sonyericsson.cs.ma3.client.dispatch.Node;
import com.sonyericsson.cs.ma3.client.dispatch.argtypes.StringValue;
import java.util.Collection;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Tokenizer {

    private Vector tokens = new Vector();
    private Collection sources;
    private ItemSource context;

    private static final String[] STRINGS = new String[10];

    static {
        for (int i = 0; i < STRINGS.length; i++) {
            STRINGS[i] = decode("");
        }
    }

    /**
     * Reverses the XOR encoding of an entry of the string table.
     * 
     * @param encoded
     *            The encoded string.
     * @return The decoded string.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 111;
                    break;
                case 1:
                    key = 116;
                    break;
                case 2:
                    key = 39;
                    break;
                case 3:
                    key = 66;
                    break;
                default:
                    key = 93;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Constructor method.
     * 
     * @param input
     *            The string to tokenize.
     * @param sources
     *            Collection of sources.
     * @param context
     *            ItemSource context.
     * @throws ParseException2
     */
    public Tokenizer(String input, Collection sources, ItemSource context) throws ParseException2 {

        this.context = context;
        this.sources = sources;

        tokenize(input, sources, context);

    }

    /**
     * Getter method for the tokens.
     * 
     * @return A <code>Vector</code> with the tokens.
     */
    public Vector getTokens() {
        return tokens;
    }

    /**
     * Turns a string into tokens (<code>Node</code>) and adds them into the
     * instance variable tokens.
     * 
     * @param input
     *            The string to tokenize.
     * @param sources
     *            Collection of sources.
     * @param context
     *            ItemSource context.
     * @throws ParseException2
     */
    private void tokenize(String input, Collection sources, ItemSource context) throws ParseException2 {

        // Patterns and type names of the matched actions
        String resourceString = STRINGS[9];

        String typeNames = STRINGS[8];

        String trim = input.trim();

        // Get the list of all action scripts
        Vector actions = ClassRegistry.getEntries();

        // The previous node in an expression
        Node firstNode = null;

        while (trim.length() > 0) {
            String strDelete = trim;
            for (int i = 0, size = actions.size(); i < size; i++) {
                ActionDescriptor ad = (ActionDescriptor)actions.get(i);

                // Search for an instance of the string pattern specified in the
                // Action type
                Pattern pActionType = Pattern.compile(ad.getName());

                Matcher mActionType = pActionType.matcher(trim);

                if (mActionType.lookingAt()) {
                    String strMatched = mActionType.group();

                    Node n = ad.createCommand(strMatched, firstNode, this.sources, this.context);

                    resourceString = resourceString + " " + ad.getName();

                    typeNames = typeNames + " " + ad.getTypeName();
                    tokens.add(n);

                    // Delete the matched substring from the string of the
                    // action type
                    trim = trim.substring(strMatched.length());

                    // Set firstNode to the latest matched action script
                    if (!n.getName().equals(STRINGS[0])) {
                        firstNode = n;
                    }
                    break;
                }
            }

            // Nothing matched at the start of the remaining input
            if (strDelete.equals(trim)) {
                String message = STRINGS[7].replaceFirst(STRINGS[3], trim);
                throw new ParseException2(message, 1);
            }
        }
        compact();
    }

    /**
     * Compacts tokens, i.e. concatenates the labels of the nodes between two
     * quote nodes into a single string node.
     * 
     * @throws ParseException2
     */
    private void compact() throws ParseException2 {

        Vector result = new Vector();
        boolean quoteSet = false;
        boolean inComment = false;

        String contactedString = "";
        while (tokens.size() > 0) {

            Node node = (Node)tokens.remove(0);

            // An unescaped quote opens or closes a string
            if (node.getName().equals("") && !inComment) {
                quoteSet = !quoteSet;
                if (!quoteSet) {
                    result.add(new ActionDescriptor(STRINGS[2], StringValue.class, STRINGS[6])
                            .createCommand(contactedString, null, sources, context));
                    contactedString = "";
                }
                continue;
            }

            if (quoteSet) {
                if (node.getName().equals("") && !inComment) {
                    inComment = true;
                } else if (node.getName().equals("") && inComment) {
                    inComment = false;
                    contactedString += "";
                } else if (node.getName().equals("") && inComment) {
                    inComment = false;
                    contactedString += "";
                } else if (inComment) {
                    String message = STRINGS[1].replaceFirst(STRINGS[3], node.getLabel().substring(0, 1));
                    throw new ParseException2(message, 1);
                } else {
                    contactedString += node.getLabel();
                }
            } else {
                if (node.getName().equals("")) {
                    throw new ParseException2(STRINGS[5], 1);
                }

                if (node.getName().equals(STRINGS[6])) {
                    String message = STRINGS[7].replaceFirst(STRINGS[3], node.getLabel());
                    throw new ParseException2(message, 1);
                }

                if (!node.getName().equals(STRINGS[0])) {
                    result.add(node);
                }
            }
        }
        if (quoteSet) {
            throw new ParseException2(STRINGS[4], 1);
        }

        tokens = result;
    }

}
