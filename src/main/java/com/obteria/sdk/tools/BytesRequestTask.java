/*
 * Carries one byte-array POST to a worker thread. It holds the arguments captured by
 * HttpUtils_2.doPost and, when the pool runs it, hands them to uploadBytes, which performs the
 * request and posts the outcome for the listener.
 */
package com.obteria.sdk.tools;

/**
 * <p>desc : 处理字节数组 http 请求的任务</p>
 */
class BytesRequestTask implements Runnable {
    final HttpUtils_2 httpUtils;
    private final int requestCode;
    private final String url;
    private final byte[] bytes;
    private final HttpUtils_2.HttpSingleListener listener;

    BytesRequestTask(HttpUtils_2 httpUtils, int requestCode, String url, byte[] bytes, HttpUtils_2.HttpSingleListener listener) {
        this.httpUtils = httpUtils;
        this.requestCode = requestCode;
        this.url = url;
        this.bytes = bytes;
        this.listener = listener;
    }

    @Override
    public void run() {
        httpUtils.uploadBytes(requestCode, url, bytes, listener);
    }
}
