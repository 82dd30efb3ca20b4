package com.fr.base.core.serializable;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.io.Serializable;

/**
 * Writes an object to a file by Java serialization and reads it back.
 */
public class SerializableUtil {

	private SerializableUtil() {
	}

	public static void writeSerializable(File file, Serializable object) throws IOException {
		// An existing file is overwritten.
		ObjectOutputStream out = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(file)));
		try {
			out.writeObject(object);
		} finally {
			// Closing flushes the buffered stream; without it the object may not reach the file.
			out.close();
		}
	}

	public static Object readSerializable(File file) throws IOException, ClassNotFoundException {
		ObjectInputStream in = new ObjectInputStream(new BufferedInputStream(new FileInputStream(file)));
		try {
			return in.readObject();
		} finally {
			in.close();
		}
	}

	/**
	 * Reads the object that a writeObject hook may have appended after the default fields; null
	 * where the custom data ends there.
	 */
	public static Object readOptionalObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		try {
			return in.readObject();
		} catch (OptionalDataException e) {
			// eof means the custom data ended here. Primitive data ahead of an object is rethrown.
			if (!e.eof) {
				throw e;
			}
			return null;
		}
	}
}
