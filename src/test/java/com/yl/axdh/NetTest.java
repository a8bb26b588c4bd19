package com.yl.axdh;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.yl.axdh.bean.Result;
import com.yl.axdh.bean.UserInfo;
import com.yl.axdh.json.ResolveLoginResult;
import com.yl.axdh.json.ResolveResult;
import com.yl.axdh.net.manager.NetManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The app's request path: NetManager → HttpConnect (theme_HttpConnect) → ResolveResult, against the backend's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NetTest {

    private Message reply;

    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            reply = Message.obtain(msg);
        }
    };

    private Result await() throws InterruptedException {
        Host.until(() -> reply != null);
        Message got = reply;
        reply = null;
        assertEquals("handler code", 0, got.what);
        return (Result) got.obj;
    }

    @Test
    public void codeLoginCallAndNickname() throws Exception {
        Backend backend = Host.backend();
        NetManager net = NetManager.getInstance();
        net.doGetIdentifyCode("13600001111", handler);
        assertEquals("200", await().getCode());

        net.doPhoneLogin("13600001111", "wrong", handler);
        assertEquals("401", await().getCode());

        net.doPhoneLogin("13600001111", backend.smsCode("13600001111"), handler);
        Result login = await();
        assertEquals("200", login.getCode());
        UserInfo user = ResolveLoginResult.resolveLoginResult(login.getData());
        assertEquals("13600001111", user.getPhoneNumber());
        int seconds = Integer.parseInt(user.getLongtime());

        net.doCall(user.getPhoneNumber(), "13812345678", handler);
        Result call = await();
        assertEquals("200", call.getCode());
        assertEquals(true, new JSONObject(call.getData()).getInt("leftTime") < seconds);

        // Chinese text and form characters reach the server intact and come back
        net.doSetNickname(user.getUserId(), "小明&a=b", handler);
        assertEquals("小明&a=b", new JSONObject(await().getData()).getString("nickName"));

        net.doCall("13900000000", "13812345678", handler);
        assertEquals("501", await().getCode());
    }

    @Test
    public void replyKinds() throws Exception {
        Result parsed = ResolveResult.resolveResult("{\"code\":\"200\",\"message\":\"ok\",\"data\":{\"leftTime\":\"60\"}}");
        assertEquals("60", new JSONObject(parsed.getData()).getString("leftTime"));
        assertEquals("", ResolveResult.resolveResult("{\"code\":\"401\",\"message\":\"x\",\"data\":null}").getData());
        assertNull(ResolveResult.resolveResult("<html>"));

        Backend backend = Host.backend();
        backend.stop();
        try {
            NetManager.getInstance().doGetIdentifyCode("13600001111", handler);
            Host.until(() -> reply != null);
            assertEquals("connection error", 3, reply.what);
        } finally {
            Host.restart();
        }
    }
}
