/*
 * Stand-in for Treasure's @Remove annotation (com.baoyz.treasure, not served):
 * Marks a method that removes its key.
 */
package com.baoyz.treasure;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface Remove {}
