/*
 * Shows the rows of a profile screen. Labels come from a string array resource, and values come
 * from the given PersonalInformation, placed in str by row position. Row 0 shows the avatar of
 * MyApplication.userInfo, rows 2 and 6 are bare separator rows, and rows 3 and 4 show their value
 * pushed right without the side image. notifyDataSetChanged rebuilds str from info before
 * redrawing, so edits to that same info object show after a refresh.
 */
package com.cyvevo.udangqi.youdangqi.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvevo.udangqi.R;
import com.cyvevo.udangqi.youdangqi.base.MyApplication;
import com.cyvevo.udangqi.youdangqi.entity.PersonalInformation;
import com.cyvevo.udangqi.youdangqi.utils.DbUtil;
import com.cyvevo.udangqi.youdangqi.utils.Tools;
import com.squareup.picasso.Picasso;
import com.tencent.mm.sdk.platformtools.Log;

import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class SettingListAdapter extends BaseAdapter {
	public static final String TAG = "SettingListAdapter";
	private LayoutInflater inflater;
	/**
	 * Its length sets the row count. str holds ten values, so a label array longer than ten would
	 * make row 10 read past the end of str.
	 */
	private String[] labels;
	Context context;
	PersonalInformation info;
	private String[] str = null;

	public SettingListAdapter(Context context, PersonalInformation info) {

		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.info = info;
		setData();
	}

	private void setData() {
		labels = context.getResources().getStringArray(R.array.personInfomation);
		getPersonalInfo();
	}

	private void getPersonalInfo() {
		// Indexes match row positions. Rows 2, 6 and 9 hold empty text, row 3 holds fixed text,
		// and index 0 is not read by getView, which takes the avatar from MyApplication.userInfo.
		str = new String[] { info.getAvatar(), info.getRname(), "", "普通登录",
				info.getMobile(), info.getEmail(), "", Tools.getSex(info.getSex()),
				getCityName(info.getCity()), "" };
	}

	/**
	 * Turns the stored city id into a name through a DbUtil lookup that needs the context.
	 */
	private String getCityName(String city) {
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
		View view = null;
		SettingListAdapter.ViewHolder viewHolder = null;
		if (convertView == null) {
			view = inflater.inflate(R.layout.item_setting, null);
			viewHolder = new SettingListAdapter.ViewHolder();
			setHolder(view, viewHolder);

		} else {
			view = convertView;
			viewHolder = (SettingListAdapter.ViewHolder) convertView.getTag();
		}
		// A recycled view may come from any row: undo what the rows below hide and change.
		viewHolder.tv_information.setVisibility(View.VISIBLE);
		viewHolder.tv_left.setVisibility(View.VISIBLE);
		viewHolder.imageView1.setVisibility(View.VISIBLE);
		viewHolder.iv_photo.setVisibility(View.VISIBLE);
		// Clears any separator background set when this view last showed row 2 or 6.
		view.setBackgroundResource(0);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewHolder.tv_information.getLayoutParams();
		// Passing 0 to addRule removes the right alignment, which only rows 3 and 4 add.
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
		viewHolder.tv_information.setLayoutParams(params);
		// Puts the right padding back to 0, so the +18 added for rows 3 and 4 does not build up
		// over recycled views.
		viewHolder.tv_information.setPadding(viewHolder.tv_information.getPaddingLeft(),
				viewHolder.tv_information.getPaddingTop(), 0,
				viewHolder.tv_information.getPaddingBottom());
		if (position == 0) {
			viewHolder.tv_information.setVisibility(View.GONE);
			String url_photo = MyApplication.userInfo.getAvatar();
			// As in the member grid, the first character of the path is dropped before the host is
			// prepended, and paths of length 0 or 1 fall back to pic_photo.
			if (!TextUtils.isEmpty(url_photo) && url_photo.length() > 1) {
				String url = "https://www.appserver.example"
						+ url_photo.substring(1, url_photo.length());
				Picasso.with(context).load(url)
						.placeholder(R.drawable.pic_photo)
						.error(R.drawable.pic_photo).into(viewHolder.iv_photo);

			} else {
				// This sets the background rather than the image, so an image drawn earlier into
				// iv_photo stays on top.
				viewHolder.iv_photo.setBackgroundResource(R.drawable.pic_photo);
			}

		} else if ((position != 2) && (position != 6)) {
			viewHolder.iv_photo.setVisibility(View.GONE);
			viewHolder.tv_information.setText(str[position]);
			Log.d("settingAdapter", "------------------");

			// setPadding takes pixels, so the extra 18 is not scaled for screen density.
			if (position == 3 || position == 4) {
				viewHolder.imageView1.setVisibility(View.GONE);
				viewHolder.tv_information.setPadding(
						viewHolder.tv_information.getPaddingLeft(),
						viewHolder.tv_information.getPaddingTop(),
						viewHolder.tv_information.getPaddingRight() + 18,
						viewHolder.tv_information.getPaddingBottom());
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) viewHolder.tv_information.getLayoutParams();
				lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				viewHolder.tv_information.setLayoutParams(lp);

			}
		} else {
			viewHolder.tv_information.setVisibility(View.GONE);
			viewHolder.tv_left.setVisibility(View.GONE);
			viewHolder.imageView1.setVisibility(View.GONE);
			viewHolder.iv_photo.setVisibility(View.GONE);
			view.setBackgroundResource(R.drawable.zise_);
		}
		viewHolder.tv_left.setText(labels[position]);

		return view;
	}

	/**
	 * Downloads one fixed image on a new thread and decodes it into a field of that thread, but
	 * only when the response status is 200. Any exception is printed and the thread ends.
	 */
	private void getNetPoto() {
		new Thread() {
			private Bitmap bitmap;

			public void run() {
				String url = "http://www.photohost.example/Uploads/2015-06/55926261d6afa.jpg";
				DefaultHttpClient httpclient = new DefaultHttpClient();
				HttpGet httpget = new HttpGet(url);
				try {
					HttpResponse resp = httpclient.execute(httpget);
					if (200 == resp.getStatusLine().getStatusCode()) {
						HttpEntity entity = resp.getEntity();

						InputStream in = entity.getContent();
						bitmap = BitmapFactory.decodeStream(in);

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			};
		}.start();

	}

	/**
	 * Holds the views of one row. ly1 is looked up, but getView does not use it.
	 */
	public class ViewHolder {
		ImageView iv_photo;
		TextView tv_left;
		TextView tv_information;
		ImageView imageView1;
		RelativeLayout ly1;

	}

	private void setHolder(View convertView,
			SettingListAdapter.ViewHolder viewHolder) {
		viewHolder.tv_left = (TextView) convertView.findViewById(R.id.tv_left);
		viewHolder.tv_information = (TextView) convertView
				.findViewById(R.id.tv_information);
		viewHolder.iv_photo = (ImageView) convertView
				.findViewById(R.id.iv_photo);
		viewHolder.imageView1 = (ImageView) convertView
				.findViewById(R.id.iv_regist_agreed);
		viewHolder.ly1 = (RelativeLayout) convertView.findViewById(R.id.ly1);
		convertView.setTag(viewHolder);
	}

	/**
	 * str is rebuilt before super, because super makes the list bind its rows again and getView
	 * reads str.
	 */
	@Override
	public void notifyDataSetChanged() {
		getPersonalInfo();
		super.notifyDataSetChanged();
	}

}
