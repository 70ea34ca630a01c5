/*
 * Shows the list of trip categories for the current user, loaded from the server in the
 * background. onCreate sets the layout, then builds a XingChengView over the still-empty low list
 * and puts its view in the content area. It then starts loadAllType and wires the header. The
 * loader fetches and parses on a worker thread, then posts back to the main thread to show a
 * failure toast if nothing loaded and to hand low to the view. onActivityResult writes the name
 * returned by the picker screen into the row stored at mPosition.
 */
package com.cyvevo.udangqi.youdangqi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvevo.udangqi.R;
import com.cyvevo.udangqi.youdangqi.RunMainActivity;
import com.cyvevo.udangqi.youdangqi.base.BaseActivity;
import com.cyvevo.udangqi.youdangqi.base.MyApplication;
import com.cyvevo.udangqi.youdangqi.client.view.XingChengLView;
import com.cyvevo.udangqi.youdangqi.entity.AllType;
import com.cyvevo.udangqi.youdangqi.entity.Type;
import com.cyvevo.udangqi.youdangqi.entity.TypeDetail;
import com.cyvevo.udangqi.youdangqi.entity.TypeMediaList;
import com.cyvevo.udangqi.youdangqi.service.ServiceInter;
import com.cyvevo.udangqi.youdangqi.ui.XingChengView;
import com.cyvevo.udangqi.youdangqi.utils.GsonUtils;
import com.cyvevo.udangqi.youdangqi.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class TypeSecondActivity extends BaseActivity {
	private XingChengView xcView;
	private List<Type> type2;
	private ImageButton iv_header_left;
	private ImageView iv_header_right;
	private TextView tv_header_center;
	private TextView tv_header_left;
	private TextView tv_header_right;
	private LinearLayout mView;
	
	List<android.R.integer> listPostion = new ArrayList<android.R.integer>();
	private String result;
	private int mPosition;
	List<View> mAllView = new ArrayList<View>();
	List<XingChengLView> mXingChengList = new ArrayList<XingChengLView>();
	private XingChengLView mXingChengL;
	
	private List<TypeDetail> low = new ArrayList<TypeDetail>();
	private ArrayList<TypeMediaList.MediaType> typeLow;
	private String typeName;
	/**
	 * Built while the activity is constructed on the UI thread, so it is bound to the main looper.
	 * The loader thread posts its UI work through it, and handleMessage ignores every message.
	 */
	Handler handler = new Handler(){
    	public void handleMessage(Message msg) {
    		switch (msg.what) {
    			default:
    				break;
    		}
    	};
	};
	List<Type> mList = new ArrayList<Type>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	// The layout must be set first, because both initView and setHeader look up views in it.
    	setContentView(R.layout.activity_type_second);
    	initView();
    	getData();
    	setHeader();
    }
	
	private void initView() {
		// low is still the empty list here, so the view starts empty; the loaded list is handed
		// over later through initTypeView.
		xcView = new XingChengView(TypeSecondActivity.this,low);	
		mView = (LinearLayout) findViewById(R.id.content);
		mView.addView(xcView.getView());
		
	}
	private LinearLayout.LayoutParams createLayoutParams(int w,int h){
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w, h);
		return params;
	}
	private void setHeader() {
		tv_header_center = (TextView) findViewById(R.id.tv_header_center);
		tv_header_left = (TextView) findViewById(R.id.tv_header_left);
		tv_header_right = (TextView) findViewById(R.id.tv_header_right);
		iv_header_left = (ImageButton) findViewById(R.id.iv_header_left);
		iv_header_right = (ImageView) findViewById(R.id.iv_header_right);
	
		tv_header_left.setText("新建行程");
		tv_header_right.setText("");
		tv_header_center.setText("行程类别");
		iv_header_right.setVisibility(View.GONE);
		// The left header text acts as the back control; tapping it finishes the activity with no
		// result set.
		tv_header_left.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				doBack();
			}
		});

	}
	public void doBack(){
		finish();
	}
	private void getData() {
		loadAllType();
	}
	private void loadAllType() {
		new Thread() {
			public void run() {
				// This blocking network call runs on the new thread, using the current Dangqi id
				// and the user id and token held in MyApplication.userInfo.
				String typeList = ServiceInter.getInstance().getTypeList(RunMainActivity.getCurrent_Dangqi_id(),
						MyApplication.userInfo.getUser_id(),	MyApplication.userInfo.getUser_token());
						Log.d("getTypeList", String.valueOf(typeList));
						// If the fetch or parse throws, or the reply has no data, low keeps its
						// previous value, which starts as the empty list.
						try {
							AllType	result = GsonUtils.getInstance().fromJson(typeList,AllType.class);	
							// A reply whose data is null leaves low untouched instead of nulling
							// it, so low.isEmpty() in the posted callback cannot throw.
							if (result.data != null)
								low = result.data;
						} catch (Exception e) {
							e.printStackTrace();
						LogUtils.i("TypeActivity :   hotType  解析错误");
					}
				// This runs whether or not parsing succeeded, so the view is always refreshed with
				// whatever low holds. A list still empty means the load failed.
				handler.post(new Runnable() {

					@Override
					public void run() {
						if (low.isEmpty())
							Toast.makeText(getApplicationContext(), "加载失败，请检查网络", Toast.LENGTH_SHORT).show();
						initTypeView();
					}
				});
			}	
		}.start();
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Only RESULT_OK updates a row; a cancelled or other result leaves every row as it was.
		switch (resultCode) {
		case RESULT_OK:
            // These extras are the ones TypeSelectActivity puts before finishing: "result" is the
            // chosen media name and "type" is its type id.
            result = data.getExtras().getString("result");// 得到新Activity关闭后返回的数据
            typeName = data.getExtras().getString("type");
            // Only a row that mAllView holds at index mPosition shows the result.
            if (mPosition < mAllView.size()) {
	            // tv_select is looked up inside the row view stored in mAllView, not in the
	            // activity layout.
	            TextView mTextView = (TextView) mAllView.get(mPosition).findViewById(R.id.tv_select);
		        mTextView.setText(result );
            }
			break;

		default:
			break;
		}
		
	}
	private void initTypeView(){
		// Replaces the view's data with the loaded list; if the load failed, this is still the
		// empty starting list.
		xcView.setData(low);
	}

}
