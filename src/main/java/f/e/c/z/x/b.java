package f.e.c.z.x;

import f.e.c.z.o_2;

import java.lang.reflect.AccessibleObject;

public abstract class b {

    // Chosen by the running Java major version: direct setAccessible before 9, c from 9 on.
    public static final b a = o_2.a < 9 ? new a() : new c();

    /**
     * Callers pass a member to be made reflectively accessible.
     */
    public abstract void a(AccessibleObject ao);

}
