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
    public void formValuesSurviveTheRequestPathAndRepliesParse() throws Exception {
        Backend backend = Host.backend();
        NetManager net = NetManager.getInstance();
        net.doGetIdentifyCode("13600001111", handler);
        await();
        net.doPhoneLogin("13600001111", backend.smsCode("13600001111"), handler);
        UserInfo user = ResolveLoginResult.resolveLoginResult(await().getData());

        // Chinese text and form characters reach the server intact and come back
        net.doSetNickname(user.getUserId(), "小明&a=b+c", handler);
        assertEquals("小明&a=b+c", new JSONObject(await().getData()).getString("nickName"));

        assertEquals("", ResolveResult.resolveResult("{\"code\":\"401\",\"message\":\"x\",\"data\":null}").getData());
        assertNull(ResolveResult.resolveResult("<html>"));
    }
}
