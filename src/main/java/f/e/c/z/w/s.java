package f.e.c.z.w;

import com.google.gson.JsonSyntaxException;

import f.e.c.Gson;
import f.e.c.TypeAdapter;
import f.e.c.TypeAdapterFactory;
import f.e.c.a0.TypeToken;
import f.e.c.b0.JsonReader;
import f.e.c.b0.JsonWriter;

/**
 * Serves the given adapter for a base type and all of its subtypes, checking that a read value is
 * an instance of the requested type.
 */
public class s implements TypeAdapterFactory {
	public final Class g;
	public final TypeAdapter h;

	public s(Class baseType, TypeAdapter adapter) {
		this.g = baseType;
		this.h = adapter;
	}

	@Override
	public <T2> TypeAdapter<T2> create(Gson gson, final TypeToken<T2> type) {
        final Class<? super T2> rawType = type.a;
		// isAssignableFrom also matches subtypes of the base type; unrelated types get null so
		// Gson asks the next factory.
		boolean assignable = g.isAssignableFrom(rawType);
		if (!assignable) {
			return null;
		}

		return new TypeAdapter<T2>() {
			@SuppressWarnings("unchecked")
			@Override
			public void write(JsonWriter out, T2 value) {
				s.this.h.write(out, value);
			}

			@SuppressWarnings("unchecked")
			@Override
			public T2 read(JsonReader in) {
				Object result = s.this.h.read(in);
				// The shared adapter may return another subtype, so the value is checked against
				// the requested type; null passes through.
				if (result != null && !rawType.isInstance(result)) {
					throw new JsonSyntaxException("Expected a " + rawType.getName()
							+ " but was " + result.getClass().getName());
				}
				return (T2) result;
			}
		};
	}

	@Override
	public String toString() {
		return "Factory[typeHierarchy=" + g.getName()
				+ ",adapter=" + h + "]";
	}
}
