/*
 * Runs each server request on its own background thread and reports the outcome to a
 * caller-supplied Android Handler as a Message. Each request method builds a map of string
 * parameters on the calling thread. It then starts a new Thread that posts the map through
 * theme_HttpConnect.myPost to a URL taken from UrlConstants. The worker compares the reply with
 * the timeout and connection-error marker strings before treating it as data, and parses data
 * replies with ResolveResult.resolveResult. The only shared state is the lazily created singleton
 * instance, and a static helper reports whether the device currently has a connected network.
 */
package com.yl.axdh.net.manager;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.yl.axdh.constant.Constants.UrlConstants;
import com.yl.axdh.json.ResolveResult;
import com.yl.axdh.utils.theme_HttpConnect;

import java.util.HashMap;
import java.util.Map;

public class NetManager {

    /**
     * The single shared instance handed out by getInstance; it stays null until the first call.
     */
    private static NetManager netManger;

    /**
     * Creates the instance on the first call and returns that same object on every later call. The
     * class keeps no per-request fields, so all callers share one object without affecting each
     * other's requests.
     */
    public static NetManager getInstance() {
        if (netManger == null) {
            netManger = new NetManager();
        }
        return netManger;
    }

    /**
     * Posts an empty parameter map to a fixed test endpoint. It sends a message only when the
     * reply is non-empty, with what 0 and the raw reply string in obj. The reply is not parsed,
     * and an empty reply produces no message at all.
     */
    public void doPostTest(final Handler handler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Log.i("ken", "ken start test");
                Map<String, String> map = new HashMap<String, String>();
                // The reply is not compared with the timeout or connection-error markers here, so
                // any non-empty string that comes back reaches the handler as what 0.
                String result = theme_HttpConnect.myPost("http://203.0.113.10:8080/ishowMH/admin/api/test/test.do", map);
                Log.i("ken", "result >> " + result);

                if (result != null && result.length() > 0) {
                    Message msg = new Message();
                    msg.what = 0;
                    msg.obj = result;
                    // Handler.sendMessage queues the message on the looper the handler belongs to,
                    // so handleMessage runs on that thread and not on this worker.
                    handler.sendMessage(msg);
                }
            }
        }).start();
    }

    // Handler message codes: 0 = parsed result, 1 = empty result, 2 = timeout, 3 = connection error
    public void doCall(String callPhone, String calledPhone, final Handler handler) {
        // The parameters are collected on the caller's thread before the worker starts. The worker
        // only reads the map, and because the variable is never reassigned, the anonymous Runnable
        // can capture it.
        Map<String, String> map = new HashMap<String, String>();
        map.put("callPhone", callPhone);
        map.put("calledPhone", calledPhone);

        new Thread(new Runnable() {
            @Override
            public void run() {
                Log.i("ken", "doCall start!");
                // Blocks this worker thread until the POST returns. The returned string is either
                // the response body or one of the marker strings defined in theme_HttpConnect.
                String result = theme_HttpConnect.myPost(UrlConstants.CALL_NEW_URL, map);
                Log.i("ken", "result >> " + result);
                // The marker checks come before the non-empty test, so a reply equal to TIME_OUT
                // maps to code 2 and one equal to CONN_ERROR maps to code 3. Without this order, a
                // marker would be passed to the parser as if it were data.
                if (result.equals(theme_HttpConnect.TIME_OUT)) {
                    // A null handler is accepted: the request still runs, but its outcome is
                    // discarded.
                    if (handler != null) {
                        Message msg = new Message();
                        msg.what = 2;
                        handler.sendMessage(msg);
                    }

                } else if (result.equals(theme_HttpConnect.CONN_ERROR)) {
                    if (handler != null) {
                        Message msg = new Message();
                        msg.what = 3;
                        handler.sendMessage(msg);
                    }

                } else {
                    // Reached only for replies that match neither marker. A non-empty reply is
                    // parsed and sent as code 0, while an empty string "" has length 0 and falls
                    // through to code 1.
                    if (result != null && result.length() > 0) {
                        if (handler != null) {
                            Message msg = new Message();
                            msg.what = 0;
                            // Parsing happens on the worker thread, so the handler receives the
                            // already-resolved object rather than the raw text and does no parsing
                            // on its own thread.
                            msg.obj = ResolveResult.resolveResult(result);
                            handler.sendMessage(msg);
                        }

                    } else {
                        if (handler != null) {
                            Message msg = new Message();
                            msg.what = 1;
                            handler.sendMessage(msg);
                        }
                    }
                }
            }
        }).start();
    }

    /**
     * Sends the phone number under the key userPhone to GET_IDENTIFYING_CODE. The reply is
     * classified with the same code scheme as doCall: 2 for timeout, 3 for connection error, 0
     * with a parsed object, and 1 for an empty reply.
     */
    public void doGetIdentifyCode(String phoneNumber, final Handler handler) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("userPhone", phoneNumber);

        new Thread(new Runnable() {
            @Override
            public void run() {
                Log.i("ken", "doGetIdentifyCode start!");
                String result = theme_HttpConnect.myPost(UrlConstants.GET_IDENTIFYING_CODE, map);
                Log.i("ken", "result >> " + result);
                // As in doCall, the two marker comparisons must stay ahead of the length test so
                // that marker strings are never parsed as a server reply.
                if (result.equals(theme_HttpConnect.TIME_OUT)) {
                    if (handler != null) {
                        Message msg = new Message();
                        msg.what = 2;
                        handler.sendMessage(msg);
                    }

                } else if (result.equals(theme_HttpConnect.CONN_ERROR)) {
                    if (handler != null) {
                        Message msg = new Message();
                        msg.what = 3;
                        handler.sendMessage(msg);
                    }

                } else if (result != null && result.length() > 0) {
                    if (handler != null) {
                        Message msg = new Message();
                        msg.what = 0;
                        msg.obj = ResolveResult.resolveResult(result);
                        handler.sendMessage(msg);
                    }

                } else {
                    if (handler != null) {
                        Message msg = new Message();
                        msg.what = 1;
                        handler.sendMessage(msg);
                    }
                }

            }
        }).start();
    }

    /**
     * Sends the phone number and the code under the keys userPhone and verifyCode to
     * LOGIN_PHONE_URL. It reports back through the same four message codes as doCall.
     */
    public void doPhoneLogin(String phoneNumber, String validCode, final Handler handler) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("userPhone", phoneNumber);
        map.put("verifyCode", validCode);

        new Thread(new Runnable() {
            @Override
            public void run() {
                // This start text is also logged by doSetNickname.
                Log.i("ken", "doLogin start!");
                String result = theme_HttpConnect.myPost(UrlConstants.LOGIN_PHONE_URL, map);
                Log.i("ken", "result >> " + result);
                if (result.equals(theme_HttpConnect.TIME_OUT)) {
                    if (handler != null) {
                        Message msg = new Message();
                        msg.what = 2;
                        handler.sendMessage(msg);
                    }

                } else if (result.equals(theme_HttpConnect.CONN_ERROR)) {
                    if (handler != null) {
                        Message msg = new Message();
                        msg.what = 3;
                        handler.sendMessage(msg);
                    }

                } else if (result != null && result.length() > 0) {
                    if (handler != null) {
                        Message msg = new Message();
                        msg.what = 0;
                        msg.obj = ResolveResult.resolveResult(result);
                        handler.sendMessage(msg);
                    }

                } else {
                    if (handler != null) {
                        Message msg = new Message();
                        msg.what = 1;
                        handler.sendMessage(msg);
                    }
                }

            }
        }).start();
    }

    /**
     * Sends userId and nickName to SETTING_NICKNAME. The branching and message codes are identical
     * to doCall, so a handler written for one of these requests can read the others' what values
     * the same way.
     */
    public void doSetNickname(String userId, String nickName, final Handler handler) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("userId", userId);
        map.put("nickName", nickName);

        new Thread(new Runnable() {
            @Override
            public void run() {
                Log.i("ken", "doLogin start!");
                String result = theme_HttpConnect.myPost(UrlConstants.SETTING_NICKNAME, map);
                Log.i("ken", "result >> " + result);
                if (result.equals(theme_HttpConnect.TIME_OUT)) {
                    if (handler != null) {
                        Message msg = new Message();
                        msg.what = 2;
                        handler.sendMessage(msg);
                    }

                } else if (result.equals(theme_HttpConnect.CONN_ERROR)) {
                    if (handler != null) {
                        Message msg = new Message();
                        msg.what = 3;
                        handler.sendMessage(msg);
                    }

                } else if (result != null && result.length() > 0) {
                    if (handler != null) {
                        Message msg = new Message();
                        msg.what = 0;
                        msg.obj = ResolveResult.resolveResult(result);
                        handler.sendMessage(msg);
                    }

                } else {
                    if (handler != null) {
                        Message msg = new Message();
                        msg.what = 1;
                        handler.sendMessage(msg);
                    }
                }

            }
        }).start();
    }

    /**
     * Sends primaryPhone and verifyCode to VALIDATE_CODE_URL. The phone number goes out under the
     * key primaryPhone here, whereas doPhoneLogin sends it as userPhone.
     */
    public void doVolidateCode(String primaryPhone, String verifyCode, final Handler handler) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("primaryPhone", primaryPhone);
        map.put("verifyCode", verifyCode);

        new Thread(new Runnable() {
            @Override
            public void run() {
                Log.i("ken", "do volidate code start!");
                String result = theme_HttpConnect.myPost(UrlConstants.VALIDATE_CODE_URL, map);
                Log.i("ken", "result >> " + result);
                // A timeout becomes what 2 with no obj attached, so the handler must not expect a
                // parsed result for codes 1, 2 or 3.
                if (result.equals(theme_HttpConnect.TIME_OUT)) {
                    if (handler != null) {
                        Message msg = new Message();
                        msg.what = 2;
                        handler.sendMessage(msg);
                    }

                } else if (result.equals(theme_HttpConnect.CONN_ERROR)) {
                    if (handler != null) {
                        Message msg = new Message();
                        msg.what = 3;
                        handler.sendMessage(msg);
                    }

                } else if (result != null && result.length() > 0) {
                    if (handler != null) {
                        Message msg = new Message();
                        msg.what = 0;
                        msg.obj = ResolveResult.resolveResult(result);
                        handler.sendMessage(msg);
                    }

                } else {
                    if (handler != null) {
                        Message msg = new Message();
                        msg.what = 1;
                        handler.sendMessage(msg);
                    }
                }

            }
        }).start();
    }

    /**
     * The userId argument is sent under the key accountId and content under the key feedback. The
     * names on the wire therefore differ from the parameter names.
     */
    public void doFeedBack(String userId, String content, final Handler handler) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("accountId", userId);
        map.put("feedback", content);

        new Thread(new Runnable() {
            @Override
            public void run() {
                Log.i("ken", "do feekback start!");
                String result = theme_HttpConnect.myPost(UrlConstants.FEED_BACK_URL, map);
                Log.i("ken", "result >> " + result);
                // Same classification as the other requests: for example, a reply equal to
                // CONN_ERROR skips parsing and yields a Message with what 3 and a null obj.
                if (result.equals(theme_HttpConnect.TIME_OUT)) {
                    if (handler != null) {
                        Message msg = new Message();
                        msg.what = 2;
                        handler.sendMessage(msg);
                    }

                } else if (result.equals(theme_HttpConnect.CONN_ERROR)) {
                    if (handler != null) {
                        Message msg = new Message();
                        msg.what = 3;
                        handler.sendMessage(msg);
                    }

                } else if (result != null && result.length() > 0) {
                    if (handler != null) {
                        Message msg = new Message();
                        msg.what = 0;
                        msg.obj = ResolveResult.resolveResult(result);
                        handler.sendMessage(msg);
                    }

                } else {
                    if (handler != null) {
                        Message msg = new Message();
                        msg.what = 1;
                        handler.sendMessage(msg);
                    }
                }

            }
        }).start();
    }

    /**
     * Sends the caller's version code, already a string, under the key versionCode to
     * CHECK_VERSION_URL. A parsed reply arrives as what 0, and codes 1 to 3 cover the empty,
     * timeout and connection-error cases.
     */
    public void doCheckVersion(String versionCode, final Handler handler) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("versionCode", versionCode);

        new Thread(new Runnable() {
            @Override
            public void run() {
                // This start text is the same one logged by doFeedBack.
                Log.i("ken", "do feekback start!");
                String result = theme_HttpConnect.myPost(UrlConstants.CHECK_VERSION_URL, map);
                Log.i("ken", "result >> " + result);
                if (result.equals(theme_HttpConnect.TIME_OUT)) {
                    if (handler != null) {
                        Message msg = new Message();
                        msg.what = 2;
                        handler.sendMessage(msg);
                    }

                } else if (result.equals(theme_HttpConnect.CONN_ERROR)) {
                    if (handler != null) {
                        Message msg = new Message();
                        msg.what = 3;
                        handler.sendMessage(msg);
                    }

                } else if (result != null && result.length() > 0) {
                    if (handler != null) {
                        Message msg = new Message();
                        msg.what = 0;
                        msg.obj = ResolveResult.resolveResult(result);
                        handler.sendMessage(msg);
                    }

                } else {
                    if (handler != null) {
                        Message msg = new Message();
                        msg.what = 1;
                        handler.sendMessage(msg);
                    }
                }

            }
        }).start();
    }

    /**
     * Returns true only when the system reports an active network that is also connected. Being
     * static, it needs no instance and does not touch the singleton, so callers can check it
     * before starting any request.
     */
    public static boolean isNetWorkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, getActiveNetworkInfo returns null, and the null test on the next
        // line turns that case into false.
        NetworkInfo ni = cm.getActiveNetworkInfo();
        return ni != null && ni.isConnected();
    }

}
