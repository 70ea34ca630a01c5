/*
 * Supplies rows for a list of HotTypeJson.Type entries, each showing the type's name and a label
 * that marks the type as frequently used. Tapping the label updates that row's label at once and
 * writes the flag through DbUtil. It then sets isnormal to "1" on the entry object itself and
 * posts the entry to the given Handler with what = TypeActivity.FRESH_NORMAL_GV, so the owner can
 * refresh its own view. The list is held by reference, so changes made to it show after
 * notifyDataSetChanged.
 */
package com.cyvevo.udangqi.youdangqi.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvevo.udangqi.R;
import com.cyvevo.udangqi.youdangqi.activity.TypeActivity;
import com.cyvevo.udangqi.youdangqi.entity.HotTypeJson;
import com.cyvevo.udangqi.youdangqi.utils.DbUtil;

import java.util.List;

/**
 * 类型列表
 */
public class AllTypeAdapter extends BaseAdapter {

    // 上下文
    private Context context;
	private LayoutInflater inflater;
	
	/**
	 * Held by reference; getCount, getItem and getView all read this same list, so positions must
	 * stay in range of it while the adapter is attached.
	 */
	private List<HotTypeJson.Type> list;
    /**
     * Receives one FRESH_NORMAL_GV message per label tap; it must be non-null before any label can
     * be tapped.
     */
    private Handler handler;
    public AllTypeAdapter(Context context, List<HotTypeJson.Type> list,Handler handler) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.list = list;
        this.handler = handler;
    }
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is the position itself, so ids shift when entries are inserted or removed.
		return position;
	}
	@Override
	public View getView( final int position, View convertView,
						final ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflating with a null parent means layout params declared on the root of
			// R.layout.item are not applied against the list.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item, null);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.title);
			holder.tvLetter = (TextView) convertView.findViewById(R.id.catalog);
            // The catalog header is hidden on every row this adapter creates.
            holder.tvLetter.setVisibility(View.GONE);
            holder.tv_setToNormal = (TextView)convertView.findViewById(R.id.tv_setToNormal);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final HotTypeJson.Type sort = list.get(position);

        // Only the exact string "1" counts as marked; null or any other value shows the "+设为常用"
        // prompt in the darker colour.
        if(sort.isnormal!=null&&sort.isnormal.equals("1")){
            holder.tvTitle.setText(sort.name);
            holder.tv_setToNormal.setTextColor(0xffBBBBBB);
            holder.tv_setToNormal.setText("已标记");
        }else{
            holder.tvTitle.setText(sort.name);
            holder.tv_setToNormal.setTextColor(0xff666666);
            holder.tv_setToNormal.setText("+设为常用");
        }
        // Captured as final so the listener updates the label of the row it was bound with.
        final TextView tv = holder.tv_setToNormal;
        // The listener is replaced on every bind, so a recycled view always acts on the entry at
        // its current position. It is set on already-marked rows too, so tapping again repeats the
        // database update and the message.
        holder.tv_setToNormal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv.setTextColor(0xffBBBBBB);
                tv.setText("已标记");
                DbUtil.getInstance().updateIf_Is_NormalT(context,sort,TypeActivity.IS_NORMAL_TYPE);
                sort.isnormal = "1";
                // Message.obtain takes a message from the shared pool instead of allocating a new
                // one.
                Message msg = Message.obtain();
                msg.obj = sort;
                msg.what = TypeActivity.FRESH_NORMAL_GV;
                handler.sendMessage(msg);
            }
        });
		return convertView;
	}
	/**
	 * Cached on the row view through setTag so recycled rows skip the findViewById lookups.
	 */
	static final class ViewHolder {
		TextView tvLetter; 
		TextView tvTitle;
        TextView tv_setToNormal;
	}
}
