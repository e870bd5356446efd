/*
 * Gson calls create for each type it needs. A match gets a new wrapper that remembers that
 * request's raw type for the read check, while all wrappers share one adapter instance.
 */
package com.google.gson.internal.bind;

import com.google.gson.JsonSyntaxException;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Serves the given adapter for a base type and all of its subtypes, checking that a read value is
 * an instance of the requested type.
 */
public class TypeHierarchyAdapterFactory implements TypeAdapterFactory {
	public final Class baseType;
	/**
	 * Raw type, since it is handed values of any subtype and may return any subtype.
	 */
	public final TypeAdapter adapter;

	public TypeHierarchyAdapterFactory(Class baseType, TypeAdapter adapter) {
		this.baseType = baseType;
		this.adapter = adapter;
	}

	@Override
	public <T2> TypeAdapter<T2> create(Gson gson, final TypeToken<T2> type) {
        final Class<? super T2> rawType = type.getRawType();
		// isAssignableFrom also matches subtypes of the base type; unrelated types get null so
		// Gson asks the next factory.
		boolean assignable = baseType.isAssignableFrom(rawType);
		if (!assignable) {
			return null;
		}

		return new TypeAdapter<T2>() {
			@SuppressWarnings("unchecked")
			@Override
			public void write(JsonWriter out, T2 value) throws IOException {
				// Writes go straight through without a type check, so the adapter has to handle
				// every subtype it may be given.
				TypeHierarchyAdapterFactory.this.adapter.write(out, value);
			}

			@SuppressWarnings("unchecked")
			@Override
			public T2 read(JsonReader in) throws IOException {
				Object result = TypeHierarchyAdapterFactory.this.adapter.read(in);
				// The shared adapter may return another subtype, so the value is checked against
				// the requested type; null passes through.
				if (result != null && !rawType.isInstance(result)) {
					// e.g. with base type Number, asking for Integer when the adapter returns a
					// Long throws "Expected a java.lang.Integer but was java.lang.Long".
					throw new JsonSyntaxException("Expected a " + rawType.getName()
							+ " but was " + result.getClass().getName());
				}
				// A non-null result has passed the raw type check above; generic type arguments
				// are not checked.
				return (T2) result;
			}
		};
	}

	@Override
	public String toString() {
		return "Factory[typeHierarchy=" + baseType.getName()
				+ ",adapter=" + adapter + "]";
	}
}
