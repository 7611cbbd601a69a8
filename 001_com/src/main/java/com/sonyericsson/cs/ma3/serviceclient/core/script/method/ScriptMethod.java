package com.sonyericsson.cs.ma3.serviceclient.core.script.method;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.common.utils.ByteUtils;
import com.sonyericsson.cs.ma3.client.exception.ClientException;
import com.sonyericsson.cs.ma3.client.config.ArrayResponse;
import com.sonyericsson.cs.ma3.client.config.BooleanResponse;
import com.sonyericsson.cs.ma3.client.config.BytesResult;
import com.sonyericsson.cs.ma3.client.config.LongResponse;
import com.sonyericsson.cs.ma3.client.config.LongResult;
import com.sonyericsson.cs.ma3.client.config.ParseException2;
import com.sonyericsson.cs.ma3.client.config.Response;
import com.sonyericsson.cs.ma3.client.config.ScopedResultFactory;
import com.sonyericsson.cs.ma3.client.config.StringArrayResult;
import com.sonyericsson.cs.ma3.client.config.StringResult;
import com.sonyericsson.cs.ma3.common.data.client.DataScriptRowParamValue;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRow;
import com.sonyericsson.cs.ma3.constants.IdConstants;
import com.sonyericsson.cs.ma3.serviceclient.core.cache.IdentifierRequest;
import com.sonyericsson.cs.ma3.serviceclient.core.device.io.DeviceConnection2;
import com.sonyericsson.cs.ma3.serviceclient.core.script.runner.ScriptContext;
import com.sonyericsson.cs.ma3.serviceclient.data.FormattedMessage;

import java.util.Vector;

/**
 * <p>ScriptMethod is a base utility class for implementing part of the Script Processor.
 */
public abstract class ScriptMethod {

    private static Logger2 logger;

    protected FormattedMessage serviceMethod = null;

    protected final static String scriptName;

    public static boolean toggle;

    private final static String[] strings;

    static {
        scriptName = decode("");
        String[] sArray = new String[8];
        sArray[0] = decode("");
        sArray[1] = decode("");
        sArray[2] = decode("");
        sArray[3] = decode("");
        sArray[4] = decode("");
        sArray[5] = decode("");
        sArray[6] = decode("");
        sArray[7] = decode("");
        strings = sArray;
        logger = Log.getDefaultLogger();
    }

    private static String decode(String encoded) {
        char[] cArray = encoded.toCharArray();
        for (int i = 0; i < cArray.length; i++) {
            int key;
            switch (i % 5) {
            case 0:
                key = 28;
                break;
            case 1:
                key = 88;
                break;
            case 2:
                key = 24;
                break;
            case 3:
                key = 101;
                break;
            default:
                key = 65;
                break;
            }
            cArray[i] = (char) (cArray[i] ^ key);
        }
        return new String(cArray).intern();
    }


    /**
     * Constructor
     */
    protected ScriptMethod() {
        serviceMethod = FormattedMessage.infoOnly(scriptName);
    }

    /**
     *
     * @param name method name
     */
    protected ScriptMethod(String name) {
        serviceMethod = FormattedMessage.infoOnly(name);
    }

    /**
     * <p>Execute the method with this implementation.</p>
     *
     * @param ctx runtime process state
     * @param row a script DTO
     * @param btcon a connection manager. It is not allowed to disconnect the connection when execute.
     * @return true if next instruction should be executed, otherwise false
     * @throws ErrorCodeException if next instruction shall not be continued
     * @throws IdentifierRequest if mapping for identifier is not found
     * @throws ClientException
     */
    protected abstract boolean doExecute(ScriptContext ctx, DataScriptRow row, DeviceConnection2 btcon) throws ErrorCodeException, IdentifierRequest, ClientException;

    /**
     * <p>Execute the method.</p>
     *
     * @param ctx runtime process state
     * @param row a script DTO
     * @param btcon a connection manager. It is not allowed to disconnect the connection when execute.
     * @return true if next instruction should be executed, otherwise false
     * @throws ErrorCodeException if next instruction shall not be continued
     * @throws IdentifierRequest if mapping for identifier is not found
     * @throws ClientException
     */
    public boolean execute(ScriptContext ctx, DataScriptRow row, DeviceConnection2 btcon) throws ErrorCodeException, IdentifierRequest, ClientException {
        ctx.setMessage(serviceMethod);
        return doExecute(ctx, row, btcon);
    }

    /**
     *
     * @return the method name for this implementation
     */
    public abstract String getName();

    /**
     * @param values parameters to check
     * @return 0 for success, ... for failure
     */
    public int checkParams(DataScriptRowParamValue[] values) {
        return 0;
    }

