/*
 * Feedback screen: the user types a message and a contact, and can add up to three pictures shown
 * in a grid. The grid's list always ends with a placeholder member that opens an image chooser,
 * and each picked image is scaled down and put in front of it. The done button sends the message
 * and contact on a background thread. The JSON reply is parsed on the main thread through
 * mHandler, and the screen closes only when the status is "1". The picked pictures stay in the
 * grid and are not passed to addfeedback.
 */
package com.cyvevo.udangqi.youdangqi.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonSyntaxException;
import com.cyvevo.udangqi.R;
import com.cyvevo.udangqi.youdangqi.RunMainActivity;
import com.cyvevo.udangqi.youdangqi.adapter.FanAdapter;
import com.cyvevo.udangqi.youdangqi.base.BaseActivity;
import com.cyvevo.udangqi.youdangqi.base.MyApplication;
import com.cyvevo.udangqi.youdangqi.entity.Record;
import com.cyvevo.udangqi.youdangqi.entity.Team;
import com.cyvevo.udangqi.youdangqi.service.ServiceInter;
import com.cyvevo.udangqi.youdangqi.utils.GsonUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SettingFanActivity extends BaseActivity implements View.OnClickListener
{
	private TextView tv_header_center, tv_header_left, tv_header_right;

	private Team te;
	/**
	 * Non-null only when the activity was re-created from saved state; the back handler then
	 * starts RunMainActivity before finishing.
	 */
	private Bundle savedInstanceState;
	private ImageView mImageView;
	private GridView mGridView;
	private EditText mEditText;
	private FanAdapter mFanAdapter;
	private static final int SELECT_PHOTO = 901;
	/**
	 * Members shown in the grid; the bitmap-less placeholder added in initAdapter stays last
	 * because picks are inserted at index 0.
	 */
	List<Team.Member> mList = new ArrayList<Team.Member>();
	private EditText mEmail;
	private String about;
	private String mContact;

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.savedInstanceState = savedInstanceState;
		setContentView(R.layout.activity_setting_fan);
		Log.d("onSettingFan", savedInstanceState + "-----");
		initView();
		initAdapter();
	}

	private void initView()
	{
		tv_header_center = (TextView) findViewById(R.id.tv_header_center);
		tv_header_left = (TextView) findViewById(R.id.tv_header_left);
		tv_header_right = (TextView) findViewById(R.id.tv_header_right);
		mImageView = (ImageView) findViewById(R.id.iv_header_right);
		// Only the left padding changes, to 20 pixels, and the other three paddings are kept.
		tv_header_left.setPadding(20, tv_header_left.getPaddingTop(), tv_header_left.getPaddingRight(), tv_header_left.getPaddingBottom());
		mGridView = (GridView) findViewById(R.id.gv_team);
		mEditText = (EditText) findViewById(R.id.et_add_content);
		mEmail = (EditText) findViewById(R.id.et_email);
		tv_header_left.setText("返回");
		tv_header_right.setText("完成");
		tv_header_center.setText("产品反馈");
		mImageView.setVisibility(View.GONE);
		mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		tv_header_right.setOnClickListener(this);
		tv_header_left.setOnClickListener(this);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// the last item is the "add picture" entry
				if (position == mList.size() - 1)
				{
					// The size includes the placeholder, so three pictures give a size of 4 and
					// show the limit toast, while two pictures (size 3) still open the chooser.
					if (3 < mList.size())
					{
						Toast.makeText(getApplicationContext(), "只能选三张图", Toast.LENGTH_SHORT).show();
					} else
					{
						Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
						intent.addCategory(Intent.CATEGORY_OPENABLE);
						intent.setType("image/*");
						startActivityForResult(Intent.createChooser(intent, "选择图片"), SELECT_PHOTO);
					}
				}
			}
		});
	}

	private void initAdapter()
	{
		mFanAdapter = new FanAdapter(this);
		mGridView.setAdapter(mFanAdapter);
		te = new Team();
		mList.add(te.new Member());
		mFanAdapter.setData(mList);
	}

	/**
	 * resultCode is not checked; a pick that returns no Intent is skipped by the null check below.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		switch (requestCode)
		{
		case SELECT_PHOTO:
			ContentResolver resolver = getContentResolver();
			if (data != null)
			{
				Uri originalUri = data.getData();
				Bitmap photoabc;
				try
				{
					photoabc = MediaStore.Images.Media.getBitmap(resolver, originalUri);
					if (photoabc != null)
					{
						Matrix matrix = new Matrix();
						// Scales each side to a tenth after the full image is decoded, e.g.
						// 3000x4000 becomes 300x400.
						matrix.postScale(0.1f, 0.1f);
						Bitmap resizeBmp = Bitmap.createBitmap(photoabc, 0, 0, photoabc.getWidth(), photoabc.getHeight(), matrix, true);
						Team.Member mMember = te.new Member();
						mMember.mBitmap = resizeBmp;
						mList.add(0, mMember);
						mFanAdapter.setData(mList);
					}
				} catch (FileNotFoundException e)
				{
					e.printStackTrace();
				} catch (IOException e)
				{
					e.printStackTrace();
				}
			}
			break;
		}
	}

	/**
	 * Created as a field on the main thread, so runnables posted from the submit thread run on the
	 * UI thread.
	 */
	Handler mHandler = new Handler();

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.tv_header_left:
			if (savedInstanceState != null)
			{
				Intent mIntent = new Intent(this, RunMainActivity.class);
				startActivity(mIntent);
			}
			finish();
			break;
		case R.id.tv_header_right:
			// getAbout
			about = mEditText.getText().toString();
			// getContact
			mContact = mEmail.getText().toString();
			// A message that is empty or only whitespace is not sent, and a prompt toast is shown
			// instead.
			if (about != null && about.trim().length() != 0)
			{
				new Thread()
				{
					public void run()
					{
						// The network call runs off the main thread and passes the user id and
						// token from MyApplication.userInfo.
						final String result = ServiceInter.getInstance().addfeedback(MyApplication.userInfo.getUser_id(), about, mContact, MyApplication.userInfo.getUser_token());
						Log.d("getResult", result);
						mHandler.post(new Runnable()
						{
							public void run()
							{
								try
								{
									// A malformed reply is only logged, and a status other than
									// "1" leaves the screen open without a message.
									Record resul = GsonUtils.getInstance().fromJson(result, Record.class);
									if (resul.status.equals("1"))
									{
										Toast.makeText(getApplicationContext(), "提交成功了", Toast.LENGTH_LONG).show();
										finish();
									}
								} catch (JsonSyntaxException e)
								{
									e.printStackTrace();
								}
							}
						});
					}
				}.start();
			} else
			{
				Toast.makeText(getApplicationContext(), "输入你的意见", Toast.LENGTH_LONG).show();
			}
			break;
		}
	}
}
