/*
 * Stand-in for Treasure's @Clear annotation (com.baoyz.treasure, not served):
 * Marks a method that empties the whole file.
 */
package com.baoyz.treasure;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface Clear {}
