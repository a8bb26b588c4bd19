/*
 * Lets the user type a new nickname and submits it through NetManager. The dialog shows a progress
 * dialog while the request runs, and handler_setnickname receives the reply. On a 200 reply that
 * carries data, it parses the new nickname into the shared UserInfo, writes the user to the local
 * database, stores it in the static cache, and sends what=1 with the user to the handler given by
 * the caller. It then dismisses itself. Every other outcome only shows a toast and leaves the
 * dialog open for another try.
 */
package com.yl.axdh.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.yl.axdh.R;
import com.yl.axdh.bean.Result;
import com.yl.axdh.bean.UserInfo;
import com.yl.axdh.constant.Constants;
import com.yl.axdh.db.DBService;
import com.yl.axdh.net.manager.NetManager;
import com.yl.axdh.view.GeneralDialogView;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonEditDialog extends Dialog {

    private TextView tv_title;// 弹出框标题
    private EditText et_nickname;// 输入框内容
    private Button btn_sure;// 确定
    private Button btn_cancel;// 取消

    private Context context;

    private Dialog mProgressDialol = null;

    private Handler heandler_close;
    private NetManager nm = null;
    private UserInfo user;// 用户

    private DBService dbService;

    public CommonEditDialog(Context context, UserInfo user, Handler heandler_close, int theme) {
        super(context, theme);
        this.context = context;
        nm = NetManager.getInstance();
        dbService = DBService.getInstance(context);
        this.heandler_close = heandler_close;
        this.user = user;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_set_nickname_dialog);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        // Sets the width to 90% of the screen, e.g. 1080 px becomes 972 px, while the height fills
        // the screen and the dim is 80%.
        params.width = (int) ((context.getResources().getDisplayMetrics().widthPixels) * 0.9);
        params.dimAmount = 0.8f;
        getWindow().setAttributes(params);

        // 标题
        tv_title = (TextView) findViewById(R.id.tv_title);
        // 输入内容
        et_nickname = (EditText) findViewById(R.id.et_nickname);
        // Puts the cursor after any text the layout preloads, so typing appends instead of
        // inserting at the start.
        et_nickname.setSelection(et_nickname.length());
        // 确定按钮
        btn_sure = (Button) findViewById(R.id.btn_sure);
        btn_sure.setOnClickListener(onClickListener);
        // 取消按钮
        btn_cancel = (Button) findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(onClickListener);

        tv_title.setText("设置昵称");// 标题内容
    }

    // 设置监听器
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            // 取消
            case R.id.btn_cancel:
                dismiss();
                break;
            // 确定
            case R.id.btn_sure:
                // The input is trimmed, so input made only of spaces counts as empty and triggers
                // the "please enter" toast with no network call.
                String nickname = et_nickname.getText().toString().trim();
                if (!nickname.equals("")) { // 不为空
                    showProgress("正在修改昵称，请稍后...");
                    // user must be non-null here. The reply arrives on handler_setnickname, which
                    // closes the progress dialog shown just above.
                    nm.doSetNickname(user.getUserId(), nickname, handler_setnickname);

                } else { // 输入内容为空
                    Toast.makeText(context, "请输入昵称", Toast.LENGTH_SHORT).show();
                }
                break;
            }
        }
    };

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * 设置昵称handler
     */
    public Handler handler_setnickname = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Log.i("ken5", "设置昵称-----:" + msg.what);
            // closeProgress runs before the switch, so the spinner goes away for every reply,
            // including unknown what values.
            closeProgress();
            switch (msg.what) {
            case 0:
                Result res = (Result) msg.obj;
                if (res != null) {
                    String code = res.getCode();
                    // Codes 401, 301 and 501 show the server message. 200 proceeds to parsing, and
                    // any other code falls through with no feedback.
                    if (!code.equals("401") && !code.equals("301")
                            && !code.equals("501")) {
                        if (code.equals("200")) {
                            String data = res.getData();
                            Log.i("ken5", "修改昵称返回数据-----:" + data);
                            if (!TextUtils.isEmpty(data)) {
                                try {
                                    JSONObject jsonObject = new JSONObject(data);
                                    // If the JSON has no "nickName" or cannot be parsed, the stack
                                    // trace is printed and user keeps its previous nickname, which
                                    // the check below then tests.
                                    user.setNickName(jsonObject.getString("nickName"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                if (user != null && !user.getNickName().equals("")) {
                                    // The database is updated before the cache and the
                                    // notification, so listeners on heandler_close see a user that
                                    // is already saved.
                                    dbService.updataUserInfoById(user.getUserId(), user);// 更新本地数据库
                                    Constants.CacheConstants.USER = user;
                                    Message msg_close = new Message();
                                    msg_close.what = 1;
                                    msg_close.obj = user;
                                    heandler_close.sendMessage(msg_close);
                                    Toast.makeText(context, res.getMessage(), Toast.LENGTH_SHORT).show();
                                    dismiss();
                                } else {
                                    Toast.makeText(context, "修改昵称失败，请稍后重试！", Toast.LENGTH_SHORT).show();
                                }
                            }

                        }
                    } else {
                        Toast.makeText(context, res.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, "修改昵称失败，请稍后重试!", Toast.LENGTH_SHORT).show();
                }

                break;
            // what 1 and 3 show the same failure toast, 2 shows a timeout toast, and other values
            // only close the progress.
            case 1:
                Toast.makeText(context, "修改昵称失败，请稍后重试！", Toast.LENGTH_SHORT).show();
                break;
            case 3:
                Toast.makeText(context, "修改昵称失败，请稍后重试！", Toast.LENGTH_SHORT).show();
                break;
            case 2:
                Toast.makeText(context, "修改昵称超时，请检查网络后重试！", Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Safe to call repeatedly. Nulling the field makes later calls no-ops until showProgress
     * creates a new dialog.
     */
    public void closeProgress() {
        if (mProgressDialol != null) {
            if (mProgressDialol.isShowing()) {
                mProgressDialol.cancel();
            }
            mProgressDialol = null;
        }
    }

    /**
     * Any existing progress dialog is cancelled first, so only one is tracked. A null or empty
     * title falls back to the default loading text.
     */
    public void showProgress(String title) {
        if (mProgressDialol != null) {
            if (mProgressDialol.isShowing()) {
                mProgressDialol.cancel();
            }
            mProgressDialol = null;
        }
        mProgressDialol = GeneralDialogView.showCustomProgressDialog(context,
                TextUtils.isEmpty(title) ? "正在加载，请稍后" : title);
    }
}
