package com.briverix.doctor;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.briverix.doctor.bean.UserInfoBean;
import com.briverix.doctor.config.UserInfoConfig;
import com.norralix.library.util.Handler_Md5;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;

import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

import backend.BackendServer;

/** Test support: the backend stand-in started in-process, and waiting for the app's answers. */
public class TestBackend {

    /** Starts the stand-in on a free port and points the app at it. */
    public static BackendServer start() throws Exception {
        // Port 0 lets the system choose any free port.
        BackendServer server = new BackendServer(0);
        server.start();
        // Set only after start, once the bound port is part of the address.
        System.setProperty("briverix.server", server.base());
        return server;
    }

    /** Posts one request to the stand-in as the app does and returns its envelope. */
    public static JSONObject post(BackendServer server, String path, JSONObject params) throws Exception {
        Request request = new Request.Builder().url(server.base() + path)
                .post(RequestBody.create(MediaType.parse("application/json"), params.toJSONString())).build();
        // The call is synchronous, and the whole body is parsed as JSON. A body that is not JSON
        // throws here.
        return JSON.parseObject(new OkHttpClient().newCall(request).execute().body().string());
    }

    /** Registers an account with the stand-in, logs it in and stores it as the app's user. */
    public static UserInfoBean signIn(BackendServer server, String loginName, String nickName) throws Exception {
        JSONObject p = new JSONObject();
        p.put("loginName", loginName);
        // Must come first: lastCode reads the code the server issued for this name.
        post(server, "register/sms_code", p);
        // The same params object is reused, so each later request still carries the login name and
        // code.
        p.put("code", server.lastCode(loginName));
        p.put("password", "secret");
        post(server, "register/register", p);
        // Register took the plain password, but login takes its MD5 form keyed with the login
        // name.
        p.put("password", Handler_Md5.getMD5String(loginName, "secret"));
        // The user comes back as a JSON string in the envelope's "object" field.
        UserInfoBean user = JSON.parseObject(post(server, "login/checkLogin", p).getString("object"), UserInfoBean.class);
        // Set locally as well, so the saved user matches the profile updated on the server.
        user.nickName = nickName;
        JSONObject profile = new JSONObject();
        profile.put("userId", user.id);
        profile.put("token", user.token);
        profile.put("nickName", nickName);
        post(server, "user/updateUserInfo", profile);
        UserInfoConfig.saveUser(user);
        return user;
    }

    /** Runs the main looper until the condition holds (the app's HTTP answers arrive on it), at most 10 s. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // The limit is wall-clock time. A condition that is already true returns before any
        // idling.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            ShadowLooper.idleMainLooper();
            // Gives the HTTP threads time to post their answers to the looper.
            Thread.sleep(10);
        }
    }
}
