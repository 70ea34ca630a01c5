/*
 * Builds one selectable category row from view_xingcheng, showing a name, the current choice and,
 * when a type list is given, a wheel of the type names. Taps on the row take one of three paths:
 * with no type list they toggle the choice text between the name and empty; if the first type has
 * lower levels they clear the choice and start TypeSelectActivity for a result; otherwise they
 * show or hide the wheel. Callers add getView() to their layout and read the wheel choice back
 * through getSelectedIndex.
 */
package com.cyvevo.udangqi.youdangqi.client.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvevo.udangqi.R;
import com.cyvevo.udangqi.youdangqi.activity.TypeSelectActivity;
import com.cyvevo.udangqi.youdangqi.entity.Type;
import com.cyvevo.udangqi.youdangqi.ui.WheelView;

import java.util.ArrayList;
import java.util.List;

public class XingChengLView implements View.OnClickListener {
    /**
     * 类别名
     */
    private String name;
    private TextView mTextViewSelect;
    private Context ctx;
    /**
     * 自身布局
     */
    private LinearLayout parent;
    /**
     * wheel中的索引
     */
    private int mSelectedIndex;
    private List<Type> type = null;
    ArrayList<Type> low = null;
    private int position;
    /**
     * Not the constructor parameter of the same name, which is stored in type; this field is only
     * set in onClick from the first type's lower level.
     */
    private ArrayList<Type> mType;
    /**
     * 所有wheel数据的name
     */
    List<String> mListName = new ArrayList<String>();
    private WheelView wheelView;
    private LinearLayout mContent;
    /**
     * Gains the low list on each tap that opens TypeSelectActivity.
     */
    ArrayList list = new ArrayList();

    public XingChengLView(Context ctx, String mtypeName, List<Type> mType,
                          int position, ArrayList<Type> mLow) {
        this.ctx = ctx;
        this.name = mtypeName;
        this.type = mType;
        this.position = position;
        this.low = mLow;
        parent = (LinearLayout) View.inflate(ctx, R.layout.view_xingcheng, null);
        TextView mTextViewName = (TextView) parent.findViewById(R.id.tv_typename);
        ImageView mImageNext = (ImageView) parent.findViewById(R.id.iv_next);
        mTextViewSelect = (TextView) parent.findViewById(R.id.tv_select);
        mContent = (LinearLayout) parent.findViewById(R.id.cotent);
        mTextViewName.setText(name);

        // A null type list hides the arrow, since taps then only toggle the text.
        if (mType == null) {
            mImageNext.setVisibility(View.GONE);
        }
        mContent.setOnClickListener(this);
        initWheel();
    }

    String selectedName;

    private void initWheel() {
        // 底层布局，有数据再画
        if (type != null) {
            for (int i = 0; i < type.size(); i++) {
                String mName = type.get(i).getName();
                mListName.add(mName);
            }
            // A non-null type list must hold at least one entry, as get(0) throws on an empty one.
            selectedName = mListName.get(0);
            // 添加滚轮
            wheelView = (WheelView) parent.findViewById(R.id.main_wv);
            // 添加偏移
            wheelView.setOffset(1);
            // 添加内容
            wheelView.setItems(mListName);

            wheelView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
                @Override
                public void onSelected(int selectedIndex, String item) {
                    Log.d("selectedIndex", selectedIndex + "----------");
                    // Subtracts the same 1 given to setOffset, so a reported index of 3 is stored
                    // as 2.
                    mSelectedIndex = selectedIndex - 1;
                    mTextViewSelect.setText(item);
                    selectedName = item;
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        if (type == null) {
            if (mTextViewSelect.getText().toString().equals("")) {
                mTextViewSelect.setText(name);
            } else {
                mTextViewSelect.setText(null);
            }

        } else {
            // Only the first type's lower level decides between opening TypeSelectActivity and
            // toggling the wheel.
            mType = type.get(0).getLowerlevel();
            Log.d("onClick", "----------" + 11111111+mType + "---level===" + type.get(0).getLowerlevel());
            if (mType != null) {
                mTextViewSelect.setText("");
                list.add(low);
                // ctx must be an Activity here; the result arrives in that activity under request
                // code 1.
                Intent mIntent = new Intent(ctx, TypeSelectActivity.class);
                ((Activity) ctx).startActivityForResult(mIntent, 1);
            } else {
                if (type.size() > 0) {
                    Log.d("onClick", "----------" + 6999999999999l);
                    if (wheelView.getVisibility() == View.VISIBLE) {
                        wheelView.setVisibility(View.GONE);
                    } else {
                        // Showing the wheel clears the choice text until the wheel reports a new
                        // selection.
                        mTextViewSelect.setText(null);
                        wheelView.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    public View getView() {
        return parent;
    }

    /**
     * Returns 0 until the wheel reports a selection, even though selectedName already starts at the
     * first name.
     */
    public int getSelectedIndex() {
        return mSelectedIndex;
    }
}
