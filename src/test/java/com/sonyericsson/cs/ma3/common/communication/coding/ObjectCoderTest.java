/*
 * The tests round-trip request and response objects through ObjectCoder's encoder and decoder over
 * in-memory byte streams. Encoding writes a leading byte that tells whether the body is Base64,
 * and the decoder is given no such flag, so it must work from the stream alone for both settings.
 * A stream can also be built step by step with createEncodedObjectStream, plain writeObject calls
 * and a final writeEncodedObject, and the decoder must read past the stuffing and the empty array
 * written ahead of the real content. A class that no peer sends makes decoding throw, and
 * statistics sessions must keep their nested software records.
 */
package com.sonyericsson.cs.ma3.common.communication.coding;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.sonyericsson.cs.ma3.common.communication.common.ErrorResponse;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.GetScriptResponse;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.SendStatisticsRequest;
import com.sonyericsson.cs.ma3.common.data.client.DataScriptRowParamValue;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileSynch;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIdentifier;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScript;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRow;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRowWithFile;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataStatisticExecution;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataStatisticSession;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DeviceUpdateContext;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.GetIconRequest;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.UserLoginRequest;
import com.sonyericsson.cs.ma3.common.communication.userregistration.GetStaticDataRequest;

import java.awt.Point;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;

import org.junit.jupiter.api.Test;

class ObjectCoderTest {

    @Test
    void requestsTravelThroughTheCoderWithAndWithoutBase64() throws Exception {
        // The same three requests are sent once under each setting, so any difference between the
        // Base64 and plain paths shows up as a failed assertion.
        for (boolean base64 : new boolean[] {true, false}) {
            ByteArrayOutputStream wire = new ByteArrayOutputStream();
            ObjectCoder.encodeObjectStream(wire, new Object[] {new UserLoginRequest("tester"),
                new GetIconRequest(7L, 123L, 99L), new GetStaticDataRequest(3)}, null, base64,
                EncodeOutputStream.CODING_TRANSPARENT);
            byte[] bytes = wire.toByteArray();
            // The first byte on the wire is the marker BASE64_ON or BASE64_OFF; it is the only
            // place the decoder can learn the format.
            assertEquals(base64 ? EncodeOutputStream.BASE64_ON : EncodeOutputStream.BASE64_OFF, bytes[0]);

            Object[] read = ObjectCoder.decodeObjectInputStream(new ByteArrayInputStream(bytes));
            assertEquals(3, read.length);
            UserLoginRequest login = assertInstanceOf(UserLoginRequest.class, read[0]);
            assertEquals("tester", login.getUserName());
            // The procedure name is compared with that of a fresh request built with a different
            // user name, so it is checked as a value that does not come from the name field.
            assertEquals(new UserLoginRequest("x").getProcedureName(), login.getProcedureName());
            GetIconRequest icon = assertInstanceOf(GetIconRequest.class, read[1]);
            assertEquals(7L, icon.getIconId());
            assertEquals(99L, icon.getSecurePass());
            assertEquals(3, assertInstanceOf(GetStaticDataRequest.class, read[2]).getClientType());
        }
    }

