/*
 * Stand-in for Matisse's ImageEngine (see com.zhihu.matisse.Matisse). The project calls none of its
 * methods, and the stand-in picker shows no thumbnails of its own, so it declares none.
 */
package com.zhihu.matisse.engine;

public interface ImageEngine {
}
