package f.e.c.z.x;

import java.lang.reflect.AccessibleObject;

public abstract class b {

    // Direct setAccessible on every Java version: Gson's Unsafe-based accessor for Java 9+ is not
    // public.
    public static final b a = new a();

    /**
     * Callers pass a member to be made reflectively accessible.
     */
    public abstract void a(AccessibleObject ao);

}
