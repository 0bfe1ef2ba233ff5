/*
 * Reads a whole file into memory, writes a byte array to a file, and turns Serializable objects
 * into bytes and back with Java serialization. Most methods report failure by printing the error
 * and returning null instead of throwing.
 */
package cn.torvorio.library_utils.utils;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;

public class IoUtils {
	public static byte[] readFileBytes(File file) {
		if (file == null) {
			return null;
		}
		byte[] buffer = null;
		try {
			FileInputStream fis = new FileInputStream(file);
			// Reads in 1 KB chunks until read returns -1, so the file size need not be known
			// first.
			ByteArrayOutputStream bos = new ByteArrayOutputStream(1024);
			byte[] b = new byte[1024];
			int n;
			while ((n = fis.read(b)) != -1) {
				bos.write(b, 0, n);
			}
			fis.close();
			bos.close();
			buffer = bos.toByteArray();
		} catch (IOException e) {

			return null;
		}
		return buffer;
	}


	public static byte[] serializeToBytes(Serializable serializable) {
		byte[] result = null;

		if (serializable == null) {
			return null;
		}

		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(baos);
			oos.writeObject(serializable);
			result = baos.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	public static File writeBytesToFile(byte[] bytes, String path) {
		OutputStream os = null;
		File file = null;
		try {
			file = new File(path);
			os = new BufferedOutputStream(new FileOutputStream(file));
			os.write(bytes);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (os != null) {
					os.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// The File is returned even if writing failed; it is null only when creating it threw.
		return file;
	}


	public static Object deserializeFromBytes(byte[] bytes) {
		Object result = null;

		if (bytes == null || bytes.length == 0) {
			return null;
		}

		try {
			ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
			ObjectInputStream ois = new ObjectInputStream(bais);
			// The result is an untyped Object, and the serialized class must be loadable here for
			// readObject to succeed.
			result = ois.readObject();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}


}
