/*
 * Loads all image, sound and song data from assets and keeps it in static fields that any code can
 * read. InitializeDictionary must run first: it creates the AssetDecoder and fills the raw byte
 * arrays. ConvertToBitmap then decodes those arrays into the static Bitmap arrays through the same
 * decoder. Read errors are only printed, so the fields that could not be loaded stay null.
 */
package com.normelia.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Base64;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.StreamCorruptedException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class DataDictionaries {
    Context context;
    /**
     * Raw image bytes for each colour set, one entry per image. Each holds what readImageFiles
     * returned.
     */
    byte[][] green_images;
    byte[][] red_images;
    byte[][] blue_image;
    byte[][] cn_blue_image;
    byte[][] cn_green_images;
    byte[][] cn_red_images;
    byte[][] cn_mixed_images;
    byte[][] white_images;
    byte[][] cn_white_images;
    byte[][] mixed_images;
    /**
     * Decoded bitmaps are static, so every instance shares them and a later call overwrites them.
     */
    public static Bitmap[] blue_bitmap;
    public static Bitmap[] green_bitmap;
    public static Bitmap[] red_bitmap;
    public static Bitmap[] cn_green_bitmap;
    public static Bitmap[] cn_red_bitmap;
    public static Bitmap[] cn_blue_bitmap;
    public static Bitmap[] cn_white_bitmap;
    public static Bitmap[] white_bitmap;
    public static Bitmap[] cn_mixed_bitmap;
    public static Bitmap[] mixed_bitmap;
    public static byte[][] sound_ella;
    public static ArrayList<byte[]> songs;
    AssetDecoder assetDecoder;

    public DataDictionaries(Context ctx) {
        context = ctx;
    }

    public void InitializeDictionary() {
        assetDecoder = new AssetDecoder(context);

        // All ten image reads share one try block: if one throws, it and every read after it leave
        // their fields null.
        try {
            blue_image = assetDecoder.readImageFiles(0, "prefix1.txt");
            green_images = assetDecoder.readImageFiles(0, "prefix2.txt");
            red_images = assetDecoder.readImageFiles(0, "prefix3.txt");
            white_images = assetDecoder.readImageFiles(0, "prefix4.txt");
            mixed_images = assetDecoder.readImageFiles(0, "prefix5.txt");

            cn_blue_image = assetDecoder.readImageFiles(0, "prefix01.txt");
            cn_green_images = assetDecoder.readImageFiles(0, "prefix02.txt");
            cn_red_images = assetDecoder.readImageFiles(0, "prefix03.txt");
            cn_white_images = assetDecoder.readImageFiles(0, "prefix04.txt");
            cn_mixed_images = assetDecoder.readImageFiles(0, "prefix05.txt");

        } catch (StreamCorruptedException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Sounds and songs each have their own try block, so an image error does not stop them
        // from loading.
        try {
            sound_ella = assetDecoder.SoundfileBytes("prefix11.txt");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            songs = assetDecoder.SongfileBytes();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the assetDecoder created in InitializeDictionary, so calling this first throws a
     * NullPointerException.
     */
    public void ConvertToBitmap() {

        // The first five sets are decoded with a sample size of 3, making them smaller than the
        // cn_ sets below.
        int decorderFactor = 3;

        blue_bitmap = assetDecoder.ConvertToBitmap(blue_image, decorderFactor);
        green_bitmap = assetDecoder
                .ConvertToBitmap(green_images, decorderFactor);
        red_bitmap = assetDecoder.ConvertToBitmap(red_images, decorderFactor);
        white_bitmap = assetDecoder
                .ConvertToBitmap(white_images, decorderFactor);
        mixed_bitmap = assetDecoder.ConvertToBitmap(mixed_images,
                decorderFactor);

        // A factor of 2 decodes the cn_ sets at half width and half height.
        decorderFactor = 2;

        cn_blue_bitmap = assetDecoder.ConvertToBitmap(cn_blue_image, decorderFactor);
        cn_green_bitmap = assetDecoder
                .ConvertToBitmap(cn_green_images, decorderFactor);
        cn_red_bitmap = assetDecoder.ConvertToBitmap(cn_red_images, decorderFactor);
        cn_white_bitmap = assetDecoder
                .ConvertToBitmap(cn_white_images, decorderFactor);
        cn_mixed_bitmap = assetDecoder.ConvertToBitmap(cn_mixed_images,
                decorderFactor);
    }

    public static byte[] getSoundByteArray(int position) throws ClassNotFoundException, IOException {
        // The position is used as a direct index, so it must be between 0 and sound_ella.length -
        // 1, and the sounds must already be loaded.
        byte[] soundByteArray = sound_ella[position];
        return soundByteArray;
    }

    public static String getString(String str) throws UnsupportedEncodingException {

        // Base64 decoding followed by UTF-8 text: for example "aGk=" becomes the bytes 104 and
        // 105, which give "hi".
        byte[] data = Base64.decode(str, Base64.DEFAULT);
        String text = new String(data, "UTF-8");
        return text;
    }
}
