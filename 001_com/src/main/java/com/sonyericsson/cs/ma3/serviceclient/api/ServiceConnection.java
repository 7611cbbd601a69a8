package com.sonyericsson.cs.ma3.serviceclient.api;

import com.sonyericsson.cs.ma3.serviceclient.data.FormattedMessage;
import com.sonyericsson.cs.ma3.serviceclient.data.KeyValue;
import com.sonyericsson.cs.ma3.serviceclient.data.PasswordParams;
import com.sonyericsson.cs.ma3.serviceclient.data.ServiceRecord;
import com.sonyericsson.cs.ma3.serviceclient.data.ServiceResult;

/**
 * The questions the core asks the user: priorities of messages, names, credentials, the service
 * information form and the registration record.
 * <p>
 * The core's callers name the same steps in several ways; the default methods hand each of those
 * names on to the step an implementer writes.
 */
public interface ServiceConnection {

    int getPriority(FormattedMessage msg);

    int comparePriority(FormattedMessage title, FormattedMessage text);

    char[] getBuffer();

    String resolveName(String user);

    KeyValue createRequest(String key, String value);

    PasswordParams getDefaultSession();

    PasswordParams createSession(String preName, String tempProfile);

    ServiceResult askServiceInfo();

    ServiceRecord normalizeRecord(ServiceRecord values);

    default int confirm(FormattedMessage title, FormattedMessage text) {
        return comparePriority(title, text);
    }

    default int showConfirmation(FormattedMessage title, FormattedMessage text) {
        return comparePriority(title, text);
    }

    default PasswordParams create(String preName, String tempProfile) {
        return createSession(preName, tempProfile);
    }

    default PasswordParams getPasswordParams() {
        return getDefaultSession();
    }

    default ServiceResult getAccount() {
        return askServiceInfo();
    }

    default ServiceRecord prepareRecord(ServiceRecord values) {
        return normalizeRecord(values);
    }

    default char[] getChars() {
        return getBuffer();
    }

    default int showQuestion(FormattedMessage title, FormattedMessage text) {
        return comparePriority(title, text);
    }

    default int showDialog(FormattedMessage msg) {
        return getPriority(msg);
    }
}
