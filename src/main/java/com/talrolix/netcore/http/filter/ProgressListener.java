package com.talrolix.netcore.http.filter;

/**
 * <p>description：上传、下载进度的监听，请求只保存它
 * <p>
 */
public interface ProgressListener {
}
