/*
 * Builds a swipe-enabled list of calendar types (TypeDetail), where each row shows the type name
 * and a colour swatch chosen by type id. Tapping a row returns that type's id and name to the
 * hosting TypeSecondActivity and closes it. Swiping a row reveals an edit item that opens
 * InputDialog for that row. The list mLow is shared by the outer view and its inner adapter. The
 * adapter's constructor assigns it, setData replaces it, and upData renames an entry in place.
 */
package com.cyvevo.udangqi.youdangqi.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.cyvevo.udangqi.R;
import com.cyvevo.udangqi.youdangqi.activity.CreateTripActivity;
import com.cyvevo.udangqi.youdangqi.activity.TypeSecondActivity;
import com.cyvevo.udangqi.youdangqi.adapter.SimpleBaseAdapter;
import com.cyvevo.udangqi.youdangqi.base.MyApplication;
import com.cyvevo.udangqi.youdangqi.entity.TypeDetail;
import com.cyvevo.udangqi.youdangqi.ui.dialog.InputDialog;
import com.cyvevo.udangqi.youdangqi.ui.widget.SwipeMenu;
import com.cyvevo.udangqi.youdangqi.ui.widget.SwipeMenuCreator;
import com.cyvevo.udangqi.youdangqi.ui.widget.SwipeMenuItem;
import com.cyvevo.udangqi.youdangqi.ui.widget.SwipeMenuListView;
import com.cyvevo.udangqi.youdangqi.utils.DensitiyUtil;
import com.tencent.mm.sdk.platformtools.Log;

import java.util.List;

public class XingChengView implements AdapterView.OnItemClickListener {
    private View view;
    private SwipeMenuListView lv;
    private List<TypeDetail> mLow;
    /**
     * Package-private so the swipe listener can hand it to InputDialog together with the row's
     * type id.
     */
    ZhiXunAdapter adapter;
    private Context ctx;

    /**
     * ctx must be a TypeSecondActivity, because onItemClick casts it; any other Context throws
     * ClassCastException on the first tap.
     */
    public XingChengView(final Context ctx, List<TypeDetail> low) {
        this.ctx = ctx;
        view = View.inflate(ctx, R.layout.view_newxingcheng, null);
        lv = (SwipeMenuListView) view.findViewById(R.id.listview);
        // Constructing the adapter assigns mLow as a side effect; the constructor never sets mLow
        // directly, and the later listeners depend on this.
        adapter = new ZhiXunAdapter(this.ctx, low);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(this);

        // Only one item is added per menu, so every swipe offers just the edit action.
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem editItem = new SwipeMenuItem(ctx);
                editItem.setTitle("修改");
                editItem.setTitleSize(16);
                editItem.setTitleColor(Color.WHITE);
                editItem.setBackground(new ColorDrawable(Color.RED));
                editItem.setWidth(DensitiyUtil.dp2px(ctx, 70));
                menu.addMenuItem(editItem);
            }
        };

        lv.setMenuCreator(creator);
        lv.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                // position indexes mLow, the same list the adapter draws from, so the dialog edits
                // the row that was swiped.
                InputDialog cdRm = new InputDialog(ctx, lv, mLow, position);
                cdRm.setUserId(MyApplication.userInfo.getUser_id(), mLow.get(position).getType_id(), adapter);
                cdRm.show();
                Log.d("onMenuItemClick", "position" + position + "---menu===" + menu + "---index===" + index);
            }
        });
    }

    public View getView() {
        return view;
    }


    class ViewHolder {
        TextView tvType;
        TextView tvColor;
    }

    public class ZhiXunAdapter extends SimpleBaseAdapter {
        private String stringColor;

        public ZhiXunAdapter(Context ctx, List<TypeDetail> low) {
            super(ctx);
            mLow = low;
        }

        @Override
        public int getCount() {
            // The count is read from mLow on each call, so after setData the row count follows the
            // new list.
            return mLow.size();
        }

        @Override
        public View getView(int position, View mView, ViewGroup parent) {
            // A recycled row already holds its ViewHolder in its tag, so inflation and
            // findViewById run only for new rows.
            if (mView == null) {
                mView = View.inflate(ctx, R.layout.item_xingchengview, null);
                ViewHolder mHolder = new ViewHolder();
                mHolder.tvType = (TextView) mView.findViewById(R.id.tv_type);
                mHolder.tvColor = (TextView) mView.findViewById(R.id.textView_color);
                mView.setTag(mHolder);
            }
            ViewHolder mHolder = (ViewHolder) mView.getTag();
            mHolder.tvType.setText(mLow.get(position).getType_name());
            // The swatch colour depends on the type id; ids other than 501 to 508 get none.
            String mColor = getColor(mLow.get(position).getType_id());
            // Every non-empty value from getColor is a #rrggbb literal, so parseColor only ever
            // gets well-formed input.
            mHolder.tvColor.setBackgroundColor(mColor.equals("") ? Color.TRANSPARENT : Color.parseColor(mColor));
            return mView;
        }

        /**
         * The rename changes the TypeDetail object inside the list the caller passed in, so the
         * caller's list sees it too.
         */
        public void upData(String mInputString, int mPosition) {
            mLow.get(mPosition).setType_name(mInputString);
            // Uses the outer adapter field, which refers to this same adapter once the constructor
            // has run.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The result intent carries the row's type_id and type_name, and finish() closes the
        // picker.
        TypeSecondActivity activity = (TypeSecondActivity) ctx;
        Intent intent = new Intent(activity, CreateTripActivity.class);
        intent.putExtra("type_id", mLow.get(position).getType_id());
        intent.putExtra("type_name", mLow.get(position).getType_name());
        // The caller reads the type_id and type_name extras.
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }


    /**
     * The adapter reads mLow on every call, so swapping the reference and notifying is enough; no
     * new adapter is needed.
     */
    public void setData(List<TypeDetail> low) {
        mLow = low;
        adapter.notifyDataSetChanged();
    }

    /**
     * Maps type ids to fixed swatch colours. For example, "503" gives "#ffcc00", while "509" or ""
     * gives "", which getView draws as transparent. A null id throws.
     */
    private String getColor(String typeId) {
        String color = "";
        if (typeId.equalsIgnoreCase("501")) {
            color = "#ef692c";
        } else if (typeId.equalsIgnoreCase("502")) {
            color = "#1da5f1";
        } else if (typeId.equalsIgnoreCase("503")) {
            color = "#ffcc00";
        } else if (typeId.equalsIgnoreCase("504")) {
            color = "#4b0081";
        } else if (typeId.equalsIgnoreCase("505")) {
            color = "#00ffff";
        } else if (typeId.equalsIgnoreCase("506")) {
            color = "#8100cf";
        } else if (typeId.equalsIgnoreCase("507")) {
            color = "#ee00ee";
        } else if (typeId.equalsIgnoreCase("508")) {
            color = "#1fdf94";
        }
        return color;
    }
}
