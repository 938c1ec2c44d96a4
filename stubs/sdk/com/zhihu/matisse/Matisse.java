/*
 * Stand-in for Matisse (com.zhihu.matisse), the image picker, which no registry here serves. Only
 * the members the project calls. forResult() starts ui.MatisseActivity, which hands on to the
 * system picker (and the camera, when capture is on) and answers the caller's onActivityResult with
 * the paths of the picked images, read with obtainPathResult().
 */
package com.zhihu.matisse;

import android.app.Activity;
import android.content.Intent;

import com.zhihu.matisse.ui.MatisseActivity;

import java.util.List;
import java.util.Set;

public final class Matisse {
    private final Activity mActivity;

    private Matisse(Activity activity) {
        mActivity = activity;
    }

    public static Matisse from(Activity activity) {
        return new Matisse(activity);
    }

    /** mediaTypeExclusive has no effect here: only images are offered. */
    public SelectionCreator choose(Set<MimeType> mimeTypes, boolean mediaTypeExclusive) {
        return new SelectionCreator(mActivity, mimeTypes);
    }

    /** The paths of the files picked, as local files the app can read. */
    public static List<String> obtainPathResult(Intent data) {
        return data.getStringArrayListExtra(MatisseActivity.EXTRA_RESULT_SELECTION_PATH);
    }
}
