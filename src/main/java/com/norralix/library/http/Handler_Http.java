/*
 * Builds JSON POST requests and runs them on one shared OkHttpClient. getJsonRequest serialises
 * the parameter map, tags the request and records the URL with its tag, so getTag can later give a
 * readable label for log lines. enqueue calls onStart on HttpCallback instances before handing the
 * call to OkHttp, which runs the callback on its own thread.
 */
package com.norralix.library.http;

import com.alibaba.fastjson.JSON;
import com.norralix.library.Yuki;
import com.norralix.library.http.callback.HttpCallback;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 网络请求 工具类,所有请求共用一个 OkHttpClient<br>
 * 回调在 OkHttp 的线程中执行, HttpCallback 会把结果切换到主线程
 */
public class Handler_Http {

    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");

    /**
     * One client shares its connection pool and threads across all requests.
     */
    private static final OkHttpClient client = new OkHttpClient();

    /**
     * url -> 请求说明(tag),用于日志
     */
    private static final Map<String, String> tags = new ConcurrentHashMap<>();

    /**
     * 创建 POST 请求,参数转成 JSON 作为请求体
     *
     * @param url    地址
     * @param tag    请求说明,如 "登录"
     * @param params 参数
     */
    public static Request getJsonRequest(String url, String tag, HashMap<String, Object> params) {
        String json = JSON.toJSONString(params);
        Request request = new Request.Builder()
                .url(url)
                .tag(tag)
                .post(RequestBody.create(JSON_TYPE, json))
                .build();
        // Keyed by URL, so two requests to the same URL with different tags keep only the later
        // tag.
        tags.put(request.urlString(), tag);
        Yuki.Ext.getLogger().i("【" + tag + "】请求参数：" + json);
        return request;
    }

    /**
     * 请求说明,没有时返回 url
     */
    public static String getTag(String urlString) {
        String tag = tags.get(urlString);
        return tag == null ? urlString : tag;
    }

    /**
     * 异步执行请求
     */
    public static void enqueue(Request request, Callback callback) {
        // onStart runs on the calling thread, before the request is queued.
        if (callback instanceof HttpCallback) {
            ((HttpCallback<?>) callback).onStart();
        }
        client.newCall(request).enqueue(callback);
    }
}
