/*
 * Shows a narrow notice dialog with no title. Its confirm button closes the dialog and opens
 * TeamRecordActivity with a slide transition; the other button only closes it. The type given to
 * the constructor is stored before the layout is built, because initView reads it to choose the
 * label text. The context must be an Activity, since onClick casts it to set the transition.
 */
package com.cyvevo.udangqi.youdangqi.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.cyvevo.udangqi.R;
import com.cyvevo.udangqi.youdangqi.activity.TeamRecordActivity;
import com.cyvevo.udangqi.youdangqi.adapter.TeamManageAdapter;
import com.cyvevo.udangqi.youdangqi.entity.Team;
import com.cyvevo.udangqi.youdangqi.entity.TypeDetail;
import com.cyvevo.udangqi.youdangqi.entity.ZhuanYi;
import com.cyvevo.udangqi.youdangqi.ui.XingChengView;
import com.cyvevo.udangqi.youdangqi.ui.widget.SwipeMenuListView;
import com.cyvevo.udangqi.youdangqi.utils.DensitiyUtil;

import java.util.List;

public class UpdataView extends Dialog implements android.view.View.OnClickListener{

	private List<TypeDetail> mLow;
	private String user_id,type_id;
	
	private String mInputString;
	
	private XingChengView.ZhiXunAdapter mAdapter;
	int position;
	
	private Handler handler = new Handler();
	private Context context;
	private List<Team.Member> list;
    private TeamManageAdapter adapter;
    private int type;
    
    private SwipeMenuListView lv;
    private ZhuanYi zhyanyi;
    
    

	public UpdataView(Context context,int type) {
		super(context);
		this.context = context;
		// Assigned before initView runs; assigning it afterwards would leave the label unchanged.
		this.type = type;
		Window window = getWindow();
		window.requestFeature(Window.FEATURE_NO_TITLE);
		
		window.setBackgroundDrawable(new ColorDrawable(0x0000)); // 透明背景
		// 点击周围空白处消失
		setCanceledOnTouchOutside(true);
		View view = View.inflate(context, R.layout.dialog_updata, null);
		// The width is 70% of the screen width, truncated; a screen width of 1080 gives 756.
		int width = (int)(DensitiyUtil.getScreenWidth(context)*0.70f);
		android.view.ViewGroup.LayoutParams lp = new android.view.ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
		setContentView(view, lp);
		initView(view);
	}

	private void initView(View view) {
		TextView mTvLeft = (TextView) view.findViewById(R.id.tv_left);
		TextView mTvRight = (TextView) view.findViewById(R.id.tv_right);
		TextView type_name = (TextView) view.findViewById(R.id.type_name);
		// Only type 2 replaces the label; every other value keeps the text from dialog_updata.
		if (type == 2) {
			type_name.setText("新增了行程");
		}
		// The constructor does not set position, so this logs the int default, 0.
		Log.d("initViewposition", position+"--------------");
		
		mTvLeft.setOnClickListener(this);
		mTvRight.setOnClickListener(this);
	}
	
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_right:
              // Closes the dialog first; the stored context still serves to start the next screen.
              dismiss();
              Intent it = new Intent(context,TeamRecordActivity.class);
              context.startActivity(it);
              ((Activity)context).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
              break;

		case R.id.tv_left:
			dismiss();
			break;

		default:
			break;
		}
	}
	
	/**
	 * The second argument is stored in type_id; position is not set here.
	 */
	public void setUserId(String user_id,String entertainers_id,XingChengView.ZhiXunAdapter mAdapter) {
		this.user_id = user_id;
		this.type_id = entertainers_id;
		this.mAdapter = mAdapter;
	}
	
	public void setUserRm() {
	
		
	}
	
private void notifyRemove() {
		
		handler.post(new Runnable() {
					
					@Override
					public void run() {
						// Runs on the handler's thread with the current mInputString and position,
						// both set by other code before this is posted.
						mAdapter.upData(mInputString, position);
					}
				});
	}
}
