package com.sonyericsson.cs.ma3.serviceclient.api;

import com.sonyericsson.cs.ma3.serviceclient.data.FormattedMessage;
import com.sonyericsson.cs.ma3.serviceclient.data.KeyValue;
import com.sonyericsson.cs.ma3.serviceclient.data.PasswordParams;
import com.sonyericsson.cs.ma3.serviceclient.data.ServiceRecord;
import com.sonyericsson.cs.ma3.serviceclient.data.ServiceResult;

/**
 * The questions the core asks the user: priorities of messages, names, credentials, the service
 * information form and the registration record.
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
}
