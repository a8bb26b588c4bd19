/*
 * Shows a one-off dialog as soon as it is constructed. It wraps the once_dialog layout, closes on
 * an outside tap, and scales its picture TextView from a 720 px-wide design size to the current
 * screen width.
 */
package com.yl.axdh.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yl.axdh.R;

public class OnceDialog extends Dialog {
    private TextView tv;

    private Context context;

    public OnceDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
        // show() triggers onCreate, which reads context, so the assignment above must stay before
        // this call.
        show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View layout = getLayoutInflater().inflate(R.layout.once_dialog, null);
        setContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setCanceledOnTouchOutside(true);
        tv = (TextView) findViewById(R.id.once_dialog_pic);

        // 以720像素宽为基准按屏幕宽度缩放
        DisplayMetrics metric = context.getResources().getDisplayMetrics();
        // Example: a 1080 px screen gives a scale of 1.5, so the view becomes 937 x 655 after
        // truncation.
        float scaleWidth = metric.widthPixels / 720.0f;
        tv.setLayoutParams(new LinearLayout.LayoutParams((int) (625*scaleWidth), (int) (437*scaleWidth)));
    }
}
