/*
 * Runs HTTP GET, JSON POST, byte-array POST and multipart uploads on a fixed pool of three
 * threads. Results come back on the thread whose Looper the Handler was bound to when the
 * singleton was built. Each worker builds an HttpURLConnection through getHttpURLConnection and
 * reads the whole body with commonGetResult. It then posts either a Success message carrying an
 * HttpDataBean or a UrlFailed message carrying only the listener. handleMessage picks the
 * listener: a global listener, if set, takes every result; otherwise the per-request listener
 * does, and messages with neither are dropped.
 */
package com.obteria.sdk.tools;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONObject;

/**
 * <p>单例的 http 请求工具，请求在线程池中执行，结果通过 Handler 回调</p>
 */
@SuppressLint("HandlerLeak")
public class HttpUtils_2 {
    /**
     * Three fixed workers; further requests wait in the executor's queue until a worker is free.
     */
    private ThreadPoolExecutor threadPool; // 线程池
    /**
     * When non-null, this overrides every per-request listener in handleMessage.
     */
    private HttpGlobleListener httpGlobleListener; // 需要监听一组 http 请求结果
    /**
     * Written and read only inside handleMessage, on the Handler's thread.
     */
    private HttpBaseListener tempListener; // 临时变量
    private Handler handler;
    /**
     * Message.what codes. UrlFailed is also the value handed to onFailed.
     */
    private final static int Success = 16; // 请求成功标识
    private final static int UrlFailed = 17; // 请求失败标识

    /**
     * 单例模式
     *
     * @return
     */
    public static HttpUtils_2 getInstance() {
        // SingleInstance is loaded on first access, so the instance and its Handler are created on
        // the thread that first calls getInstance.
        return SingleInstance.httpUtils;
    }

    /**
     * Private base shared by both public listener types, so handleMessage can call onFailed on
     * either one.
     */
    private interface HttpBaseListener {
        void onFailed(int requestCode);
    }

    public interface HttpSingleListener extends HttpBaseListener { // 单独请求，成功时无需传递 requestCode
        void onSuccess(String response);
    }

    public interface HttpGlobleListener extends HttpBaseListener { // 以 requestCode 区分请求
        void onSuccess(int requestCode, String response);
    }

    // 静态内部类持有单例
    public static class SingleInstance {
        /**
         * Initialising this holder class is what builds the singleton, and the JVM runs class
         * initialisation once.
         */
        private static HttpUtils_2 httpUtils = new HttpUtils_2();
    }

    private HttpUtils_2() {
        init();
    }

