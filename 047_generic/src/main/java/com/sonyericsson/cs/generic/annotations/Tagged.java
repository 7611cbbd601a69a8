package com.sonyericsson.cs.generic.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.CLASS)
@Target({
	ElementType.TYPE,
	ElementType.FIELD,
	ElementType.METHOD
})
/**
 * 		This annotation is used to tag a class or part of a class.
 */
public @interface Tagged {

}
