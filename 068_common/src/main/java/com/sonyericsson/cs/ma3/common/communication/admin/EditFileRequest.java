/*
 * Bundles the data for an ADMIN_EDIT_FILE call: the DataFile and its DataFileVersion, a reference
 * id for the file content, the expected CRC and byte length, and a string naming the zip type. The
 * constructor copies these into private fields and sets a ServerContext that resolves to the
 * relative AdminDbServlet URI. All values are read back through getters.
 */
package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerContext;
import com.sonyericsson.cs.ma3.common.data.admin.DataFile;
import com.sonyericsson.cs.ma3.common.data.admin.DataFileVersion;

import java.net.URI;
import java.net.URISyntaxException;

public class EditFileRequest extends ClientRequest {

    private static final long serialVersionUID = 1L;

    private DataFile aDataFile;
    private DataFileVersion aDataFileVersion;

    private long    aFileReferenceId;
    /**
     * Stored without validation, so a zero or negative value is kept exactly as given; this class
     * makes no range checks.
     */
    private long 	aExpectedCRC;
    private long 	aExpectedFileLength;
    private String 	aZipTypeString;
    
    public EditFileRequest(DataFile file, DataFileVersion fileVersion, long fileReferenceId, 
    					   long expectedCRC, long expectedFileLength, String zipTypeString) {
    	
        aDataFile        	= file;
        aDataFileVersion 	= fileVersion;
        
        aFileReferenceId 	= fileReferenceId;
        aExpectedCRC		= expectedCRC;
        aExpectedFileLength	= expectedFileLength;
        aZipTypeString		= zipTypeString;

        // The URI literal parses as a relative reference, so getResourcePath returns that URI
        // rather than the null fallback.
        aServerContext = new ServerContext() {

            public URI getResourcePath() {
                URI path;
                try {
                    path = new URI("AdminDbServlet");
                } catch (URISyntaxException e) {
                    path = null;
                }

                return path;
            }
        };
    }

    public DataFile getFile() {
        return aDataFile;
    }

    public DataFileVersion getFileVersion() {
        return aDataFileVersion;
    }

    public long getFileReferenceId() {
        return aFileReferenceId;
    }
    
    public String getProcedureName() {
        return "ADMIN_EDIT_FILE";
    }
    
    public long getExpectedCRC() {
    	return aExpectedCRC;
    }
    
    public long getExpectedFileLength() {
    	return aExpectedFileLength;
    }

    public String getZipTypeString() {
    	return aZipTypeString;
    }
}
