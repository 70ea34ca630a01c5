/*
 * Shows a personal-settings list in which each row pairs a label from the weiboPerInfo string
 * array with a value taken from a PersonalInformation. The constructor fills labels and the infos
 * values once, so later changes to info do not show until a new adapter is built. Rows are chosen
 * by fixed position: row 0 shows a photo read from Config.mCurrentPhotoPath, rows 2 and 5 are
 * blank spacers, rows 3 and 4 are right-aligned values with no arrow, and the other rows show
 * plain text values. Because rows are recycled, getView first undoes every change these special
 * rows make.
 */
package com.cyvevo.udangqi.youdangqi.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvevo.udangqi.R;
import com.cyvevo.udangqi.youdangqi.entity.PersonalInformation;
import com.cyvevo.udangqi.youdangqi.utils.Config;
import com.cyvevo.udangqi.youdangqi.utils.DbUtil;
import com.cyvevo.udangqi.youdangqi.utils.Tools;
import com.tencent.mm.sdk.platformtools.Log;

public class WeiBoSetAdapter extends BaseAdapter {
	public static final String TAG = "WeiBoSetAdapter";
	PersonalInformation info;
	Context context;
	private String[] labels;
	private LayoutInflater inflater;
	// 个人信息
	private String[] infos = null;

	public WeiBoSetAdapter(Context context, PersonalInformation info) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.info = info;
		setData();

	}

	/**
	 * labels is read by getCount, so it must be set before any row is bound. Value rows index infos
	 * by position, which caps the array at 8 labels.
	 */
	private void setData() {
		labels = context.getResources().getStringArray(R.array.weiboPerInfo);
		getPersonalInfo();

	}

	/**
	 * 获取个人信息
	 */
	private void getPersonalInfo() {
		// Indexes match row positions: 0 avatar (row 0 draws a file bitmap instead), 1 name, 2 and
		// 5 empty spacers, 3 fixed text, 4 email, 6 sex text from Tools.getSex, 7 city name.
		infos = new String[] { info.getAvatar(), info.getRname(), "",
				"微博授权登录", info.getEmail(), "",
				Tools.getSex(info.getSex()),
				getCityName(info.getCity()) };

	}

	private String getCityName(String city) {
		// The stored city id is turned into a display name through DbUtil, which is given the
		// context for the lookup.
		return DbUtil.getInstance().getCityNameFromID(city, context);
	}

	@Override
	public int getCount() {
		return labels.length;
	}

	@Override
	public Object getItem(int position) {
		return labels[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ViewHolder viewHolder;
		if (convertView == null) {
			view = inflater.inflate(R.layout.item_setting, null);
			viewHolder = new ViewHolder();
			setHolder(view, viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// A recycled view may come from any row: undo what the rows below hide and change.
		viewHolder.tv_information.setVisibility(View.VISIBLE);
		viewHolder.tv_left.setVisibility(View.VISIBLE);
		viewHolder.imageView1.setVisibility(View.VISIBLE);
		viewHolder.iv_photo.setVisibility(View.VISIBLE);
		view.setBackgroundResource(0);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewHolder.tv_information.getLayoutParams();
		// Passing 0 as the anchor removes the ALIGN_PARENT_RIGHT rule that rows 3 and 4 add.
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
		viewHolder.tv_information.setLayoutParams(params);
		// Right padding goes back to 0 because rows 3 and 4 add 18 to whatever is there; without
		// this reset, a view bound to row 3 twice would end with 36.
		viewHolder.tv_information.setPadding(viewHolder.tv_information.getPaddingLeft(),
				viewHolder.tv_information.getPaddingTop(), 0,
				viewHolder.tv_information.getPaddingBottom());
		if (position == 0) {
			viewHolder.tv_information.setVisibility(View.GONE);
			Log.d("getWeiBosetAdaper", "------------9999999999999900000000000");
			Bitmap imageBitmap = null;
			// decodeFile returns null when the file is missing or cannot be decoded, and the
			// default photo is then set as the background.
			imageBitmap = BitmapFactory.decodeFile(Config.mCurrentPhotoPath);
			if (imageBitmap != null) {
				Log.d("getWeiBosetAdaper", imageBitmap + "------------9999999999999911111111111");
				viewHolder.iv_photo.setImageBitmap(imageBitmap);
			} else {
				viewHolder.iv_photo
						.setBackgroundResource(R.drawable.pic_photo);
			}
		} else if (position == 2 || position == 5) {
			viewHolder.tv_information.setVisibility(View.GONE);
			viewHolder.tv_left.setVisibility(View.GONE);
			viewHolder.imageView1.setVisibility(View.GONE);
			viewHolder.iv_photo.setVisibility(View.GONE);
			view.setBackgroundResource(R.drawable.zise_);
		} else {
			viewHolder.iv_photo.setVisibility(View.GONE);
			// Reached for rows 1, 3, 4, 6 and 7, which must all exist in infos.
			viewHolder.tv_information.setText(infos[position]);
			if (position == 3 || position == 4) {
				viewHolder.imageView1.setVisibility(View.GONE);
				// setPadding takes pixels, so the 18 is added in raw pixels, not dp.
				viewHolder.tv_information.setPadding(
						viewHolder.tv_information.getPaddingLeft(),
						viewHolder.tv_information.getPaddingTop(),
						viewHolder.tv_information.getPaddingRight() + 18,
						viewHolder.tv_information.getPaddingBottom());
			
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) viewHolder.tv_information.getLayoutParams();
				
				lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				viewHolder.tv_information.setLayoutParams(lp);
			}
		}
		// Every row sets its label, including spacer rows where the label is hidden.
		viewHolder.tv_left.setText(labels[position]);
		return view;
	}

	private void setHolder(View view, ViewHolder viewHolder) {
		viewHolder.tv_left = (TextView) view.findViewById(R.id.tv_left);
		viewHolder.tv_information = (TextView) view
				.findViewById(R.id.tv_information);
		viewHolder.iv_photo = (ImageView) view.findViewById(R.id.iv_photo);
		viewHolder.imageView1 = (ImageView) view
				.findViewById(R.id.iv_regist_agreed);
		viewHolder.ly1 = (RelativeLayout) view.findViewById(R.id.ly1);
		view.setTag(viewHolder);
	}

	public class ViewHolder {
		TextView tv_left, tv_information;
		ImageView iv_photo, imageView1;
		RelativeLayout ly1;
	}

}
