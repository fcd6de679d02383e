/*
 * A stand-in written for this project for the ImagePicker library (com.github.dhaval2404), which
 * no registry serves. The app's manifest must declare this activity.
 */
package com.github.dhaval2404.imagepicker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Asks the system for an image (ACTION_GET_CONTENT, image/*), scales it to fit the maximum size,
 * lowers the JPEG quality step by step until the file fits the size limit, saves it and returns
 * RESULT_OK with the file's Uri as data; RESULT_ERROR with EXTRA_ERROR on failure.
 */
public class ImagePickerActivity extends Activity {

    static final String EXTRA_MAX_WIDTH = "extra.max_width";
    static final String EXTRA_MAX_HEIGHT = "extra.max_height";
    static final String EXTRA_MAX_SIZE_KB = "extra.max_size_kb";
    static final String EXTRA_SAVE_DIR = "extra.save_dir";
    /** Error message of a RESULT_ERROR result. */
    public static final String EXTRA_ERROR = "extra.error";

    private static final int REQUEST_PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            // Only a gallery pick through the system is offered here, with no camera option and no
            // cropping, whereas the library's picker can also take a photo with the camera and
            // crop the result.
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
            pick.setType("image/*");
            pick.addCategory(Intent.CATEGORY_OPENABLE);
            try {
                startActivityForResult(pick, REQUEST_PICK);
            } catch (Exception e) {
                fail("No app to pick an image: " + e.getMessage());
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK) {
            return;
        }
        if (resultCode != RESULT_OK || data == null || data.getData() == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        try {
            File file = process(data.getData());
            setResult(RESULT_OK, new Intent().setData(Uri.fromFile(file)));
            finish();
        } catch (Exception e) {
            fail(e.getMessage() != null ? e.getMessage() : e.toString());
        }
    }

    private File process(Uri uri) throws IOException {
        Intent in = getIntent();
        int maxWidth = in.getIntExtra(EXTRA_MAX_WIDTH, 0);
        int maxHeight = in.getIntExtra(EXTRA_MAX_HEIGHT, 0);
        long maxSizeKb = in.getLongExtra(EXTRA_MAX_SIZE_KB, 0);

        Bitmap bitmap = decode(uri, maxWidth, maxHeight);
        if (maxWidth > 0 && maxHeight > 0
                && (bitmap.getWidth() > maxWidth || bitmap.getHeight() > maxHeight)) {
            float ratio = Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight());
            int w = Math.max(1, Math.round(bitmap.getWidth() * ratio));
            int h = Math.max(1, Math.round(bitmap.getHeight() * ratio));
            bitmap = Bitmap.createScaledBitmap(bitmap, w, h, true);
        }

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        while (true) {
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            if (maxSizeKb <= 0 || out.size() <= maxSizeKb * 1024 || quality <= 10) {
                break;
            }
            quality -= 10;
        }

        File file = new File(outputDir(in.getStringExtra(EXTRA_SAVE_DIR)), "IMG_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream fos = new FileOutputStream(file)) {
            out.writeTo(fos);
        }
        return file;
    }

    /** Decodes with the largest power-of-two subsampling that still leaves the image at least the maximum size. */
    private Bitmap decode(Uri uri, int maxWidth, int maxHeight) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        try (InputStream is = openStream(uri)) {
            BitmapFactory.decodeStream(is, null, bounds);
        }
        int sample = 1;
        if (maxWidth > 0 && maxHeight > 0 && bounds.outWidth > 0 && bounds.outHeight > 0) {
            while (bounds.outWidth / (sample * 2) >= maxWidth && bounds.outHeight / (sample * 2) >= maxHeight) {
                sample *= 2;
            }
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap;
        try (InputStream is = openStream(uri)) {
            bitmap = BitmapFactory.decodeStream(is, null, options);
        }
        if (bitmap == null) {
            throw new IOException("The picked file is not an image");
        }
        return bitmap;
    }

    private InputStream openStream(Uri uri) throws IOException {
        InputStream is = getContentResolver().openInputStream(uri);
        if (is == null) {
            throw new IOException("Cannot read " + uri);
        }
        return is;
    }

    private File outputDir(String path) {
        if (path != null) {
            File dir = new File(path);
            if ((dir.isDirectory() || dir.mkdirs()) && dir.canWrite()) {
                return dir;
            }
        }
        return getCacheDir();
    }

    private void fail(String message) {
        setResult(ImagePicker.RESULT_ERROR, new Intent().putExtra(EXTRA_ERROR, message));
        finish();
    }
}
