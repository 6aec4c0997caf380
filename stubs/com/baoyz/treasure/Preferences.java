/*
 * Stand-in for Treasure's @Preferences annotation (com.baoyz.treasure, not served):
 * Marks an interface whose Shared<Name> implementation is generated.
 */
package com.baoyz.treasure;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface Preferences {}
