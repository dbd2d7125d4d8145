package com.bridarel.app.yiqifu;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a method that the shrinker must keep under its name, such as a method that a web page
 * calls through a JavaScript interface.
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface NotProguard {
}
