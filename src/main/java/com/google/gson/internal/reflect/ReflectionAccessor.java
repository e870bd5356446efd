/*
 * Abstract hook for opening reflective members; INSTANCE is made once when the class is
 * initialised and shared by every caller.
 */
package com.google.gson.internal.reflect;

import java.lang.reflect.AccessibleObject;

public abstract class ReflectionAccessor {

    // Direct setAccessible on every Java version: the Unsafe-based accessor for Java 9+ is not
    // part of this Gson version.
    public static final ReflectionAccessor INSTANCE = new PreJava9ReflectionAccessor();

    /**
     * Callers pass a member to be made reflectively accessible.
     */
    public abstract void makeAccessible(AccessibleObject ao);

}
