/* Stand-in for a downloadable call-show theme (the class a theme's abc1.jar carries): one call-in view for com.mmo.custom.ISimpleView. */
package theme;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mmo.custom.IPhoneStatusListener;
import com.mmo.custom.ISimpleView;
import com.yl.axdh.utils.GifView;

/**
 * A call-in screen: caller, place, timer, sign text, avatar (still or GIF), a state line and the buttons 接听 (answer) and
 * 键盘 (keyboard). The host drives it with setImageSignView codes: 0 shows the bitmap as the avatar, 44 the preview is
 * created, 11 resumed (timer runs), 22 answered or stopped (timer stops), 33 closed (avatar released).
 * The server packs this class file alone into abc1.jar, so it has no inner classes.
 */
public class CallTheme implements ISimpleView, View.OnClickListener {

    private final IPhoneStatusListener listener;
    private final LinearLayout root;
    private final TextView phone, belong, sign, state;
    private final Chronometer timer;
    private final ImageView image;
    private final GifView gif;
    private final Button answer, keyboard;

    public CallTheme(Activity activity, IPhoneStatusListener listener) {
        this.listener = listener;
        root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setBackgroundColor(Color.rgb(0x1b, 0x5e, 0x9e));
        state = text(activity, 16);
        phone = text(activity, 26);
        belong = text(activity, 16);
        timer = new Chronometer(activity);
        timer.setTextColor(Color.WHITE);
        root.addView(timer);
        image = new ImageView(activity);
        root.addView(image, new LinearLayout.LayoutParams(240, 240));
        gif = new GifView(activity);
        gif.setVisibility(View.GONE);
        root.addView(gif);
        sign = text(activity, 14);
        answer = button(activity, "接听");
        keyboard = button(activity, "键盘");
    }

    private TextView text(Activity activity, int sp) {
        TextView tv = new TextView(activity);
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(sp);
        root.addView(tv);
        return tv;
    }

    private Button button(Activity activity, String label) {
        Button b = new Button(activity);
        b.setText(label);
        b.setOnClickListener(this);
        root.addView(b);
        return b;
    }

    @Override
    public void onClick(View v) {
        if (v == answer) {
            listener.answerPhone();
        } else if (v == keyboard) {
            listener.displayKeyboard();
        }
    }

    @Override
    public void setImageSignView(Bitmap bitmap, int code) {
        switch (code) {
        case 0:
            image.setImageBitmap(bitmap);
            break;
        case 44:
            state.setText("来电");
            break;
        case 11:
            timer.start();
            state.setText("来电中");
            break;
        case 22:
            timer.stop();
            state.setText("通话中");
            break;
        case 33:
            image.setImageBitmap(null);
            state.setText("已结束");
            break;
        }
    }

    @Override
    public View getCallInView() {
        return root;
    }

    @Override
    public TextView getPhoneView() {
        return phone;
    }

    @Override
    public Chronometer getTimeView() {
        return timer;
    }

    @Override
    public ImageView getImageSignView() {
        return image;
    }

    @Override
    public GifView getGifImageSignView() {
        return gif;
    }

    @Override
    public TextView getTextSignView() {
        return sign;
    }

    @Override
    public TextView getBelongView() {
        return belong;
    }

    @Override
    public String getImageSize() {
        return "0";
    }
}
