/*
 * Opens members with a plain setAccessible call; ReflectionAccessor.INSTANCE is an instance of
 * this class.
 */
package com.google.gson.internal.reflect;

import java.lang.reflect.AccessibleObject;

public final class PreJava9ReflectionAccessor extends ReflectionAccessor {

    /**
     * Any SecurityException thrown by setAccessible propagates to the caller.
     */
    @Override
    public void makeAccessible(AccessibleObject ao) {
        ao.setAccessible(true);
    }

}
