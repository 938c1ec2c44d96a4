/*
 * Stand-in for Matisse's CaptureStrategy (see com.zhihu.matisse.Matisse): where a photo taken with
 * the camera goes, the public Pictures folder or the app's own, shared through a FileProvider.
 */
package com.zhihu.matisse.internal.entity;

public class CaptureStrategy {
    public final boolean isPublic;
    public final String authority;

    public CaptureStrategy(boolean isPublic, String authority) {
        this.isPublic = isPublic;
        this.authority = authority;
    }
}
