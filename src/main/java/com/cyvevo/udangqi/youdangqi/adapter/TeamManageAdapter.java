/*
 * Binds team members to adapter rows, one row per member, each showing a shortened name, an avatar
 * and, for level "2", an admin badge. Rows follow the ViewHolder pattern, so getView must set or
 * reset every view a recycled row may still show. The last position is treated as an add-member
 * cell when its name is blank. setData swaps in new member and photo lists, and getDateM and
 * getDatePh hand the current ones back.
 */
package com.cyvevo.udangqi.youdangqi.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvevo.udangqi.R;
import com.cyvevo.udangqi.youdangqi.entity.Team;
import com.squareup.picasso.Picasso;

import java.util.List;

public class TeamManageAdapter extends BaseAdapter{

	Context context;
	List<Team.Member> list;
	List<Drawable> photos;
	private LayoutInflater inflater;
	private boolean delIsClick = false;

	public TeamManageAdapter(List<Team.Member> list, Context context,
			List<Drawable> photos) {
		super();
		this.list = list;
		this.context = context;
		this.photos = photos;
		// The size is logged here, so the list passed in must not be null.
		Log.d("teamanainn", "---list===" + list.size());
		inflater = LayoutInflater.from(context);
	}

	public boolean isDelIsClick() {
		return delIsClick;
	}

	public void setDelIsClick(boolean delIsClick) {
		this.delIsClick = delIsClick;
	}

	/**
	 * Only the references are swapped and notifyDataSetChanged is not called, so the caller must
	 * call it for the rows to redraw; both lists must be non-null because their sizes are logged.
	 */
	public void setData(List<Team.Member> list, List<Drawable> photos) {
		Log.d("teamanainn", "2photos===" + photos.size() + "---list==="
				+ list.size());
		this.list = list;
		this.photos = photos;
	}

	public List<Team.Member> getDateM() {
		return list;
	}

	public List<Drawable> getDatePh() {
		return photos;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Log.d("getViewTeamMana", position + "-----------listSize======"
				+ list.size());
		ViewHolder viewHolder;
		// Views are inflated and looked up only for a new row; a recycled row gets its holder back
		// from the tag set below.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_manager, null);
			viewHolder = new ViewHolder();
			viewHolder.tv_manager = (TextView) convertView
					.findViewById(R.id.tv_manager);
			viewHolder.iv_manager = (ImageView) convertView
					.findViewById(R.id.iv_manager);
			viewHolder.guanliyuan = (ImageView) convertView
					.findViewById(R.id.iv_team_remind);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// rname must not be null because its length is read next.
		String name = list.get(position).rname;

		/* 多了就截取 */
		if (name.length() >= 5) {
			name = name.substring(0, 4);
			name += "...";
		}

		viewHolder.tv_manager.setText(name);
		/* 测试是否是管理员 */
		if (list.get(position).level.equals("2")) {
			viewHolder.guanliyuan.setVisibility(View.VISIBLE);
		} else {
			viewHolder.guanliyuan.setVisibility(View.GONE);
		}

		/* 换成头像 */
		String url_avatar = list.get(position).avatar;
		Log.d("teamManageAdapter", String.valueOf(url_avatar));
		// 最后一定是图片Plus 这时候名字会是空
		if (position == list.size() - 1&&(name.trim().length()==0)||name.equals("")) {
		viewHolder.iv_manager.setImageResource(R.drawable.ico_add_member_nor);	
		}
		// Remote avatars skip the last row and any path of one character or less; the first
		// character of the stored path is dropped, so "./img/a.jpg" is appended as "/img/a.jpg".
		if (!TextUtils.isEmpty(url_avatar) && url_avatar.length() > 1&&position!=list.size()-1) {
			String url = "https://www.udangqi.com"
					+ url_avatar.substring(1, url_avatar.length());
			Picasso.with(context).load(url).placeholder(R.drawable.pic_photo)
					.error(R.drawable.pic_photo).into(viewHolder.iv_manager);
			Log.d("TeamManage", list.get(position).rname+"---"+url);
		}
		// A member with no avatar path but a real name gets the default photo, which replaces any
		// image left by a recycled row.
		if (TextUtils.isEmpty(url_avatar) && (name.trim().length()>0)) {
			viewHolder.iv_manager.setImageResource(R.drawable.pic_photo);

			Log.d("TeamManage00000", list.get(position).rname + "---");
		}

		return convertView;
	}

	class ViewHolder {
		TextView tv_manager;
		ImageView iv_manager;
		ImageView guanliyuan;
	}
}
