package com.sonyericsson.cs.ma.tess.engine.injector;

/**
 * Thrown when the injector fails to create and assign the values of The Service object.
 */
public class InjectionException extends Exception {
    
    /**
     * The serial version uid.
     */
    private static final long serialVersionUID = 1L;
    /**
     * The analyzer accepts null here and then leaves the class name out of its details.
     */
    private final Class<?> aClass;

    /**
     * Constructor
     * 
     * @param pClass The class for which the exception occurred
     * @param pCause The cause of the exception
     */
    public InjectionException(final Class<?> pClass, final Throwable pCause) {
        // With only a cause, the message becomes the cause's toString, and that is the text the
        // analyzer reports.
        super(pCause);
        aClass = pClass;
    }

    /**
     * Constructor.
     * 
     * @param pThisClass Class of the service
     * @param pMessage Message about the problem
     */
    public InjectionException(final Class<?> pThisClass, final String pMessage) {
        super(pMessage);
        aClass = pThisClass;
    }

    /**
     * Gets the class where the problem occurred.
     * 
     * @return the class
     */
    public Class<?> getInjectionClass() {
        return aClass;
    }
}
