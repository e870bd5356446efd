/*
 * Lets one Gson adapter serve two raw types at once, leaving all other types, subtypes included,
 * to later factories.
 */
package com.google.gson.internal.bind;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

/**
 * Returns the given adapter when the requested raw type is exactly one of two types, and null for
 * any other type.
 */
public class TypePairAdapterFactory implements TypeAdapterFactory {
	public final Class exactType;
	public final Class alternateType;
	public final TypeAdapter adapter;

	public TypePairAdapterFactory(Class exactType, Class alternateType, TypeAdapter adapter) {
		this.exactType = exactType;
		this.alternateType = alternateType;
		this.adapter = adapter;
	}

	@Override
	@SuppressWarnings("unchecked")
	public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        final Class<? super T> rawType = type.getRawType();
		// Compares raw types by identity, so a subclass never matches and type arguments are
		// ignored; List<String> and List<Integer> both match when exactType is List.
		return rawType == exactType || rawType == alternateType ? adapter : null;
	}

	@Override
	public String toString() {
		return "Factory[type=" + exactType.getName() + "+" + alternateType.getName()
				+ ",adapter=" + adapter + "]";
	}
}
