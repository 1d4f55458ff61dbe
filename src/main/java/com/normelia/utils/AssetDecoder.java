/*
 * Loads serialized data from the app's assets and turns image bytes into bitmaps. Each read method
 * opens one asset, reads a single object with an ObjectInputStream, casts it to the expected type
 * and closes the stream. ConvertToBitmap then decodes each byte[] entry into a Bitmap. The
 * objectInputStream field is overwritten on every read, so an instance should not be shared across
 * threads.
 */
package com.normelia.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.StreamCorruptedException;
import java.util.ArrayList;

public class AssetDecoder {
	Context context;
	ObjectInputStream objectInputStream;

	public AssetDecoder(Context context) {
		this.context = context;
	}

	/**
	 * Reads the whole asset as one serialized byte[][], one entry per image; position is ignored.
	 * The stream is closed once read.
	 */
	public byte[][] readImageFiles(int position, String category)
			throws StreamCorruptedException, FileNotFoundException,
			IOException, ClassNotFoundException {
		byte[][] bMapArray;
		// The category string is used directly as the asset path, so a missing name throws
		// FileNotFoundException to the caller.
		InputStream input_stream = context.getAssets().open(category);
		objectInputStream = new ObjectInputStream(input_stream);
		// A ClassCastException follows if the stored object is not a byte[][].
		bMapArray = (byte[][]) objectInputStream.readUnshared();
		objectInputStream.close();
		return bMapArray;
	}

	public byte[][] SoundfileBytes(String filename) throws IOException,
			ClassNotFoundException {
		byte[][] bMapArray;
		// Same read as readImageFiles, with the asset name passed in directly.
		InputStream input_stream = context.getAssets().open(filename);
		objectInputStream = new ObjectInputStream(input_stream);
		bMapArray = (byte[][]) objectInputStream.readUnshared();
		objectInputStream.close();
		return bMapArray;
	}

	public ArrayList<byte[]> SongfileBytes() throws IOException,
			ClassNotFoundException {
		// The asset name is fixed, and the stored object must be an ArrayList of byte arrays.
		InputStream input_stream = context.getAssets().open("Songfiles.txt");
		objectInputStream = new ObjectInputStream(input_stream);
		ArrayList<byte[]> songsByteList = (ArrayList<byte[]>) objectInputStream
				.readUnshared();
		objectInputStream.close();
		return songsByteList;
	}

	/**
	 * The output array has one slot per input entry, and each slot is null where that entry's
	 * bytes cannot be decoded.
	 */
	Bitmap[] ConvertToBitmap(byte[][] bitmapArray, int inSampleSize) {
		Bitmap bMapArray[] = new Bitmap[bitmapArray.length];
		BitmapFactory.Options options = new BitmapFactory.Options();
		// inSampleSize scales the decoded size down: a value of 2 gives half the width and height,
		// and a quarter of the pixels.
		options.inSampleSize = inSampleSize;

		for (int i = 0; i < bMapArray.length; i++) {
			bMapArray[i] = BitmapFactory.decodeByteArray(bitmapArray[i], 0,
					bitmapArray[i].length, options);

		}
		return bMapArray;
	}
}
