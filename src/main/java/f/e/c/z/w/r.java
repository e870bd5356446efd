package f.e.c.z.w;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

/**
 * Returns the given adapter when the requested raw type is exactly one of two types, and null for
 * any other type.
 */
public class r implements TypeAdapterFactory {
	public final Class g;
	public final Class h;
	public final TypeAdapter i;

	public r(Class exactType, Class alternateType, TypeAdapter adapter) {
		this.g = exactType;
		this.h = alternateType;
		this.i = adapter;
	}

	@Override
	@SuppressWarnings("unchecked")
	public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        final Class<? super T> rawType = type.getRawType();
		return rawType == g || rawType == h ? i : null;
	}

	@Override
	public String toString() {
		return "Factory[type=" + g.getName() + "+" + h.getName()
				+ ",adapter=" + i + "]";
	}
}
