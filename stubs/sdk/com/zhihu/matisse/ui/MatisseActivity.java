/*
 * Stand-in for Matisse's picker screen (see com.zhihu.matisse.Matisse). It shows nothing itself: it
 * asks the system to pick images (ACTION_GET_CONTENT, several at once when more than one may be
 * chosen) or, when capture is on, to take a photo into a file shared through the CaptureStrategy's
 * FileProvider authority. The picked images are copied into the cache folder, at most
 * maxSelectable of them, and their paths returned under EXTRA_RESULT_SELECTION_PATH.
 */
package com.zhihu.matisse.ui;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * On first creation this builds one chooser, adds a camera intent when capture is on, and waits
 * for its single result. onActivityResult turns the clip items, the lone data Uri or a non-empty
 * capture file into paths, then finishes. The capture file is the only state kept across
 * recreation: onSaveInstanceState saves it and onCreate restores it, and a restored onCreate
 * starts nothing new.
 */
public class MatisseActivity extends Activity {
    public static final String EXTRA_RESULT_SELECTION_PATH = "extra_result_selection_path";
    public static final String EXTRA_MIME_TYPES = "matisse.mime_types";
    public static final String EXTRA_MAX_SELECTABLE = "matisse.max_selectable";
    public static final String EXTRA_CAPTURE = "matisse.capture";
    public static final String EXTRA_CAPTURE_PUBLIC = "matisse.capture_public";
    public static final String EXTRA_CAPTURE_AUTHORITY = "matisse.capture_authority";
    public static final String EXTRA_ORIENTATION = "matisse.orientation";
    private static final String STATE_CAPTURE_FILE = "capture_file";
    private static final int REQUEST_PICK = 1;

    private File mCaptureFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(getIntent().getIntExtra(EXTRA_ORIENTATION, ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED));
        if (savedInstanceState != null) {
            String path = savedInstanceState.getString(STATE_CAPTURE_FILE);
            mCaptureFile = path == null ? null : new File(path);
            return;
        }
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT)
                .setType("image/*")
                .addCategory(Intent.CATEGORY_OPENABLE)
                .putExtra(Intent.EXTRA_MIME_TYPES, getIntent().getStringArrayExtra(EXTRA_MIME_TYPES))
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxSelectable() > 1);
        Intent chooser = Intent.createChooser(pick, null);
        if (getIntent().getBooleanExtra(EXTRA_CAPTURE, false)) {
            File dir = getIntent().getBooleanExtra(EXTRA_CAPTURE_PUBLIC, false)
                    ? Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                    : getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            dir.mkdirs();
            mCaptureFile = new File(dir, "JPEG_" + System.currentTimeMillis() + ".jpg");
            Uri output = FileProvider.getUriForFile(this, getIntent().getStringExtra(EXTRA_CAPTURE_AUTHORITY), mCaptureFile);
            Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    .putExtra(MediaStore.EXTRA_OUTPUT, output)
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{capture});
        }
        startActivityForResult(chooser, REQUEST_PICK);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mCaptureFile != null) {
            outState.putString(STATE_CAPTURE_FILE, mCaptureFile.getPath());
        }
    }

    private int maxSelectable() {
        return getIntent().getIntExtra(EXTRA_MAX_SELECTABLE, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        List<Uri> picked = new ArrayList<>();
        if (resultCode == RESULT_OK && data != null) {
            ClipData clip = data.getClipData();
            for (int i = 0; clip != null && i < clip.getItemCount(); i++) {
                picked.add(clip.getItemAt(i).getUri());
            }
            if (clip == null && data.getData() != null) {
                picked.add(data.getData());
            }
        }
        ArrayList<String> paths = new ArrayList<>();
        if (resultCode == RESULT_OK && picked.isEmpty() && mCaptureFile != null && mCaptureFile.length() > 0) {
            // the camera was chosen: it wrote the photo into the capture file
            paths.add(mCaptureFile.getPath());
        } else if (mCaptureFile != null) {
            mCaptureFile.delete();
        }
        for (int i = 0; i < picked.size() && paths.size() < maxSelectable(); i++) {
            try {
                paths.add(copy(picked.get(i), i));
            } catch (IOException e) {
                Log.w("Matisse", "cannot read " + picked.get(i), e);
            }
        }
        if (resultCode == RESULT_OK && !paths.isEmpty()) {
            setResult(RESULT_OK, new Intent().putStringArrayListExtra(EXTRA_RESULT_SELECTION_PATH, paths));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    /** A local path for the picked image: a file: Uri's own, else a copy in the cache folder. */
    private String copy(Uri uri, int index) throws IOException {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(getContentResolver().getType(uri));
        File dir = new File(getCacheDir(), "matisse");
        dir.mkdirs();
        File file = new File(dir, System.currentTimeMillis() + "_" + index + "." + (extension == null ? "jpg" : extension));
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                throw new IOException("no stream");
            }
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        return file.getPath();
    }
}
