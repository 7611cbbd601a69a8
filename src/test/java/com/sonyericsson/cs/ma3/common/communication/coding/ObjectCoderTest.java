package com.sonyericsson.cs.ma3.common.communication.coding;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import com.sonyericsson.cs.ma3.common.communication.common.ErrorResponse;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.GetIconRequest;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.UserLoginRequest;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;

import org.junit.jupiter.api.Test;

class ObjectCoderTest {

    @Test
    void requestsTravelThroughTheCoderWithAndWithoutBase64() throws Exception {
        for (boolean base64 : new boolean[] {true, false}) {
            ByteArrayOutputStream wire = new ByteArrayOutputStream();
            ObjectCoder.encodeObjectStream(wire, new Object[] {new UserLoginRequest("tester"),
                new GetIconRequest(7L, 123L, 99L)}, null, base64, EncodeOutputStream.CODING_TRANSPARENT);
            byte[] bytes = wire.toByteArray();
            assertEquals(base64 ? EncodeOutputStream.BASE64_ON : EncodeOutputStream.BASE64_OFF, bytes[0]);

            Object[] read = ObjectCoder.decodeObjectInputStream(new ByteArrayInputStream(bytes));
            assertEquals(2, read.length);
            UserLoginRequest login = assertInstanceOf(UserLoginRequest.class, read[0]);
            assertEquals("tester", login.getUserName());
            assertEquals(new UserLoginRequest("x").getProcedureName(), login.getProcedureName());
            GetIconRequest icon = assertInstanceOf(GetIconRequest.class, read[1]);
            assertEquals(7L, icon.getIconId());
            assertEquals(99L, icon.getSecurePass());
        }
    }

    @Test
    void responseIsReadPastStuffingAndEmptyArrays() throws Exception {
        ByteArrayOutputStream wire = new ByteArrayOutputStream();
        ObjectOutputStream out = ObjectCoder.createEncodedObjectStream(wire, null, true,
            EncodeOutputStream.CODING_TRANSPARENT);
        out.writeObject(new Object[] {StuffingObject.newObject(16)});
        out.writeObject(new Object[0]);
        ObjectCoder.writeEncodedObject(out, wire, new Object[] {new ErrorResponse(-106, "no session")}, null);

        Object[] read = ObjectCoder.decodeObjectInputStream(new ByteArrayInputStream(wire.toByteArray()));
        assertEquals(1, read.length);
        ErrorResponse error = assertInstanceOf(ErrorResponse.class, read[0]);
        assertEquals(-106, error.getErrorCode());
        assertEquals("no session", error.getMessage());
    }
}
