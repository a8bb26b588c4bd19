/*
 * Reads and writes bitmap files for Egg_BitmapManager. loadBitmap copies a whole file into a byte
 * array and decodes it with the shared BitmapFactory options, and it lets I/O errors reach the
 * caller. saveBitmap rebuilds the file cacheDirectory + key + ".pngz" as a PNG. It only prints its
 * errors, so callers learn nothing of a failed write.
 */
package com.yl.axdh.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lenovocw.common.system.SystemResource;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class Egg_BitmapStorage {
	private static final int ARRAY_SIZE = 8192;
	private static final int BUFFER_SIZE = 16384;

	public static Bitmap loadBitmap(String path) throws Exception {

		FileInputStream fis = new FileInputStream(new File(path));
		BufferedInputStream bis = new BufferedInputStream(fis, BUFFER_SIZE);

		Bitmap bitmap = null;
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] datas = new byte[ARRAY_SIZE];
		int len = -1;

		// Copies in 8192-byte chunks. The last read may return fewer bytes, so only len bytes are
		// written.
		while ((len = bis.read(datas)) != -1) {
			bos.write(datas, 0, len);
		}

		byte[] temp = bos.toByteArray();
		// Decoding needs the full byte array, which is why the file is buffered into memory first;
		// decodeByteArray returns null for data it cannot decode.
		bitmap = BitmapFactory.decodeByteArray(temp, 0, temp.length,
				SystemResource.getBitmapFactoryOptions());

		fis.close();
		bis.close();
		bos.close();

		return bitmap;
	}

	public static void saveBitmap(String key, Bitmap bitmap) {

		try {
			File myFile = new File(Egg_BitmapManager.getInstance()
					.getCacheDirectory());
			if (!myFile.exists()) {
				myFile.mkdirs();
			}

			File file = new File(Egg_BitmapManager.getInstance()
					.getCacheDirectory() + key + ".pngz");

			if (file.exists()) {
				file.delete();
			}

			// Any older file was deleted above, so the new PNG fully replaces it.
			file.createNewFile();

			FileOutputStream fos = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.flush();
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
