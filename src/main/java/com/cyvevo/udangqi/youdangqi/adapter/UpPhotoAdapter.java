/*
 * Fixed four-row list for the avatar dialog. SettingActivity acts only on positions 1 and 2, so
 * the order must stay as it is.
 */
package com.cyvevo.udangqi.youdangqi.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.cyvevo.udangqi.R;

/**
 * 设置头像对话框：0 标题，1 拍照，2 从相册选择，3 取消
 */
public class UpPhotoAdapter extends ArrayAdapter<String> {

	public UpPhotoAdapter(Context context) {
		super(context, R.layout.item_set_photo, R.id.tv_set_photo, new String[] { "设置头像", "拍照", "从相册选择", "取消" });
	}
}
