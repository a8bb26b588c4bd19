package com.yl.axdh;

import android.app.Dialog;
import android.os.Looper;
import android.os.Message;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.view.View;

import com.yl.axdh.activity.HomeFragmentActivity;
import com.yl.axdh.activity.LoginActivity;
import com.yl.axdh.bean.Result;
import com.yl.axdh.bean.UserInfo;
import com.yl.axdh.constant.Constants;
import com.yl.axdh.db.DBService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J3: log in with the phone number and the SMS code from the server. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private Backend backend;
    private LoginActivity login;
    private EditText phone, code;
    private Button getCode;

    @Before
    public void open() throws Exception {
        // This must run before the activity opens, or the DB service, contact cache and cached
        // user left by an earlier test in the same JVM would show up here (for example, a user
        // already stored).
        Host.fresh();
        backend = Host.backend();
        login = Host.open(LoginActivity.class);
        phone = (EditText) login.findViewById(R.id.et_ax_login_phone_num);
        code = (EditText) login.findViewById(R.id.et_ax_login_yanzhengma);
        getCode = (Button) login.findViewById(R.id.btn_ax_login_huoqu_yanzhengma);
    }

    @Test
    public void codeFromTheServerLogsInAndOpensHome() throws Exception {
        login.findViewById(R.id.tv_agreement).performClick();
        // Idling the main looper first runs anything the click posted, so the popup is read after
        // the click has taken effect.
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow agreement = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(agreement.isShowing());
        agreement.getContentView().findViewById(R.id.tv_close).performClick();
        assertFalse(agreement.isShowing());

        phone.setText("13600001111");
        getCode.performClick();
        // Waiting for the success toast, not just the server's record, means the reply has also
        // been handled on the screen's main looper.
        Host.until(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        String sms = backend.smsCode("13600001111");
        assertNotNull(sms);
        // Host.run gives 1500 ms of looper time. Starting from 60 seconds, that is one tick or
        // two, depending on when the first tick fell, so the label reads 59 or 58, and the pattern
        // accepts both.
        Host.run(1500);
        assertTrue(getCode.getText().toString().matches("5[89]秒后获取"));
        assertFalse(getCode.isEnabled());
        // A further 60 s of looper time runs the countdown out, which turns the button back on
        // with the retry label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("重新获取", getCode.getText().toString());
        assertTrue(getCode.isEnabled());

        // Picks a code that surely differs from the real one: "111111" if the server happened to
        // send "000000", otherwise "000000".
        code.setText("000000".equals(sms) ? "111111" : "000000");
        login.findViewById(R.id.btn_login_by_phone_ok).performClick();
        Host.until(() -> "验证码错误，请重新获取".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong code starts no activity and stores no user row.
        assertNull(Host.started());
        assertNull(DBService.getInstance(login).selectUserInfo());

        code.setText(sms);
        login.findViewById(R.id.btn_login_by_phone_ok).performClick();
        // Host.next keeps the looper running until the login reply starts an activity, and returns
        // that intent.
        assertEquals(HomeFragmentActivity.class.getName(), Host.next().getComponent().getClassName());
        UserInfo stored = DBService.getInstance(login).selectUserInfo();
        assertEquals("13600001111", stored.getPhoneNumber());
        // A fresh login stores status "0". MenuTest shows that exit turns it to "1".
        assertEquals("0", stored.getLoginOutStatus());
        assertEquals("3600", stored.getLongtime());
        // The cached user and the stored user must be the same account.
        assertEquals(stored.getUserId(), Constants.CacheConstants.USER.getUserId());
        assertTrue(login.isFinishing());
    }

    @Test
    public void incompleteInputIsRefusedAndNothingIsSent() throws Exception {
        View ok = login.findViewById(R.id.btn_login_by_phone_ok);
        getCode.performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        // Ten digits is one short of an eleven-digit mobile number. Both the code button and the
        // login button refuse it with the same toast.
        phone.setText("1360000111");
        getCode.performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        ok.performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        // No dialog at all shows that neither refused click reached a request.
        assertNull(ShadowDialog.getLatestDialog());

        phone.setText("13600002222");
        getCode.performClick();
        // Waits until the server has actually received the code request for this number.
        Host.until(() -> backend.smsCode("13600002222") != null);
        // every request opens a progress dialog first
        Dialog sending = ShadowDialog.getLatestDialog();
        // With a number but an empty code field, login is refused locally.
        ok.performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        code.setText(backend.smsCode("13600002222"));
        ((CheckBox) login.findViewById(R.id.cbx_check)).setChecked(false);
        // An unchecked agreement box refuses the login even with the right code.
        ok.performClick();
        assertEquals("请阅读协议与隐私政策", ShadowToast.getTextOfLatestToast());
        // Because each request opens a progress dialog, the latest dialog still being the code
        // request's shows that neither refused login sent anything.
        assertSame(sending, ShadowDialog.getLatestDialog());
    }

    @Test
    public void repliesWithoutAUsableUser() throws Exception {
        // only the length is checked here: the server refuses the number with its message
        phone.setText("23600001111");
        // The number passes the local length check, so the request goes out and the server's own
        // refusal text comes back as the toast.
        getCode.performClick();
        Host.until(() -> "手机号码格式不正确".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal the button keeps its plain label, so no countdown was started.
        assertEquals("获取验证码", getCode.getText().toString());

        // what 2 on the code handler stands for a timed-out request.
        reply(login.handlerGetIdentifyCode, 2, null);
        assertEquals("请求超时，请检查网络后重试！", ShadowToast.getTextOfLatestToast());
        // what 3 and a reply with data that is not JSON both end in the same login-failure toast.
        reply(login.handlerLoginByPhone, 3, null);
        assertEquals("登录失败，请稍后重试！", ShadowToast.getTextOfLatestToast());
        reply(login.handlerLoginByPhone, 0, "not json");
        assertEquals("登录失败，请稍后重试！", ShadowToast.getTextOfLatestToast());
        // None of the failed replies opened a screen.
        assertNull(Host.started());
        // a user without a phone number is not stored, but Home opens
        reply(login.handlerLoginByPhone, 0, "{\"userId\":\"7\",\"leftTime\":\"60\"}");
        // A user with id and time but no phone number still sends the screen to Home.
        assertEquals(HomeFragmentActivity.class.getName(), Host.started().getComponent().getClassName());
        // Nothing is stored and nothing is cached for that user.
        assertNull(DBService.getInstance(login).selectUserInfo());
        assertNull(Constants.CacheConstants.USER);
    }

    /** Hands the screen a reply as NetManager does: what, and for what 0 a 200 Result with the data. */
    private static void reply(android.os.Handler handler, int what, String data) {
        // obtainMessage ties the message to this handler, so sendMessage later queues it on the
        // handler's looper.
        Message msg = handler.obtainMessage(what);
        // With null data, obj stays null, which is how the failure replies above are built.
        if (data != null) {
            Result res = new Result();
            res.setCode("200");
            res.setMessage("");
            res.setData(data);
            msg.obj = res;
        }
        handler.sendMessage(msg);
        // Idling runs the queued message at once, so the caller can assert on the toast right
        // after reply returns.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
