/*
 * Stand-in for Treasure's @Raw annotation (com.baoyz.treasure, not served):
 * Marks the getter of the underlying SharedPreferences.
 */
package com.baoyz.treasure;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface Raw {}
