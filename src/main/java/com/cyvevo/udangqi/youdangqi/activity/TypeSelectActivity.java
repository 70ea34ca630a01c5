/*
 * Lets the user pick one media entry and returns it to the calling screen. onCreate fills four
 * level labels and starts getMediaType on a worker thread, then setHeader binds the header and
 * list views and creates the adapter. The worker fetches media for the fixed type_id and mLevel,
 * parses the reply and refills two parallel lists of names and type ids. It then posts to the main
 * thread to toast on failure and give the names to the adapter. Tapping row i returns name i as
 * "result" and id i as "type" with RESULT_OK and closes the screen.
 */
package com.cyvevo.udangqi.youdangqi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvevo.udangqi.R;
import com.cyvevo.udangqi.youdangqi.adapter.MyTypeAdapter;
import com.cyvevo.udangqi.youdangqi.base.BaseActivity;
import com.cyvevo.udangqi.youdangqi.entity.Type;
import com.cyvevo.udangqi.youdangqi.entity.TypeMediaList;
import com.cyvevo.udangqi.youdangqi.service.ServiceInter;
import com.cyvevo.udangqi.youdangqi.utils.GsonUtils;
import com.cyvevo.udangqi.youdangqi.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class TypeSelectActivity extends BaseActivity implements View.OnClickListener {

	private ImageButton iv_header_left;
	private ImageView iv_header_right;
	private TextView mheader;
	private TextView tv_header_center;
	private TextView tv_header_left;
	private TextView tv_header_right;
	private LinearLayout mView;

	List<View> mAllView = new ArrayList<View>();
	private View layout;
	private ListView mLv_leibie;
	private ListView mListView;
	int type_leibie = 0;
	int type_jibie = 1;
	int type = 0;
	List<String> list_str = new ArrayList<String>();
	private TextView mTv_leibie;
	private PopupWindow popupWindow;
	private LinearLayout mLinearLayout;
	private LinearLayout mLinearLayout_jibie;
	private ImageView mImageView;
	private MyTypeAdapter mMyAdapter;
	/**
	 * type_id and mLevel are the first two query arguments. The code here never changes them.
	 */
	private String type_id =  "5";
	private String mLevel = "0";
	private TextView mTv_jibie;
	private List<Type> low;
	private List<TypeMediaList.MediaType> mMediaTypeList;
	ArrayList<Type> typeSecond;
	private ArrayList<Type> groups;
	/**
	 * mTypeName and mTypeIdList are parallel: index i in both comes from the same media entry, so
	 * one list position picks matching values from both.
	 */
	public List<String> mTypeName = new ArrayList<String>();
	public List<String> mTypeIdList = new ArrayList<String>();
	
	/**
	 * Created on the UI thread, so it runs posted work on the main looper; handleMessage ignores
	 * every message.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_type_select);
		// getData can come before setHeader even though the load callback uses mMyAdapter, which
		// setHeader creates. The callback is posted to the main thread, so it cannot run until
		// onCreate has returned.
		getData();
		setHeader();
		initView();
	}

	private void initView() {
		mView = (LinearLayout) findViewById(R.id.content);
	}

	private LinearLayout.LayoutParams createLayoutParams(int w, int h) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w, h);
		return params;
	}

	private void setHeader() {
		tv_header_center = (TextView) findViewById(R.id.tv_header_center);
		tv_header_left = (TextView) findViewById(R.id.tv_header_left);
		tv_header_right = (TextView) findViewById(R.id.tv_header_right);
		iv_header_left = (ImageButton) findViewById(R.id.iv_header_left);
		iv_header_right = (ImageView) findViewById(R.id.iv_header_right);

		mTv_leibie = (TextView) findViewById(R.id.tv_leibie);
		mTv_jibie = (TextView) findViewById(R.id.tv_jibie);
		mImageView = (ImageView) findViewById(R.id.imageView_leibie);
		mListView = (ListView) findViewById(R.id.lv_type);
		mheader = (TextView) findViewById(R.id.tv_header_t);
		
		tv_header_left.setText("行程类别");
		tv_header_right.setText("");
		tv_header_center.setText("选择媒体");
		iv_header_right.setVisibility(View.GONE);
		tv_header_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				doBack();

			}

		});
		mLinearLayout = (LinearLayout) findViewById(R.id.ll_leibie);
		mLinearLayout_jibie = (LinearLayout) findViewById(R.id.ll_jibie);
		mLinearLayout.setOnClickListener(this);
		mLinearLayout_jibie.setOnClickListener(this);
		
		
		// The adapter starts with no names; initTypeView fills it once the load finishes.
		mMyAdapter = new MyTypeAdapter(TypeSelectActivity.this);
		mListView.setAdapter(mMyAdapter);
		
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent =new Intent();
				intent.putExtra("result", mTypeName.get(position));
				Log.d("onitemClick", "type===" + mTypeIdList.get(position));
				intent.putExtra("type", mTypeIdList.get(position));
				// The result is set before finish so that the caller's onActivityResult receives
				// RESULT_OK with these extras.
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		
		
	
		
	}

	public void doBack() {
		finish();
	}

	private void getData() {
		// list_str gets four fixed level labels, then the media load starts.
		list_str.add("全部");
		list_str.add("一级");
		list_str.add("二级");
		list_str.add("三级");
		getTypeList();
	}

	private void getTypeList() {
	
		getMediaType();
		
	}


	private void initTypeView() {
		mMyAdapter.setData(mTypeName);

	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		}
	}
	/**
	 * Fixed page arguments "0" and "100" are sent along with type_id and mLevel.
	 */
	protected void getMediaType() {
		new Thread() {
			public void run() {
				// This blocking network call runs on the worker thread, never on the UI thread.
				String typeList = ServiceInter.getInstance().getMediaByType(
						type_id, mLevel ,"0","100");
				
				try {
					TypeMediaList result = GsonUtils.getInstance().fromJson(
							typeList ,TypeMediaList.class);
					mMediaTypeList = result.data;
					Log.d("mMediaTypeList", "type_id===" + String
							.valueOf(mMediaTypeList));
					// Both lists are cleared before refilling, so a repeat load replaces entries
					// instead of appending to them. If data is null, size() throws after the
					// clear, which leaves both lists empty and triggers the failure toast.
					mTypeName.clear();
					mTypeIdList.clear();
					// Each entry adds exactly one name and one id, which keeps the two lists the
					// same length.
					for (int i = 0; i < mMediaTypeList.size(); i++) {
						String mName = mMediaTypeList.get(i).name;
						String mType_id = mMediaTypeList.get(i).type_id;
				
						mTypeName.add(mName );
						mTypeIdList .add(mType_id);
							Log.d("getMediaName", mName + "type_id===" + mType_id);
					}
					
				} catch (Exception e) {
					e.printStackTrace();
					LogUtils.i("TypeActivity :   hotType  解析错误");
				}

				handler.post(new Runnable() {

					@Override
					public void run() {
						// An empty list means the request or its parse failed.
						if (mTypeName.isEmpty())
							Toast.makeText(getApplicationContext(), "加载失败，请检查网络", Toast.LENGTH_SHORT).show();
						// The adapter receives mTypeName itself, the same list the item click
						// handler reads by position.
						initTypeView();
					}
				});
			}
		}.start();
	}
	
	 /**
	  * Callback that takes the position of a clicked row.
	  */
	 public interface IMyClick {
			void onclick(int position);
		}
}
