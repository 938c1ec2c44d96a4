/*
 * Stand-in for Matisse's SelectionCreator (see Matisse): collects the choices into the intent that
 * starts ui.MatisseActivity. The system picker draws its own grid, so countable, thumbnailScale and
 * the image engine change nothing here.
 */
package com.zhihu.matisse;

import android.app.Activity;
import android.content.Intent;

import com.zhihu.matisse.engine.ImageEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.zhihu.matisse.ui.MatisseActivity;

import java.util.Set;

/**
 * Copies each MimeType's name into the intent, and stores capture, the capture strategy, the
 * selection limit and the orientation as extras. forResult starts the intent with the caller's
 * request code, so the answer reaches that activity's onActivityResult.
 */
public final class SelectionCreator {
    private final Activity mActivity;
    private final Intent mIntent;

    SelectionCreator(Activity activity, Set<MimeType> mimeTypes) {
        mActivity = activity;
        String[] names = new String[mimeTypes.size()];
        int i = 0;
        for (MimeType type : mimeTypes) {
            names[i++] = type.mMimeTypeName;
        }
        mIntent = new Intent(activity, MatisseActivity.class).putExtra(MatisseActivity.EXTRA_MIME_TYPES, names);
    }

    public SelectionCreator countable(boolean countable) {
        return this;
    }

    public SelectionCreator capture(boolean enable) {
        mIntent.putExtra(MatisseActivity.EXTRA_CAPTURE, enable);
        return this;
    }

    public SelectionCreator captureStrategy(CaptureStrategy captureStrategy) {
        mIntent.putExtra(MatisseActivity.EXTRA_CAPTURE_PUBLIC, captureStrategy.isPublic)
                .putExtra(MatisseActivity.EXTRA_CAPTURE_AUTHORITY, captureStrategy.authority);
        return this;
    }

    public SelectionCreator maxSelectable(int maxSelectable) {
        mIntent.putExtra(MatisseActivity.EXTRA_MAX_SELECTABLE, maxSelectable);
        return this;
    }

    public SelectionCreator restrictOrientation(int orientation) {
        mIntent.putExtra(MatisseActivity.EXTRA_ORIENTATION, orientation);
        return this;
    }

    public SelectionCreator thumbnailScale(float scale) {
        return this;
    }

    public SelectionCreator imageEngine(ImageEngine imageEngine) {
        return this;
    }

    public void forResult(int requestCode) {
        mActivity.startActivityForResult(mIntent, requestCode);
    }
}
