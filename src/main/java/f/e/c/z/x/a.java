package f.e.c.z.x;

import java.lang.reflect.AccessibleObject;

public final class a extends b {

    /**
     * Any SecurityException thrown by setAccessible propagates to the caller.
     */
    @Override
    public void a(AccessibleObject ao) {
        ao.setAccessible(true);
    }

}
