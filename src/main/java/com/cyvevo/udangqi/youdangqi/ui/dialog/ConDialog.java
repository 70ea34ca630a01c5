/*
 * A borderless notice dialog sized to 85% of the screen width. It shows the dialog_con layout and
 * closes when its right button is pressed or when the user touches outside it.
 */
package com.cyvevo.udangqi.youdangqi.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.cyvevo.udangqi.R;
import com.cyvevo.udangqi.youdangqi.utils.DensitiyUtil;

public class ConDialog extends Dialog implements View.OnClickListener {
    private Context context;
    public ConDialog(Context context) {
        super(context);
        this.context=context;
        Window window = getWindow();
        // Window features must be requested before setContentView; requesting one afterwards
        // throws.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        // A fully transparent window background lets only the inflated layout's own background
        // show.
        window.setBackgroundDrawable(new ColorDrawable(0));
        setCanceledOnTouchOutside(true);
        View view = View.inflate(context, R.layout.dialog_con, null);
        // For example, a 1080-px-wide screen gives 918 px, while the height wraps the content.
        int w = (int) (DensitiyUtil.getScreenWidth(context) * 0.85f);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(w, ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(view, lp);
        initView(view);
    }

    private void initView(View view) {
        TextView mTvRight = (TextView) view.findViewById(R.id.tv_right);
        mTvRight.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_right:
                dismiss();
                break;
            default:
                break;
        }
    }
}
