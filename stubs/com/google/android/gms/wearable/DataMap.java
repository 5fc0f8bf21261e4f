/*
 * Stand-in for Google Play services' Wearable DataMap (see Wearable): typed values by key, turned into
 * bytes and back (Java serialisation of the map). A missing key or one of another type reads as 0 / null.
 */
package com.google.android.gms.wearable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Set;

public final class DataMap {

	private final HashMap<String, Object> values;

	public DataMap() {
		this(new HashMap<String, Object>());
	}

	private DataMap(HashMap<String, Object> values) {
		this.values = values;
	}

	public static DataMap fromByteArray(byte[] bytes) {
		try {
			ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes));
			@SuppressWarnings("unchecked")
			HashMap<String, Object> values = (HashMap<String, Object>) in.readObject();
			return new DataMap(values);
		} catch (IOException e) {
			throw new IllegalArgumentException("not a DataMap", e);
		} catch (ClassNotFoundException e) {
			throw new IllegalArgumentException("not a DataMap", e);
		}
	}

	/**
	 * The bytes are Java serialisation of the backing map, unlike Play services, whose DataMap
	 * uses its own binary encoding, so bytes from one cannot be read by the other.
	 */
	public byte[] toByteArray() {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(values);
			out.close();
			return bytes.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public Set<String> keySet() {
		return values.keySet();
	}

	public void putInt(String key, int value) {
		values.put(key, value);
	}

	public void putLong(String key, long value) {
		values.put(key, value);
	}

	public void putDouble(String key, double value) {
		values.put(key, value);
	}

	public int getInt(String key) {
		Object value = values.get(key);
		return value instanceof Integer ? (Integer) value : 0;
	}

	public long getLong(String key) {
		Object value = values.get(key);
		return value instanceof Long ? (Long) value : 0L;
	}

	public double getDouble(String key) {
		Object value = values.get(key);
		return value instanceof Double ? (Double) value : 0.0;
	}

	public Asset getAsset(String key) {
		Object value = values.get(key);
		return value instanceof Asset ? (Asset) value : null;
	}
}