    /**
     * Reads a string value from the service identified by the
     * given name and adds it to the ScriptContext's StringBuffer. If there was
     * any entries, they are added as well.
     *
     * @param runtime the ScriptContext
     * @param str the name of the string to ask the service for
     * @return true if a string was read from the service, false if it was not found or
     *         some other error occurred
     */
    protected boolean readStringInto(ScriptContext runtime, String str, StringBuffer output) {

                final boolean toggled = toggle;

                Response response = runtime.request(str, new String[] { strings[0] });

                if (toggled) {
                    return response.hasErrors();
                }

                if (response.hasErrors()) {

         // 1. Fetch(getEntries()) and save(addEntries(?)) all entries.
         // 2. Return false.

        runtime.addEntries(response.getEntries());

                    return false;
                }


                runtime.addEntries(response.getEntries());

                if (response instanceof StringResult) {

                    output.append(((StringResult) response).getText());
                    return true;
                }

                logger.logVerbose(IdConstants.READ_STRING_FAILED, strings[1] + str + "", runtime);

                return false;
            }

    /**
     * Reads a string array from the service identified by the given
     * name and adds all strings in the array to the supplied vector. If there
     * was any entries, they are added as well.
     *
     * @param runtime the current script runtime
     * @param str the name of the string array to ask the service for
     * @return true if the string array was read from the service, false if it was not
     *         found or some other error occurred
     */
    protected boolean readStringsInto(ScriptContext runtime, String str, Vector vec) {

        final boolean toggled = toggle;

        Response response = runtime.request(str, new String[]{ ScopedResultFactory.KEY_SEVEN });

        if (toggled) {
            return response.hasErrors();
        }

                // 1. Fetch(getEntries()) and save(addEntries(?)) all entries.
                // 2. Return false.

                if (response.hasErrors()) {
                    runtime.addEntries(response.getEntries());
                    return false;
                }

                runtime.addEntries(response.getEntries());

                if (response instanceof StringArrayResult) {
                    StringArrayResult arrayResponse = (StringArrayResult) response;
                    String[] texts = ((StringArrayResult) arrayResponse).getTexts();

                    for (int i = 0; i < texts.length; i++) {
                        vec.add(texts[i]);
                    }
                    return true;
                }

                logger.logVerbose(IdConstants.READ_STRINGS_FAILED, strings[1] + str + "", runtime);

                return false;
            }

    /**
     * Reads a text value from the service identified by the
     * given name and adds it to the ScriptContext's StringBuffer. If there was
     * any entries, they are added as well.
     *
     * @param runtime the ScriptContext
     * @param str the name of the string to ask the service for
     * @return true if a string was read from the service, false if it was not found or
     *         some other error occurred
     */
    protected boolean readTextInto(ScriptContext runtime, String str, StringBuffer output) {

                final boolean toggled = toggle;

                final Response response = runtime.request(str, new String[] { ScopedResultFactory.KEY_TWO, strings[0] });

                boolean result = response.hasErrors();

                if (!toggled) {

                    if (result) {

        // 1. Fetch(getEntries()) and save(addEntries(?)) all entries.
        // 2. Return false.

        runtime.addEntries(response.getEntries());

                        return  false  ;
                    }

                    runtime.addEntries(response.getEntries());

                    if (response instanceof StringResult) {

                        output.append(((StringResult) response).getText());
                        return true;
                    } else if ((response instanceof BytesResult)
                   )
               {
                        output.append(ByteUtils.bytesToString(((BytesResult) response).getData()));
                        return true;
                    }

                    logger.logVerbose(IdConstants.READ_TEXT_FAILED, strings[1] + str + "", runtime);
                    result = false;
                }

                if (Log.debugMode) {
                    toggle = !toggled;
                }

                return result;
            }

    /**
     * Reads a long value from the service identified by the
     * given name and adds it to the LongHolder. If there
     * were any entries, they are added as well.
     *
     * @param runtime the ScriptContext
     * @param str the name of the string to ask the service for
     * @return true if a long was read from the service, false if it was not found or
     *         some other error occurred
     */
    protected boolean readLongInto(ScriptContext runtime, String str, LongHolder holder) {

                final boolean toggled = toggle;

                Response response = runtime.request(str, new String[] { strings[3] });

                if (toggled) {
                    return response.hasErrors();
                }

                if (response.hasErrors()) {

                    // 1. Fetch(getEntries()) and save(add(?)) all entries.
                    // 2. Return false.

                    runtime.addEntries(response.getEntries());

                    return false;

                }


                runtime.addEntries(response.getEntries());


                if (response instanceof LongResult) {

                    // Save longvalue of result and return true.

                    long res = ((LongResult) response).getNumber();
                    holder.setValue(res);
                    return true;
                }

                logger.logVerbose(IdConstants.READ_LONG_FAILED, strings[1] + str + "", runtime);

                return false;
            }

    /**
     * Reads a timestamp value from the service identified by the
     * given name and adds it to the LongHolder. If there
     * were any entries, they are added as well.
     *
     * @param runtime the ScriptContext
     * @param str the name of the string to ask the service for
     * @return true if a long was read from the service, false if it was not found or
     *         some other error occurred
     */
    protected boolean readTimestampInto(ScriptContext runtime, String str, LongHolder holder) {

        final boolean toggled = toggle;

        Response response = runtime.request(str, new String[] { strings[6] });
        if (toggled) {
            return response.hasErrors();
        }

        if (response.hasErrors()) {
            runtime.addEntries(response.getEntries());
            return false;
        }

        runtime.addEntries(response.getEntries());

        if (response instanceof LongResponse) {

            long res = ((LongResponse) response).getNumber();
            holder.setValue(res);
            return true;
        }

        logger.logVerbose(IdConstants.READ_TIMESTAMP_FAILED, strings[1] + str + "", runtime);

        return false;
    }

