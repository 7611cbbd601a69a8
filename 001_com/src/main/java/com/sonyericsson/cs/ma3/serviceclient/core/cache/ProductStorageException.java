package com.sonyericsson.cs.ma3.serviceclient.core.cache;

/**
 * This exception is thrown if a product storage fails for whatever reason
 */

public class ProductStorageException extends Exception {
    
    private static final long serialVersionUID = 1L;
    
    // -------
    // Attributes
    // -------
    
    /**
     * Reference to the context associated with user of this exception.
     */
    final SynchCache context;
    
    /**
     * The exception error code.
     */
    private int errorCode;
    
    /**
     * Constructs an instance of the exception with context and error code.
     * @param context Reference to the context.
     * @param errorCode The error code.
     */
    public ProductStorageException(final SynchCache context, final int errorCode) {
        super();
        this.context = context;
        this.errorCode = errorCode;
    }

    /**
     * Constructs an instance of the exception with context, error code and error message.
     * @param context Reference to the context.
     * @param errorCode The error code.
     * @param errorMessage Reference to the error message.
     */
    public ProductStorageException(final SynchCache context, final int errorCode, final String errorMessage) {
        super(errorMessage);
        this.context = context;
        this.errorCode = errorCode;
    }
    
    /**
     * Returns the error code associated with this product storage exception.
     * @return Error code.
     */
    public int getErrorCode() {
        return this.errorCode;
    }
}