    @Test
    void responsesWithTheirDataAreReadPastStuffingAndEmptyArrays() throws Exception {
        // The row carries both a parameter array and a file-sync record, so nested objects inside
        // the response's arrays must survive decoding.
        DataScriptRow row = new DataScriptRowWithFile("flash", "Flashing", 1L, true, "OUTIN",
            new DataScriptRowParamValue[] {new DataScriptRowParamValue("INDATA", "0x01")},
            new DataFileSynch(5L, 6L, 7L, 8L, 9L, 1024L, "SEC", 1));
        DataScript script = new DataScript(11L, 12L, "Flash", 0L, "client", false, true, 3L, "", 99L,
            new DataScriptRow[] {row}, new DataIdentifier[] {new DataIdentifier("MODEL", "K800")}, 0L, "domain",
            "service", false, 1L, 2L);
        ByteArrayOutputStream wire = new ByteArrayOutputStream();
        // The stream is assembled by hand with Base64 on, so that extra arrays can be placed ahead
        // of the content before writeEncodedObject writes the real objects.
        ObjectOutputStream out = ObjectCoder.createEncodedObjectStream(wire, null, true,
            EncodeOutputStream.CODING_TRANSPARENT);
        // newObject(16) produces a padding object, followed by an empty array; neither may appear
        // in the decoded result.
        out.writeObject(new Object[] {StuffingObject.newObject(16)});
        out.writeObject(new Object[0]);
        ObjectCoder.writeEncodedObject(out, wire, new Object[] {new GetScriptResponse(new DataScript[] {script}),
            new ErrorResponse(-106, "no session")}, null);

        Object[] read = ObjectCoder.decodeObjectInputStream(new ByteArrayInputStream(wire.toByteArray()));
        // The result holds two objects, not four: the stuffing and the empty array are read past,
        // and only the array written last is returned.
        assertEquals(2, read.length);
        DataScript readScript = assertInstanceOf(GetScriptResponse.class, read[0]).getServiceClientScripts()[0];
        assertEquals(11L, readScript.getScriptId());
        assertEquals("K800", readScript.getIdentifiers()[0].getValue());
        // The row comes back as the subclass that was written, not as the plain DataScriptRow
        // declared by the script's array.
        DataScriptRowWithFile readRow = assertInstanceOf(DataScriptRowWithFile.class, readScript.aScriptRows[0]);
        assertEquals("0x01", readRow.getScriptRowParameters()[0].aParamValue);
        assertEquals(1024L, readRow.aDataFileSynch.getFileContentLength());
        ErrorResponse error = assertInstanceOf(ErrorResponse.class, read[1]);
        // A negative code such as -106 and its message come through the round trip unchanged.
        assertEquals(-106, error.getErrorCode());
        assertEquals("no session", error.getMessage());
    }

    @Test
    void aStreamHoldingAClassThatNoPeerSendsIsRefused() throws Exception {
        ByteArrayOutputStream wire = new ByteArrayOutputStream();
        // Point is serializable, so encoding it succeeds; decoding is where it must fail.
        ObjectCoder.encodeObjectStream(wire, new Object[] {new Point(1, 2)}, null);

        // refused: the coder's error report of the stream then stops at its hidden charset name
        assertThrows(Exception.class,
            () -> ObjectCoder.decodeObjectInputStream(new ByteArrayInputStream(wire.toByteArray())));
    }

    @Test
    void statisticsTravelWithTheirSoftwareInformation() throws Exception {
        DataStatisticExecution execution = new DataStatisticExecution();
        execution.setScriptId(11L);
        // Called with true on a fresh execution, this returns a record that can be written to; the
        // read at the end passes false with the same index, type and context and gets the record
        // back.
        execution.getDeviceSoftwareInfo(1, "CXC", DeviceUpdateContext.BEFORE, true).setSwNumber("CXC123");
        DataStatisticSession session = new DataStatisticSession(4, "user", 5L,
            new DataStatisticExecution[] {execution}, "1.0", "pc", 2, "here", "SE", "os", "17",
            new HashMap<String, String>());
        ByteArrayOutputStream wire = new ByteArrayOutputStream();
        // The session is wrapped in a request, so the execution travels three array levels deep:
        // request, sessions, executions.
        ObjectCoder.encodeObjectStream(wire, new Object[] {new SendStatisticsRequest(new DataStatisticSession[] {session})},
            null);

        Object[] read = ObjectCoder.decodeObjectInputStream(new ByteArrayInputStream(wire.toByteArray()));
        DataStatisticExecution readExecution =
            assertInstanceOf(SendStatisticsRequest.class, read[0]).getStatistics()[0].aSessionExcecutions[0];
        assertEquals(11L, readExecution.getScriptId());
        // The same index, type and context as the write gives back the software number that was
        // set.
        assertEquals("CXC123",
            readExecution.getDeviceSoftwareInfo(1, "CXC", DeviceUpdateContext.BEFORE, false).getSwNumber());
    }
}
