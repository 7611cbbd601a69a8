package com.sonyericsson.cs.ma.tess.engine;

import com.sonyericsson.cs.ma.tess.api.inject.ServiceClass;

import groovy.lang.GroovyClassLoader;

import javax.script.ScriptException;

import org.codehaus.groovy.control.CompilationFailedException;

/**
 * Parses the Groovy code and returns a Class, that has not been initialized.
 */
public class GroovyClassCreator {
    
    private final String aCode;

    /**
     * Constructor.
     * 
     * @param pCode The Groovy code, that should be parsed.
     */
    public GroovyClassCreator(final String pCode) {
        aCode = pCode;
    }

    /**
     * Parses the Groovy code and returns a Class, that has not been initialized.<br />
     * Returns the first loaded class annotated as service class, otherwise the parsed class.
     * 
     * @return The class found in the Groovy code.
     * @throws ScriptException if the code can't be parsed.
     */
    public Class<?> parse() throws ScriptException {
        // This sets a JVM-wide system property, so it affects every later Groovy compilation in
        // the process, not just this loader.
        System.setProperty("groovy.source.encoding", "UTF-8");
        ClassLoader tmpClassloader = Thread.currentThread().getContextClassLoader();
        try {
            // The no-argument GroovyClassLoader takes the thread's context class loader as its
            // parent. Swapping it in here lets script classes resolve against the engine's own
            // loader. The finally block restores the caller's loader.
            Thread.currentThread().setContextClassLoader(this.getClass().getClassLoader());
            GroovyClassLoader loader = new GroovyClassLoader();
            Class res = loader.parseClass(aCode); 
            
            // A script may declare several classes. The first loaded class annotated with
            // ServiceClass is preferred over the one returned by parseClass, and the parsed class
            // is the fallback.
            for (Class cls : loader.getLoadedClasses()) {
               if (isServiceClass(cls)) {
                   return cls;
               }
            }
            return res;
            
        } catch (CompilationFailedException e) {
            throw new ScriptException(e);
        } catch (Exception e) {
            // Every other failure is also wrapped, so callers only see ScriptException, which the
            // analyzer reports as a compilation problem.
            throw new ScriptException(e);
        } finally {
            Thread.currentThread().setContextClassLoader(tmpClassloader);
        }
    }

    private boolean isServiceClass(final Class<?> pCls) {
        ServiceClass svcClassAnnotation = pCls.getAnnotation(ServiceClass.class);
        return (svcClassAnnotation != null);
    }

    @Override
    public String toString() {
        return "GroovyClassCreator [aCode=" + aCode + "]";
    }


}
