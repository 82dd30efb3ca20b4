/*
 * Serializes one row by hand: a length, then each value, converted so the stream holds only
 * serializable objects, with the image wrapping undone on read.
 */
package com.fr.data.core;

import com.fr.base.core.serializable.ImageSerializable;

import java.awt.Image;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 可序列化的一行数据。图片按ImageSerializable写出, 其它不可序列化的值写成字符串。
 */
public class ObjectArraySerializable implements Serializable {

	/**
	 * Transient because writeObject writes it itself after the default fields.
	 */
	private transient Object[] objectArray;

	public ObjectArraySerializable(Object[] objectArray) {
		this.objectArray = objectArray;
	}

	public Object[] getObjectArray() {
		return objectArray;
	}

	private void writeObject(ObjectOutputStream out) throws IOException {
		out.defaultWriteObject();
		// -1 stands for a null array, so readObject can restore null instead of an empty row.
		out.writeInt(objectArray == null ? -1 : objectArray.length);
		for (int i = 0; objectArray != null && i < objectArray.length; i++) {
			Object value = objectArray[i];
			if (value instanceof Image) {
				value = new ImageSerializable((Image)value);
			} else if (value != null && !(value instanceof Serializable)) {
				// Such a value comes back as its string, not its original type.
				value = value.toString();
			}
			out.writeObject(value);
		}
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		int length = in.readInt();
		if (length < 0) {
			return;
		}
		objectArray = new Object[length];
		for (int i = 0; i < length; i++) {
			Object value = in.readObject();
			objectArray[i] = value instanceof ImageSerializable ? ((ImageSerializable)value).getImage() : value;
		}
	}
}
