/*
 * Holds one multipart upload's URL, text fields and files, as captured by HttpUtils_2.uploadFile,
 * and runs sendMultipartRequest with them on a pool thread. Nothing is returned to the caller.
 */
package com.obteria.sdk.tools;

import java.util.Map;

/**
 * <p>desc : 上传文件的 http 请求任务</p>
 */
class MultipartRequestTask implements Runnable {
    final HttpUtils_2 httpUtils;
    private final String url;
    private final Map requestText; // 需要请求的参数
    private final Map requestFile; // 需要上传的文件

    MultipartRequestTask(HttpUtils_2 httpUtils, String url, Map requestText, Map requestFile) {
        this.httpUtils = httpUtils;
        this.url = url;
        this.requestText = requestText;
        this.requestFile = requestFile;
    }

    @Override
    public void run() {
        httpUtils.sendMultipartRequest(url, requestText, requestFile);
    }
}
