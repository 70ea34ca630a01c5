/*
 * Backs a list of team members: each row shows the member's bitmap, and the last row shows an
 * add-member icon instead. setData replaces the adapter's own list and calls notifyDataSetChanged,
 * and getDateM returns that same internal list. The delIsClick flag is only stored and returned
 * through its getter and setter; getView never reads it.
 */
package com.cyvevo.udangqi.youdangqi.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvevo.udangqi.R;
import com.cyvevo.udangqi.youdangqi.entity.Team;

import java.util.ArrayList;
import java.util.List;

/**
 * 团队信息的成员适配器
 */
public class FanAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	/**
	 * Owned by the adapter; setData copies entries into it, so later changes to the caller's list
	 * do not show here.
	 */
	private List<Team.Member> mList;
	List<Drawable> photos;

	private boolean delIsClick = false;

	public boolean isDelIsClick() {
		return delIsClick;
	}

	public void setDelIsClick(boolean delIsClick) {
		this.delIsClick = delIsClick;
	}

	public FanAdapter(Context context) {
		this.context = context;
		mList = new ArrayList<Team.Member>();
		inflater = LayoutInflater.from(context);
	}

	public void setData(List<Team.Member> list) {
		// The list is cleared before addAll, so a null argument throws after the adapter has
		// already been emptied.
		mList.clear();
		mList.addAll(list);
		Log.d("TeamManage", list.size() + "---" + "00000");
		notifyDataSetChanged();
	}

	public List<Team.Member> getDateM() {
		return mList;
	}

	public List<Drawable> getDatePh() {
		return photos;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_fan, null);
			holder = new ViewHolder();
			setHolder(convertView, holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 最后一项显示添加成员图标
		if (position == mList.size() - 1) {
			holder.iv_manager.setImageResource(R.drawable.ico_add_member_nor);
			holder.iv_manager.invalidate();
			Resources resources = context.getResources();
			Drawable btnDrawable = resources
					.getDrawable(R.drawable.ico_add_member_nor);
			// The icon is set as both the image and the background of the same view.
			holder.iv_manager.setBackgroundDrawable(btnDrawable);

		} else {
			// A recycled view may be the last row's, with the icon as background.
			holder.iv_manager.setBackgroundDrawable(null);
		}
		// Shared field that holds only the bitmap of the row currently being bound.
		bitMap = mList.get(position).mBitmap;
		Log.d("TeamManage", position + "---for-----" + mList.size() + "---url-----" + url_avatar);
		// Other rows show their photo, or none when they have no bitmap.
		if (position != mList.size() - 1) {
			holder.iv_manager.setImageBitmap(bitMap);
		}
		return convertView;
	}

	private Uri url_avatar;
	private Bitmap bitMap;
	Context context;

	/**
	 * Stores the holder as the view's tag so getView can find the child views again when the row
	 * is recycled.
	 */
	private void setHolder(View convertView, ViewHolder holder) {
		holder.tv_manager = (TextView) convertView
				.findViewById(R.id.tv_manager);
		holder.iv_manager = (ImageView) convertView
				.findViewById(R.id.iv_manager);
		holder.guanliyuan = (ImageView) convertView
				.findViewById(R.id.iv_team_remind);
		convertView.setTag(holder);
	}

	class ViewHolder {
		TextView tv_manager;
		ImageView iv_manager;
		ImageView guanliyuan;
	}

}
