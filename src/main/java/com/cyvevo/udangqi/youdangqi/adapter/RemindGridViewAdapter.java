/*
 * Shows team members in a grid. Each cell holds the member's name, cut down when long, a marker
 * shown when the member's isClick is set, and an avatar loaded with Picasso. A list of bitmaps is
 * kept and handed out beside the members, but getView does not read it. setData replaces both
 * lists without redrawing, so callers call notifyDataSetChanged afterwards.
 */
package com.cyvevo.udangqi.youdangqi.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvevo.udangqi.R;
import com.cyvevo.udangqi.youdangqi.entity.Team;
import com.squareup.picasso.Picasso;
import com.tencent.mm.sdk.platformtools.Log;

import java.util.List;

@SuppressLint("ViewHolder")

public class RemindGridViewAdapter extends BaseAdapter {

	Context context;
	private LayoutInflater inflater;
	List<Team.Member> list;
	List<Bitmap> photos;
	/**
	 * Only stored and returned here; nothing in this class reads it.
	 */
	private boolean delIsClick = false;

	public RemindGridViewAdapter(List<Team.Member> lis, Context context,
			List<Bitmap> photos) {
		this.list = lis;
		this.context = context;
		this.photos = photos;
		this.inflater = LayoutInflater.from(context);

	}

	public boolean isDelIsClick() {
		return delIsClick;
	}

	public void setDelIsClick(boolean delIsClick) {
		this.delIsClick = delIsClick;
	}

	/**
	 * Replaces both lists but does not notify, so the grid keeps its old cells until it is
	 * redrawn.
	 */
	public void setData(List<Team.Member> list, List<Bitmap> photos) {
		this.list = list;
		this.photos = photos;

	}

	public List<Team.Member> getDateM() {
		return list;

	}

	public List<Bitmap> getDatePh() {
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
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_remind_gv, null);
			viewHolder = new ViewHolder();
			setHolder(convertView, viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();

		}
		String name = list.get(position).rname;

		// The Boolean is unboxed at the if below, so a member with a null isClick throws
		// NullPointerException.
		Boolean mIsClick = list.get(position).isClick;

		// Names of five or more characters keep their first four and gain "...", so "abcdef"
		// becomes "abcd...". A four-character name is shown whole. A null name throws.
		if (name.length() >= 5) {
			name = name.substring(0, 4);
			name = name + "...";
		}

		viewHolder.tv_manager.setText(name);
		if (mIsClick) {
			viewHolder.iv_team_remind.setVisibility(View.VISIBLE);
		} else {
			viewHolder.iv_team_remind.setVisibility(View.GONE);
		}

		String url_avatar = list.get(position).avatar;
		// The first character of the path is dropped before the host is prepended. Paths of length
		// 0 or 1 load nothing and show the default picture.
		if (!TextUtils.isEmpty(url_avatar) && url_avatar.length() > 1) {
			String url = "https://www.appserver.example"
					+ url_avatar.substring(1, url_avatar.length());
			Log.d("urlavatar", url_avatar);
			// Picasso shows pic_photo while loading and ale_arro if the load fails.
			Picasso.with(context).load(url).placeholder(R.drawable.pic_photo)
					.error(R.drawable.ale_arro).into(viewHolder.iv_manager);

		} else {
			// Else a recycled cell keeps another member's photo, or gets it from a load still running.
			Picasso.with(context).cancelRequest(viewHolder.iv_manager);
			viewHolder.iv_manager.setImageResource(R.drawable.pic_photo);
		}
		return convertView;
	}

	/**
	 * Caches the views of a cell so that recycled cells skip findViewById.
	 */
	class ViewHolder {
		private TextView tv_manager;
		private ImageView iv_manager;
		private ImageView iv_team_remind;

	}

	private void setHolder(View convertView, ViewHolder viewHolder) {
		viewHolder.tv_manager = (TextView) convertView
				.findViewById(R.id.tv_manager);
		viewHolder.iv_manager = (ImageView) convertView
				.findViewById(R.id.iv_manager);
		viewHolder.iv_team_remind = (ImageView) convertView
				.findViewById(R.id.iv_team_remind);
		convertView.setTag(viewHolder);
	}

}