    private void init() {
        threadPool = (ThreadPoolExecutor) Executors.newFixedThreadPool(3); // 开启三个线程
        // The no-argument Handler binds to the Looper of the constructing thread. If that thread
        // has no Looper this constructor throws; otherwise every callback runs on that Looper's
        // thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                HttpDataBean bean = (HttpDataBean) msg.obj;
                // A global listener wins over the bean's listener. With neither, the message is
                // ignored, so fire-and-forget calls such as doGet(url) produce no callback.
                if (httpGlobleListener != null) {
                    tempListener = httpGlobleListener;
                } else {
                    // 没有监听时不回调
                    if (bean.getListeners() == null) {
                        return;
                    } else {
                        tempListener = bean.getListeners();
                    }
                }
                switch (msg.what) {
                    case Success:
                        if (httpGlobleListener != null) {
                            httpGlobleListener.onSuccess(msg.arg1, bean.getResponse());
                        } else {
                            bean.getListeners().onSuccess(bean.getResponse());
                        }
                        break;
                    case UrlFailed:
                        // onFailed receives 17 (UrlFailed), not the caller's request code.
                        tempListener.onFailed(UrlFailed);
                        break;
                }
            }
        };
    }

    /**
     * Wraps any payload; the Success paths pass an HttpDataBean here.
     */
    private void sendMessage(int what, Object object) {
        Message msg = new Message();
        msg.what = what;
        msg.obj = object;
        handler.sendMessage(msg);
    }

    /**
     * Used for failures: it builds a bean holding only the listener. A variable typed
     * HttpSingleListener selects this overload even when it holds null, so the failure still
     * reaches handleMessage and is dropped there if no listener exists.
     */
    private void sendMessage(int what, HttpSingleListener listeners) {
        HttpDataBean bean = new HttpDataBean();
        bean.setListeners(listeners);
        sendMessage(what, bean);
    }

    /**
     * 不带 requestCode 的 GET 请求
     *
     * @param url
     */
    public void doGet(String url) {
        // -1 marks a request without its own code.
        doGet(-1, url);
    }

    public void doGet(int requestCode, String url) {
        doGet(requestCode, url, null);
    }

    /**
     * 异步 httpRequest 请求
     *
     * @param url
     */
    public void doGet(final int requestCode, final String url, final HttpSingleListener httpSingleListener) {
        // Returns at once; the response reaches httpSingleListener later through the Handler.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                get(requestCode, url, httpSingleListener);
            }
        };
        if (threadPool != null) {
            threadPool.execute(runnable);
        }
    }

    private void get(final int requestCode, final String url, final HttpSingleListener httpSingleListener) {
        try {
            HttpURLConnection httpURLConnection = getHttpURLConnection(url, "GET");
            httpURLConnection.setUseCaches(false); // 关闭缓存
            sendMessage(Success, commonGetResult(httpURLConnection, httpSingleListener));
        } catch (IOException e) {
            e.printStackTrace();
            sendMessage(UrlFailed, httpSingleListener);
        }
    }

    /**
     * 不存储参数的 POST 请求
     *
     * @param url
     */
    public void doPost(String url) {
        doPost(url, null);
    }

    public void doPost(final String url, JSONObject jsonObject) {
        doPost(url, jsonObject, null);
    }

    public void doPost(final String url, final JSONObject jsonObject, final HttpSingleListener listener) {
        // Checked on the calling thread. When offline, a toast is shown and the failure is posted
        // straight away, without queuing any work.
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort("网络连接错误");
            sendMessage(UrlFailed, listener);
            return;
        }
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                post(url, jsonObject, listener);
            }
        };
        if (threadPool != null) {
            threadPool.execute(runnable);
        }
    }

    /**
     * 以字节数组为请求体的 POST 请求
     */
    public void doPost(final String url, final byte[] bytes, final HttpSingleListener listener) {
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort("网络连接错误");
            sendMessage(UrlFailed, listener);
            return;
        }
        if (threadPool != null) {
            // The task only carries the arguments; the POST itself runs in uploadBytes on a pool
            // thread.
            threadPool.execute(new BytesRequestTask(this, -1, url, bytes, listener));
        }
    }

    /**
     * 上传文件（multipart/form-data），不回调结果
     *
     * @param requestText 文本参数
     * @param requestFile 需要上传的文件
     */
    public void uploadFile(String url, Map<String, Object> requestText, Map<String, File> requestFile) {
        if (threadPool != null) {
            // No listener is passed. sendMultipartRequest posts its Success without one, so only a
            // global listener sees the result, and an IOException produces no callback at all.
            threadPool.execute(new MultipartRequestTask(this, url, requestText, requestFile));
        }
    }

    /**
     * 同步 post 字节数组，由 BytesRequestTask 在线程池中调用
     */
    void uploadBytes(int requestCode, String url, byte[] bytes, HttpSingleListener httpSingleListener) {
        try {
            HttpURLConnection httpURLConnection = getHttpURLConnection(url, "POST");
            httpURLConnection.setDoOutput(true);
            httpURLConnection.setUseCaches(false); // 关闭缓存
            OutputStream outputStream = httpURLConnection.getOutputStream();
            // A null array sends an empty body instead of failing.
            if (bytes != null) {
                outputStream.write(bytes);
            }
            outputStream.flush();
            outputStream.close();
            sendMessage(Success, commonGetResult(httpURLConnection, httpSingleListener));
        } catch (IOException e) {
            e.printStackTrace();
            sendMessage(UrlFailed, httpSingleListener);
        }
    }

    /**
     * 同步 multipart 请求，由 MultipartRequestTask 在线程池中调用
     */
    void sendMultipartRequest(String url, Map<String, Object> requestText, Map<String, File> requestFile) {
        // The boundary must not appear inside the body; appending the current time in milliseconds
        // makes it different on each call.
        String boundary = "----wan3456" + System.currentTimeMillis();
        try {
            HttpURLConnection httpURLConnection = getHttpURLConnection(url, "POST");
            httpURLConnection.setDoOutput(true);
            httpURLConnection.setUseCaches(false); // 关闭缓存
            httpURLConnection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            OutputStream outputStream = httpURLConnection.getOutputStream();
            // Each text field becomes one part. The value is converted by string concatenation, so
            // null is sent as the text null.
            for (Map.Entry<String, Object> entry : requestText.entrySet()) {
                outputStream.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
                        + "\"\r\n\r\n" + entry.getValue() + "\r\n").getBytes("UTF-8"));
            }
            for (Map.Entry<String, File> entry : requestFile.entrySet()) {
                // File parts declare application/octet-stream and carry only the file's name, not
                // its path.
                outputStream.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
                        + "\"; filename=\"" + entry.getValue().getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
                FileInputStream inputStream = new FileInputStream(entry.getValue());
                byte[] buffer = new byte[8192];
                int len;
                // Streams the file in 8192-byte chunks instead of loading it whole into memory.
                while ((len = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, len);
                }
                inputStream.close();
                // Each file part ends with CRLF before the next boundary line.
                outputStream.write("\r\n".getBytes());
            }
            // The closing boundary carries two trailing dashes, which ends the multipart body.
            outputStream.write(("--" + boundary + "--\r\n").getBytes());
            outputStream.flush();
            outputStream.close();
            // No listener here, so this result reaches only a global listener.
            sendMessage(Success, commonGetResult(httpURLConnection, null));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 异步 post 方法
     *
     * @param url
     * @param jsonObject
     */
    private void post(String url, JSONObject jsonObject, HttpSingleListener httpSingleListener) {
        // A null URL returns without any callback, unlike the other failures.
        if (url == null) return;
        HttpURLConnection httpURLConnection = null;
        try {
            httpURLConnection = getHttpURLConnection(url, "POST");
            httpURLConnection.setDoOutput(true);
            httpURLConnection.setUseCaches(false); // 关闭缓存
            OutputStream outputStream = httpURLConnection.getOutputStream();
            // 没有参数时不写请求体
            if (jsonObject != null) {
                // The JSON text is written with the platform default charset.
                outputStream.write(jsonObject.toString().getBytes());
            }
            outputStream.flush();
            outputStream.close();
            sendMessage(Success, commonGetResult(httpURLConnection, httpSingleListener));
        } catch (IOException e) {
            e.printStackTrace();
            // Disconnects here because commonGetResult, which normally disconnects, may not have
            // run.
            if (httpURLConnection != null) httpURLConnection.disconnect();
            sendMessage(UrlFailed, httpSingleListener);
        }
    }

    /**
     * 当前类构建 HttpURLConnection 的公共类
     *
     * @param url
     * @param requestWay
     * @return
     * @throws IOException
     */
    private HttpURLConnection getHttpURLConnection(String url, String requestWay) throws IOException {
        HttpURLConnection httpURLConnection; // 定义一个URL连接类
        URL mUrl = new URL(url); // 通过new 一个 URL 创建连接类对象
        httpURLConnection = (HttpURLConnection) mUrl.openConnection(); // 建立连接链接类。
        // Every request declares UTF-8 through a Charset header and waits at most 5000 ms to
        // connect.
        httpURLConnection.setRequestMethod(requestWay);
        httpURLConnection.setRequestProperty("Charset", "UTF-8");
        httpURLConnection.setConnectTimeout(5000);
        return httpURLConnection;
    }

    private HttpDataBean commonGetResult(HttpURLConnection httpURLConnection, HttpSingleListener listener) throws IOException {
        // getInputStream below throws IOException for HTTP error statuses such as 404, so callers
        // report those as UrlFailed.
        if (httpURLConnection != null) {
            // 以 UTF-8 读取返回的数据
            BufferedReader br = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream(), "UTF-8"), 8192);
            StringBuffer resultBuffer = new StringBuffer("");
            String result = "";
            try {
                // readLine strips line terminators, so a body of a\nb is returned as ab.
                while ((result = br.readLine()) != null) {
                    resultBuffer.append(result);
                }
            } finally {
                // The finally closes the reader and disconnects even when reading fails; the
                // IOException still propagates to the caller's catch.
                br.close();
                httpURLConnection.disconnect();
            }
            HttpDataBean bean = new HttpDataBean();
            bean.setResponse(resultBuffer.toString());
            // The listener travels with the response so handleMessage can call it on the Handler
            // thread.
            bean.setListeners(listener);
            return bean;
        }
        return null;
    }

    /**
     * 组合 Post 参数（key=value&）并写入输出流
     *
     * @param keys        传递的固定 KEY
     * @param values      传递的固定 VALUE
     * @param outputString 写入管道，该管道需要是 Post httpURLConnection 管道
     */
    private OutputStream commonCombinePostText(String[] keys, String[] values, OutputStream outputString) throws IOException {
        StringBuffer requestStr = new StringBuffer();
        // Writes pairs as key=value&: keys {a, b} and values {1, 2} give a=1&b=2&, with a trailing
        // ampersand. values must be at least as long as keys, and nothing is URL-encoded.
        for (int i = 0, length = keys.length; i < length; i++) {
            requestStr.append(keys[i]).append("=").append(values[i]).append("&");
        }
        outputString.write(requestStr.toString().getBytes());
        return outputString;
    }

    /**
     * Payload of a Success message: the full response text plus the per-request listener, which is
     * null when the request had none.
     */
    private class HttpDataBean {
        private String response;
        private HttpSingleListener listeners;

        public String getResponse() {
            return response;
        }

        public void setResponse(String response) {
            this.response = response;
        }

        public HttpSingleListener getListeners() {
            return listeners;
        }

        public void setListeners(HttpSingleListener listeners) {
            this.listeners = listeners;
        }
    }
}
