/*
 * A stand-in written for this project for the ImagePicker library (com.github.dhaval2404), which
 * no registry serves. It has only the members the app calls.
 */
package com.github.dhaval2404.imagepicker;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import java.io.File;

/**
 * Entry point: {@code ImagePicker.Companion.with(fragment)...start(requestCode)} opens
 * {@link ImagePickerActivity}, whose result (the saved image file as data Uri, or
 * {@link #RESULT_ERROR}) reaches the fragment's onActivityResult with the request code.
 */
public class ImagePicker {

    /** Result code of a failed pick; the message is in the extra {@link ImagePickerActivity#EXTRA_ERROR}. */
    public static final int RESULT_ERROR = 64;

    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }

        public Builder with(Fragment fragment) {
            return new Builder(fragment);
        }
    }

    public static final class Builder {
        private final Fragment fragment;
        private int maxWidth;
        private int maxHeight;
        private long maxSizeKb;
        private File saveDir;

        Builder(Fragment fragment) {
            this.fragment = fragment;
        }

        /** Accepted for the call chain; this stand-in keeps the whole picked image (no crop screen). */
        public Builder crop() {
            return this;
        }

        /** Folder for the result file; the app's cache folder is used when it can't be written. */
        public Builder saveDir(File dir) {
            this.saveDir = dir;
            return this;
        }

        /** Largest size of the result file in KB. */
        public Builder compress(int maxSize) {
            this.maxSizeKb = maxSize;
            return this;
        }

        /** Largest width and height of the result image in pixels. */
        public Builder maxResultSize(int width, int height) {
            this.maxWidth = width;
            this.maxHeight = height;
            return this;
        }

        public void start(int requestCode) {
            Intent intent = new Intent(fragment.requireContext(), ImagePickerActivity.class);
            intent.putExtra(ImagePickerActivity.EXTRA_MAX_WIDTH, maxWidth);
            intent.putExtra(ImagePickerActivity.EXTRA_MAX_HEIGHT, maxHeight);
            intent.putExtra(ImagePickerActivity.EXTRA_MAX_SIZE_KB, maxSizeKb);
            if (saveDir != null) {
                intent.putExtra(ImagePickerActivity.EXTRA_SAVE_DIR, saveDir.getAbsolutePath());
            }
            fragment.startActivityForResult(intent, requestCode);
        }
    }
}
