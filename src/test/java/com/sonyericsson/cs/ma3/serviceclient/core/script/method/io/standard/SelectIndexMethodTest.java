package com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.standard;

import static org.junit.jupiter.api.Assertions.assertFalse;

import com.sonyericsson.cs.ma3.common.data.client.DataScriptRowParamValue;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRow;
import com.sonyericsson.cs.ma3.serviceclient.core.device.io.DefaultDeviceConnection;

import org.junit.jupiter.api.Test;

/**
 * A select row picks from its list the largest value that the connection's length allows.
 */
class SelectIndexMethodTest {

    @Test
    void noFittingValueFailsAsAnIoError() {
        // a DSS device whose speed query fails gives -1, below every listed value
        DefaultDeviceConnection device = new ScriptDataSenderTest.AckingDevice() {
            @Override
            public int getLength() {
                return -1;
            }
        };
        DataScriptRow row = new DataScriptRow("row", "", 1, true, "select", new DataScriptRowParamValue[0]);

        assertFalse(new SelectIndexMethod().doExecute(null, row, device));
    }
}
