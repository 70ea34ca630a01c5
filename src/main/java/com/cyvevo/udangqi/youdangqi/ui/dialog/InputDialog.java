/*
 * Shows a narrow dialog with no title in which the user types a new name of at most four
 * characters for one entry of a TypeDetail list, then sends it to the server. The constructor
 * stores the list and position before initView, which reads mLow.get(position) for the hint, so
 * position must be a valid index. setUserId must be called before the confirm button is tapped. On
 * confirm, a worker thread sends the request and parses the reply; on status 1 it posts the new
 * name and position to mAdapter through the handler, then closes the dialog.
 */
package com.cyvevo.udangqi.youdangqi.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.InputFilter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.cyvevo.udangqi.R;
import com.cyvevo.udangqi.youdangqi.RunMainActivity;
import com.cyvevo.udangqi.youdangqi.adapter.TeamManageAdapter;
import com.cyvevo.udangqi.youdangqi.base.MyApplication;
import com.cyvevo.udangqi.youdangqi.entity.Team;
import com.cyvevo.udangqi.youdangqi.entity.TypeDetail;
import com.cyvevo.udangqi.youdangqi.entity.ZhuanYi;
import com.cyvevo.udangqi.youdangqi.service.ServiceInter;
import com.cyvevo.udangqi.youdangqi.ui.XingChengView;
import com.cyvevo.udangqi.youdangqi.ui.widget.SwipeMenuListView;
import com.cyvevo.udangqi.youdangqi.utils.DensitiyUtil;
import com.cyvevo.udangqi.youdangqi.utils.GsonUtils;
import com.cyvevo.udangqi.youdangqi.utils.T;

import java.util.List;

public class InputDialog extends Dialog implements android.view.View.OnClickListener{

	private String user_id,type_id,entertainers_id;
	
	private Team.Member mMember;
	
	private EditText mTvMessage;
	private String mInputString;
	
	private XingChengView.ZhiXunAdapter mAdapter;
	int position;
	
	/**
	 * Created with the Looper of the thread that builds the dialog, so runnables posted from the
	 * worker thread in onClick run back on that thread.
	 */
	private Handler handler = new Handler();
	private Context context;
	private List<Team.Member> list;
    private TeamManageAdapter adapter;
    
    private SwipeMenuListView lv;
    private ZhuanYi zhyanyi;
    
    private List<TypeDetail> mLow;

	public InputDialog(Context context,SwipeMenuListView lv,List<TypeDetail> lowmember,int position) {
		super(context);
		this.context = context;
		Window window = getWindow();
		// Must come before setContentView below; Window rejects feature requests once content has
		// been added.
		window.requestFeature(Window.FEATURE_NO_TITLE);
		this.lv = lv;
		// mLow and position are assigned before initView, because initView reads the hint from
		// mLow.get(position).
		this.mLow = lowmember;
		this.position = position;
		
		window.setBackgroundDrawable(new ColorDrawable(0x0000)); // 透明背景
		// 点击周围空白处消失
		setCanceledOnTouchOutside(true);
		View view = View.inflate(context, R.layout.dialog_input, null);
		// The width is 70% of the screen width, truncated to int; a screen width of 1080 gives
		// 756.
		int width = (int)(DensitiyUtil.getScreenWidth(context)*0.70f);
		android.view.ViewGroup.LayoutParams lp = new android.view.ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
		setContentView(view, lp);
		initView(view);
	}

	private void initView(View view1) {
		mTvMessage = (EditText) view1.findViewById(R.id.tv_message);
		TextView mTvLeft = (TextView) view1.findViewById(R.id.tv_left);
		TextView mTvRight = (TextView) view1.findViewById(R.id.tv_right);
		Log.d("initViewposition", position+"--------------");
	    mTvMessage.setHint(mLow.get(position).getType_name()+"(四个字内)");
	    // LengthFilter cuts typed or pasted text to four characters, matching the limit shown in
	    // the hint suffix.
	    mTvMessage.setFilters(new InputFilter[] { new InputFilter.LengthFilter(4) });
		
		mTvLeft.setOnClickListener(this);
		mTvRight.setOnClickListener(this);
	}
	
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_right:
			// The text is read on the UI thread before the worker starts, so the request uses the
			// text as it was at tap time.
			mInputString = mTvMessage.getText().toString().trim();
			new Thread() {

				public void run() {
					// Runs on the worker thread and returns the whole reply as a JSON string,
					// which is parsed below.
					String type = ServiceInter.getInstance().updateAuctionCalendarType(RunMainActivity.getCurrent_Dangqi_id(), user_id, type_id, mInputString, MyApplication.userInfo.getUser_token());
					// 空字符串的data按空数组解析
					type = type.replace("\"data\":\"\"", "\"data\":[]");
					zhyanyi = GsonUtils.getInstance().fromJson(type, ZhuanYi.class);
					// Only status 1 updates the list and closes the dialog; any other status
					// leaves the dialog open and shows no message.
					if (zhyanyi.status == 1) {
						// This only posts. The adapter update runs later on the handler's thread,
						// while this worker goes on to dismiss.
						notifyRemove();
						dismiss();
						T.showMessage(context, "修改名字成功");
					}
				};
			}.start();
			break;

		case R.id.tv_left:
			dismiss();
			break;

		default:
			break;
		}
	}

	/**
	 * Call before confirming: user_id and type_id go into the request, and mAdapter receives the
	 * renamed entry.
	 */
	public void setUserId(String user_id,String type_id,XingChengView.ZhiXunAdapter mAdapter) {
		this.user_id = user_id;
		this.type_id = type_id;
		this.mAdapter = mAdapter;
	}
	
	public void setUserRm() {
	
		
	}
	
private void notifyData() {
		
		handler.post(new Runnable() {
					
					@Override
					public void run() {
						Log.d("ConfirmDialog", zhyanyi.status+"--------1");
						Team.Member clickItem = list.get(position);
						Team.Member member1 = null;
						for (int i = 0; i < list.size(); i++) {
							Log.d("ConfirmDialog", "member==" + list.get(i).level);
							// If several members have level "2", the last one found is the one
							// demoted. For levels ["1","2","1"] and position 0, the result is
							// ["2","1","1"].
							if (list.get(i).level.equals("2")) {
								member1 = list.get(i);
								Log.d("ConfirmDialog", "member==" + member1);
							}
						}
						clickItem.level = "2";
						member1.level = "1";
						adapter.notifyDataSetChanged();
					}
				});
	}
	
private void notifyRemove() {
		
		handler.post(new Runnable() {
					
					@Override
					public void run() {
						// Passes the trimmed input and the dialog's position, so the adapter
						// changes the same row whose name seeded the hint.
						mAdapter.upData(mInputString, position);
					}
				});
	}
}
