/*
 * Holds a server reply and turns its object text into typed values with fastjson. Success means
 * statusCode is exactly "200", so a Response left at its defaults reports failure with the default
 * message.
 */
package com.briverix.doctor.http;

import com.alibaba.fastjson.JSON;
import com.norralix.library.Yuki;

import java.util.ArrayList;
import java.util.List;

public class Response {
    public Response() {
    }

    public boolean isSuccess() {
        return "200".equals(statusCode);
    }

    public String getData() {
        return object;
    }

    public String getInfo() {
        return message;
    }

    public String getStatus() {
        return statusCode;
    }

    public String object = "";//数据
    public String statusCode = "400";//状态码
    public String message = "请稍后重试";//提示


    /**
     * Starts from a new instance, which needs an accessible no-arg constructor; otherwise the
     * stack trace is printed and null is kept. If object is neither empty nor "[]", the parsed
     * value replaces it, and a parse error leaves the blank instance.
     */
    public <T> T getModel(Class<T> clzz) {
        T t = null;
        try {
            t = clzz.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!object.isEmpty() && !object.equals("[]")) {
            try {
                t = JSON.parseObject(object, clzz);
            } catch (Exception e) {
                Yuki.Ext.getLogger().e(e);
            }
        }
        return t;
    }

    /**
     * Empty text or a parse error gives an empty list; object must not be null, since isEmpty is
     * called on it.
     */
    public <T> List<T> getList(Class<T> clzz) {
        List<T> t;
        if (object.isEmpty()) {
            t = new ArrayList<>();
        } else {
            try {
                t = JSON.parseArray(object, clzz);
            } catch (Exception e) {
                Yuki.Ext.getLogger().e(e);
                t = new ArrayList<>();
            }
        }
        return t;
    }

    @Override
    public String toString() {
        return "Response{" +
                "object='" + object + '\'' +
                ", statusCode='" + statusCode + '\'' +
                ", message='" + message + '\'' +
                '}';
    }
}
