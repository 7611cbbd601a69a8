/*
 * Creates a service object through its no-argument constructor, then fills its annotated fields
 * from a BindingConfiguration. Each field is looked up by its type, plus the annotation's name for
 * config-value fields. Fields whose IncludeFor lists only other service types are skipped. A
 * missing binding fails unless the field is Optional. Primitive field types are mapped to their
 * wrapper classes so that lookups match boxed keys. Any failure in creation or injection is
 * wrapped in an InjectionException that carries the service class.
 */
package com.sonyericsson.cs.ma.tess.engine.injector;

import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.tess.api.inject.IncludeFor;
import com.sonyericsson.cs.ma.tess.api.inject.InjectConfigValue;
import com.sonyericsson.cs.ma.tess.api.inject.InjectRef;
import com.sonyericsson.cs.ma.tess.api.inject.Optional;
import com.sonyericsson.cs.ma.tess.api.service.ServiceType;

import java.lang.reflect.Field;

/**
 * The simple injector can inject values into a newly started service class.
 */
public class SimpleInjector {
    
    private static final LoggerInterface aLogger = 
            LoggingHandler.createLogger();
    
    private final BindingConfiguration aBindingConfiguration;
    
    /**
     * Constructor.
     * 
     * @param pBindingConfiguration tells what objects are to be injected
     */
    public SimpleInjector(final BindingConfiguration pBindingConfiguration) {
        aBindingConfiguration = pBindingConfiguration;
    }
    
    /**
     * Creates an instance of the provided class and injects values into
     *  all declared fields with the @InjectConfigValue and @InjectRef annotations.
     * 
     * @param <T> The type of class to create.
     * @param pClazz The class to create an instance of.
     * @param pServiceType The service type. 
     * Used to determine if the field should be included or not (includeFor).
     * @return An instance of the provided class with injected fields.
     * @throws InjectionException if an object's field can't be injected.
     */
    @SuppressWarnings("unchecked")
    public <T> T getInjectedInstance(final Class<T> pClazz, final ServiceType pServiceType) 
            throws InjectionException {

        Object serviceObject = null;
        aLogger.debug("About the create an instance of: " + pClazz);
        try {
            // newInstance needs an accessible no-argument constructor; catching Throwable turns
            // any failure, including one thrown by the constructor, into an InjectionException.
            serviceObject = pClazz.newInstance();
        } catch (Throwable e) {
            throw new InjectionException(pClazz, e);
        }
        
        try {
            // getDeclaredFields covers only fields declared by this class, not inherited ones;
            // fields with neither InjectRef nor InjectConfigValue are left untouched.
            Field[] fields = pClazz.getDeclaredFields();
            for (Field field : fields) {
                boolean injectRef = field.isAnnotationPresent(InjectRef.class);
                boolean injectCfg = field.isAnnotationPresent(InjectConfigValue.class);
                if (injectRef || injectCfg) {
                   // InjectRef fields keep this null name, so they match only keys registered with
                   // the field type and a null name.
                   String bindingName = null;
                   if (injectCfg) {
                       InjectConfigValue annotation = 
                               field.getAnnotation(InjectConfigValue.class);
                       bindingName = annotation.value();
                   }

                   if (field.isAnnotationPresent(IncludeFor.class)) {
                       IncludeFor includeFor = 
                               field.getAnnotation(IncludeFor.class);
                       aLogger.debug("includefor=" + includeFor);
                       ServiceType[] types = includeFor.value();
                       // A field is kept only when its IncludeFor lists the current service type;
                       // otherwise it is skipped without injection or error, even if it is not
                       // Optional. An empty list therefore skips the field for every type.
                       boolean found = false;
                       if (types != null) {
                           for (ServiceType type : types) {
                               if (type.equals(pServiceType)) {
                                   found = true;
                                   break;
                               }
                           }
                           if (!found) {
                               aLogger.debug("Field: " + field 
                                       + ";skipped due to includeFor");
                               continue;
                           }
                       }
                   }
                   
                   Class<?> fieldType = field.getType();
                   
                   // Keys are built from wrapper classes, so an int field named "x" looks up
                   // TypeNameKey(Integer.class, "x"); field.set later unboxes the Integer into the
                   // primitive field.
                   if (fieldType.isPrimitive()) {
                       fieldType = getWrapperForPrimitive(fieldType);
                   } 
                   
                   TypeNameKey tempKey = new TypeNameKey(fieldType, bindingName);
                   Object binding = aBindingConfiguration.get(tempKey);
                   
                   boolean isOptional = field.isAnnotationPresent(Optional.class);
                   // Net effect: inject when a binding exists, throw when it is absent and the
                   // field is not Optional, and otherwise leave the field at its default value.
                   if (binding != null || (binding == null && !isOptional)) {
                       if (binding == null) {
                           aLogger.debug("Missing binding for: " + field.getName());
                           // This is thrown inside the try, so the catch below wraps it as the
                           // cause of a second InjectionException for the same class.
                           throw new InjectionException(pClazz, "Missing binding for field: "
                                   + field.getName()
                                   + ";type: " + fieldType);
                       }
                       // setAccessible lets private fields be written; field.set throws if the
                       // binding is not assignable to the field type, and that is wrapped below.
                       field.setAccessible(true);
                       field.set(serviceObject, binding);
                       aLogger.debug("Injected value into field: " + field);
                   } else {
                       aLogger.debug("Optional binding not set for: " + field.getName());
                   }
                }
            }
        } catch (Exception e) {
            throw new InjectionException(pClazz, e);
        }
        
        return (T) serviceObject;
    }

    /**
     * Maps each of the nine primitive classes, void included, to its wrapper class; null and
     * non-primitive classes are rejected with IllegalArgumentException.
     */
    Class<?> getWrapperForPrimitive(final Class<?> pClazz) {
        if (pClazz == null) {
            throw new IllegalArgumentException("Null not allowed");
        }
        if (!pClazz.isPrimitive()) {
            throw new IllegalArgumentException("Not a primitive class");
        }
        if (boolean.class.equals(pClazz)) {
            return Boolean.class;
        } else if (char.class.equals(pClazz)) {
            return Character.class;
        } else if (byte.class.equals(pClazz)) {
            return Byte.class;
        } else if (short.class.equals(pClazz)) {
            return Short.class;
        } else if (int.class.equals(pClazz)) {
            return Integer.class;
        } else if (long.class.equals(pClazz)) {
            return Long.class;
        } else if (float.class.equals(pClazz)) {
            return Float.class;
        } else if (double.class.equals(pClazz)) {
            return Double.class;
        } else if (void.class.equals(pClazz)) {
            return Void.class;
        } else {
            throw new IllegalStateException("Type: " + pClazz + " not handled");
        }
    }

}