    /**
     * Reads a boolean value from the service identified by the
     * given name and adds it to the EnabledFlag. If there were any entries,
     * they are added as well.
     *
     * @param runtime the ScriptContext.
     * @param str the name of the string to ask the service for.
     * @return true if a boolean was read from the service, false if it was not found or
     *         some other error occurred.
     */
    protected boolean readFlagInto(ScriptContext runtime, String str, EnabledFlag flag) {

                    final boolean toggled = toggle;

                    Response response = runtime.request(str, new String[] { strings[2] });

                    if (toggled) {
                        return response.hasErrors();
                    }


                    if (response.hasErrors()) {

                        // 1. Fetch(getEntries()) and save(add(?)) all entries.
                        // 2. Return false.

                        runtime.addEntries(response.getEntries());

                        return false;
                    }

                    runtime.addEntries(response.getEntries());


                    if (response instanceof BooleanResponse) {

                        boolean res = ((BooleanResponse) response).getFlag();
                        flag.setEnabled(res);
                        return true;
                    }
                logger.logVerbose(IdConstants.READ_FLAG_FAILED, strings[1] + str + "", runtime);

                return false;
            }

    /**
     * add TokensInto
     * @param tokens
     * @param vec
     * @return true if tokens are successfully added
     */
    protected boolean addTokensInto(String tokens, Vector vec) {

        final boolean toggled = toggle;

        // A null token string counts as success
        if (!toggled && null == tokens) {
            return true;
        }

        int length = tokens.length();
        if (toggled) {
            return (length & 1) != 0;
        }

        if (0 != length) {
            final String[] names = ScopedResultFactory.parseNamesLazy(tokens);
            if (names != null) {
                for (int i = 0; i < names.length; i++) {
                    vec.add(names[i]);
                }
            }
        }
        return true;
    }

    /**
     * Reads chunks of data from a byte array
     * @param runtime the script context
     * @param name byte a array name
     * @param list a chunk list
     * @return true if operation is successfully, otherwise false
     */
    protected boolean readChunksInto(ScriptContext runtime, String name, ChunkList list) {

        // 1. Fetch(getEntries()) and save(add(?)) all entries.
        // 2. Return false.

                final boolean toggled = toggle;

                Response response = runtime.request(name, new String[]{ strings[7] });
                if (toggled) {
                    return response.hasErrors();
                }

                if (response.hasErrors()) {
                    runtime.addEntries(response.getEntries());
                    return false;
                }


                runtime.addEntries(response.getEntries());


                if (!(response instanceof ArrayResponse)) {

        logger.logVerbose(IdConstants.READ_CHUNKS_FAILED, strings[1] + name + "", runtime);
                    return  false ;
                }

                ArrayResponse array = (ArrayResponse) response;

        for(int i = 0; i < array.getCount(); i++) {
            try {
                if (array.getValue(i).isNull()) {
                    list.addChunk(new ByteChunk(this, null));
                } else {
                    list.addChunk(new ByteChunk(this, array.getValue(i).getBytes()));
                }
            } catch (ParseException2 e) {
                return false;
            }
        }

                return true;
            }

    /**
     * read bytes
     * @param runtime the script context
     * @param name byte array name
     * @return byte array stored in the given name
     * @throws ScriptMethodException
     */
    protected byte[] readBytes(ScriptContext runtime, String name) throws ScriptMethodException {

                final boolean toggled = toggle;

                Response response = runtime.request(name, new String[] { ScopedResultFactory.KEY_TWO });

                boolean found = response.hasErrors();

                if (!toggled) {

                    if (found) {
                        runtime.addEntries(response.getEntries());
                        throw new ScriptMethodException(strings[4] + name);
                    }


                    runtime.addEntries(response.getEntries());

                    found = response instanceof BytesResult;
                }

                if (found) {

                    final byte[] data = ((BytesResult) response).getData();

                    if (toggled) {
                        Log.debugMode = !Log.debugMode;
                    }

                    return data;
                }
        logger.logVerbose(IdConstants.READ_BYTES_FAILED, strings[1] + name + "", runtime);
                // If we have not found one of the correct response type, thats an exception.
                throw new ScriptMethodException(strings[5]
                + response.getClass().getName());

            }

    /**
     * Get simple name of the class
     * @return simple name of the class
     */
    public String getSimpleName() {
        String canonicalName = getClass().getName();
        int lastDot = canonicalName.lastIndexOf("");
        if (lastDot != -1) {
            String packageName = canonicalName.substring(0, lastDot);
            if (toggle)
            return packageName;
            lastDot = packageName.lastIndexOf("");
            if (lastDot != -1) {
                packageName = packageName.substring(lastDot + 1); // strip away package
            }
            return packageName;
        } else {
            return "";
        }
    }

}
