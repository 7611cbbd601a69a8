package com.sonyericsson.cs.ma3.serviceclient.core.script.runner;

import com.sonyericsson.cs.common.config.TagProvider;
import com.sonyericsson.cs.ma3.client.config.Callback;
import com.sonyericsson.cs.ma3.client.config.ConfigNode;
import com.sonyericsson.cs.ma3.client.config.Response;
import com.sonyericsson.cs.ma3.client.result.resource.Resource;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScript;
import com.sonyericsson.cs.ma3.serviceclient.core.device.model.AbstractDevice;
import com.sonyericsson.cs.ma3.serviceclient.core.script.slot.ScriptSlot;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.standard.verification.ByteStore;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.standard.verification.CryptoLinkIo;
import com.sonyericsson.cs.ma3.serviceclient.data.FormattedMessage;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * What a script method sees of the script it runs in: the row being run, the script's values and
 * arguments, its client configuration (the named values the row expressions read and write), the data
 * and files it keeps, the device it runs against and the messages it reports. {@link ScriptRunner} is
 * the one implementation.
 */
public interface ScriptContext extends TagProvider {

    void setNextRow(int row);

    int getRowIndex();

    int getSessionId();

    long getScriptId();

    void setStopped(boolean b);

    void setEnabled(boolean b);

    boolean isEnabled();

    boolean isFinished();

    void registerScript(String theModel, String protocol);

    void setArguments(String[] properties);

    String getArgument(int index);

    void allocateValues(int number);

    String[] getValues();

    void setValue(String string, int number);

    /**
     * @return the client configuration the row expressions are evaluated in
     */
    ConfigNode getClient();

    ConfigNode getClientContext();

    boolean requestFromClient(String ns, String key, String mode, boolean retry, Object value, int encoding);

    /**
     * Logs the messages of a response of the client configuration.
     *
     * @param entries the messages
     */
    void addEntries(Callback[] entries);

    /**
     * Stores a value under a name of the client configuration.
     *
     * @return false (the messages reported) if it could not be stored
     */
    boolean setVariable(String mode, Object data);

    boolean sendBytes(String key, byte[] data, int encoding);

    boolean sendStrings(String ns, String[] altList);

    boolean sendSignal(String key);

    boolean sendMessage(String name);

    Response request(String ns, String[] altList);

    void storeData(String key, byte[] data);

    byte[] loadData(String key);

    Enumeration<String> listDataKeys();

    void removeData(String key);

    void clearData();

    void updateDeviceInfo(String category, int param2, String value, boolean thisSide);

    void reportError(String key);

    void reportFormattedError(String msg, Object[] args);

    /**
     * Compares a value of the script with the right side of a row by the row's operator, value type and flags.
     *
     * @return true if the comparison holds
     */
    boolean compare(String value, String rightSide, String operator, String valueType, String compareValue, int flags);

    /**
     * Compares a value of the script with the right side of a row by the row's operator, value type and flags,
     * against the properties of a file.
     *
     * @return true if the comparison holds
     */
    boolean compareFile(String value, String rightSide, String operator, String valueType, Resource file, int flags);

    AbstractDevice getDevice();

    void pushInt(int param);

    ScriptSlot getRowById(int num);

    void pushObject(ScriptSlot object);

    int popInt();

    ScriptSlot popObject();

    boolean openFile(String param);

    boolean closeFile();

    CryptoLinkIo getCryptoLink();

    /**
     * @return the handler that takes the token values of a write row, null when the script has none
     */
    TokenHandler getTokenHandler();

    ByteStore getFileStore();

    void storeFile(String name, byte[] data);

    Enumeration<String> listFiles();

    void setParameter(String name, Object value);

    Object getParameter(String name);

    /**
     * @return the script of the runner this script runs a condition for, null when it runs for none
     */
    DataScript getParentScope();

    /**
     * @return the names of the parameters set
     */
    Enumeration<String> getParameterNames();

    /**
     * Marks whether the state this script hands to or takes from another running script has been handed over.
     */
    void setDone(boolean done);

    boolean isDone();

    void setSkipping(boolean skipping);

    boolean isSkipping();

    void setMessage(FormattedMessage sm);

    int getState();

    /**
     * Takes the two token values that a write row resolves (ScriptIoWriteMethod) instead of writing them to the device.
     */
    interface TokenHandler {

        /**
         * @param first the value named by the row's first token parameter, empty when the row names none
         * @param second the value named by the row's second token parameter, empty when the row names none
         */
        void setTokens(String first, String second);
    }
}
