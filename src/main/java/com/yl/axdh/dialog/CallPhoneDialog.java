/*
 * Shows a full-width dialog pinned to the bottom of the screen. It displays who is about to be
 * called and the user's remaining call minutes, then lets the user pick a free call, an ordinary
 * call, or cancel. The constructor stores the target (a contact or a call-log entry), the caller's
 * Handler and a mode flag. onCreate fills the name label, preferring the contact over the call
 * log, and reads the user from the static cache or, if that is empty, from the database. The click
 * listener turns the chosen button plus the flag into a Message for the Handler and then dismisses
 * the dialog.
 */
package com.yl.axdh.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.yl.axdh.R;
import com.yl.axdh.bean.Contact;
import com.yl.axdh.bean.ContactCallLog;
import com.yl.axdh.bean.UserInfo;
import com.yl.axdh.constant.Constants;
import com.yl.axdh.db.DBService;

/**
 * 
 * @Description: 电话确认dialog
 */
public class CallPhoneDialog extends Dialog {

    private TextView tv_nickname;// 电话显示
    private TextView tv_time;// 通话时长
    private Button btn_free_phone;// 免费电话
    private Button btn_general_phone;// 普通电话
    private Button btn_cancel;// 取消

    /**
     * Only "1" selects the alternate message codes (6 and 7); any other value, including this
     * default "0", takes the codes 1 and 2. The value must be non-null because onClick calls
     * flag.equals.
     */
    private String flag = "0";

    private Context context;

    private UserInfo userInfo = null;

    private ContactCallLog callLog;// 通话记录

    private Contact contact;// 联系人
    // 定义handler
    private Handler handler;

    public CallPhoneDialog(Context context, int theme, Handler handler, ContactCallLog callLog, Contact contact,
            String flag) {
        super(context, theme);
        this.context = context;
        this.callLog = callLog;
        this.handler = handler;
        this.contact = contact;
        this.flag = flag;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_callphone_dialog);

        // The attributes are edited and then written back with setAttributes, which is what makes
        // the full-size, bottom-gravity layout and the 50% dim take effect.
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.BOTTOM;
        params.dimAmount = 0.5f;
        getWindow().setAttributes(params);

        tv_nickname = (TextView) findViewById(R.id.tv_nickname);
        tv_time = (TextView) findViewById(R.id.tv_tonghuashichang);

        btn_free_phone = (Button) findViewById(R.id.btn_free_phone);
        btn_free_phone.setOnClickListener(onClickListener);

        btn_general_phone = (Button) findViewById(R.id.btn_general_phone);
        btn_general_phone.setOnClickListener(onClickListener);

        btn_cancel = (Button) findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(onClickListener);

        // The contact wins when both are given. A null name with number "-1" shows the unknown
        // label, a null name with any other number shows just the number, and a non-null name
        // shows "name number".
        if (contact != null) {
            if (contact.getName() == null && contact.getPhoneNum().equals("-1")) {
                tv_nickname.setText("未知");
            } else if (contact.getName() == null && !contact.getPhoneNum().equals("-1")) {
                tv_nickname.setText(contact.getPhoneNum());
            } else {
                tv_nickname.setText(contact.getName() + " " + contact.getPhoneNum());
            }
        } else if (callLog != null) {
            if (callLog.getName() == null && callLog.getNumber().equals("-1")) {
                tv_nickname.setText("未知");
            } else if (callLog.getName() == null && !callLog.getNumber().equals("-1")) {
                tv_nickname.setText(callLog.getNumber());
            } else {
                tv_nickname.setText(callLog.getName() + " " + callLog.getNumber());
            }
        }

        // The static cache is checked first, so the database is queried only when no user is
        // cached.
        if (Constants.CacheConstants.USER != null) {
            userInfo = Constants.CacheConstants.USER;
        } else {
            userInfo = DBService.getInstance(context).selectUserInfo();
        }
        if (userInfo != null) {
            // 剩余秒数按分钟四舍五入
            int yushu = Integer.valueOf(userInfo.getLongtime()) % 60;
            int calltime = Integer.valueOf(userInfo.getLongtime()) / 60;
            if (yushu >= 30) {
                calltime = calltime + 1;
            }
            tv_time.setText("通话时长还剩 " + calltime + " 分钟");

        } else {
            tv_time.setText("未知通话时长");
        }

    }

    // 设置监听器
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.btn_free_phone: // 选择免费电话
                Message msg = new Message();
                // In mode "1" only a contact is attached, so a call-log-only dialog sends what=6
                // with a null obj.
                if (flag.equals("1")) {
                    msg.what = 6;
                    if (contact != null) {
                        msg.obj = contact;
                    }
                } else {
                    msg.what = 2;
                    if (contact != null) {
                        msg.obj = contact;
                    } else if (callLog != null) {
                        msg.obj = callLog;
                    }
                }
                // The message is sent before dismiss, so the receiver gets the choice even though
                // the dialog closes at once.
                handler.sendMessage(msg);
                dismiss();
                break;
            case R.id.btn_general_phone: // 选择普通电话
                Message msg1 = new Message();
                if (flag.equals("1")) {
                    msg1.what = 7;

                    if (contact != null) {
                        msg1.obj = contact;
                    }
                } else {
                    msg1.what = 1;
                    if (contact != null) {
                        msg1.obj = contact;
                    } else if (callLog != null) {
                        msg1.obj = callLog;
                    }
                }
                handler.sendMessage(msg1);
                dismiss();
                break;
            case R.id.btn_cancel:
                dismiss();
                break;
            }
        }
    };

    /**
     * This replaces the field only. The buttons keep whatever listener onCreate attached, so the
     * new one applies only if set before the dialog is first shown.
     */
    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
