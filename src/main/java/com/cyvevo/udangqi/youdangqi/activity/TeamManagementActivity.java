/*
 * Shows and edits one team: on creation it binds the header and body views, then a handler-posted
 * task fetches the members on a worker thread, fills a grid with them plus one trailing blank
 * entry, and loads the team picture and description. Tapping a member opens a bottom popup whose
 * actions open ConfirmDialog in one of three modes or start InvitationActivity; tapping the
 * trailing entry starts InvitationActivity directly. The header's submit button sends either the
 * edited description or the schedule name to ServiceInter on a new thread. Tapping the picture
 * starts a pick-and-crop flow whose returned bitmap is saved, uploaded in the background and
 * shown. Network results reach the views only through posts to the shared handler.
 */
package com.cyvevo.udangqi.youdangqi.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvevo.udangqi.R;
import com.cyvevo.udangqi.youdangqi.RunMainActivity;
import com.cyvevo.udangqi.youdangqi.adapter.TeamManageAdapter;
import com.cyvevo.udangqi.youdangqi.base.BaseActivity;
import com.cyvevo.udangqi.youdangqi.base.MyApplication;
import com.cyvevo.udangqi.youdangqi.entity.RequestState;
import com.cyvevo.udangqi.youdangqi.entity.Team;
import com.cyvevo.udangqi.youdangqi.entity.TeamInfo;
import com.cyvevo.udangqi.youdangqi.service.ServiceInter;
import com.cyvevo.udangqi.youdangqi.ui.SelectPicPopupWindow;
import com.cyvevo.udangqi.youdangqi.ui.dialog.ConfirmDialog;
import com.cyvevo.udangqi.youdangqi.utils.Config;
import com.cyvevo.udangqi.youdangqi.utils.GsonUtils;
import com.cyvevo.udangqi.youdangqi.utils.LogUtils;
import com.cyvevo.udangqi.youdangqi.utils.PictureProcessing;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TeamManagementActivity extends BaseActivity implements View.OnClickListener {

	TeamManageAdapter adapter;
	List<Team.Member> date;
	List<Drawable> date_p;
	private String name,entertainers_user;
	private long exitTime = 0;
	/**
	 * Grid index of the member last tapped, set before the popup opens and handed to ConfirmDialog
	 * by the popup actions.
	 */
	private int mPosition;
	/**
	 * Mode codes passed to ConfirmDialog to choose which action it confirms; onClick picks ZYGL,
	 * REMOVE or REMOVETU depending on the popup item tapped.
	 */
	public static int ZYGL = 0;
	public static int REMOVE = 1;
	public static int REMOVETU =2;
	private GridView gv_team;
	/**
	 * Created during construction on the main thread, so it is bound to the main looper; both
	 * worker threads use it to get back onto the UI thread.
	 */
	Handler handler = new Handler();
	private String user_id;
	private TextView tv_header_center, tv_header_left, tv_header_right,mTextView_name, mTuandui;
	private ImageButton iv_header_left;
	private ImageView iv_team_photo, iv_header_right;
	private int width = MyApplication.width;
	private EditText viewEdit;
	private RelativeLayout ly_root, ly_team_manager;
	private LinearLayout tv_team_des,tv_title_up,mLdangji;
	private boolean switcher = true;
	// 定义PopupWindow
	private PopupWindow window;
	public static final int TYPE_SELECT = 0;
	private final static int NANE_SELECT = 0;
	private final static int CONTENT_SELECT = 1;
	/**
	 * Chooses what the submit button sends: TYPE_SELECT sends the description, and any other value
	 * sends the schedule name.
	 */
	private  int type;
	private SelectPicPopupWindow menuWindow;
	private View view;
	private Team.Member mb;
	private static final int PHOTO_REQUEST_TAKEPHOTO = 1;// 拍照
	private static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
	private static final int PHOTO_REQUEST_CUT = 3;// 结果
	/**
	 * The file name is fixed once, when the activity object is built, so every camera capture in
	 * this instance uses the same path, and PHOTO_REQUEST_TAKEPHOTO later reads that path back.
	 */
	File tempFile = new File(Environment.getExternalStorageDirectory(), getPhotoFileName());

	/**
	 * Holds the fetched members followed by one blank Member; showPopwindow relies on that blank
	 * being last.
	 */
	private List<Team.Member> list=new ArrayList<Team.Member>();
	
		private static final int CAMERA_WITH_DATA = 3023;
		private static final int PHOTO_PICKED_WITH_DATA = 3021;
		
		Bitmap team_photo=null;
		
		TeamInfo resul = null;
		
		int count = 0;
		
		/**
		 * A single instance is kept so that getTeam can find and cancel an earlier pending post of
		 * the same runnable.
		 */
		GetEnterTainersTask getentertainers_user = new GetEnterTainersTask();
		
		private Bitmap photo;
		
		private static final int GET_IMAGE_VIA_CAMERA = 30223;
		
		static final String TAG = "TeamManagementActivity";
		
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// setHeader must run before setView, because setView writes into mTextView_name, which
			// only setHeader looks up; setView in turn must run before getTeam, whose task fills
			// gv_team.
			setContentView(R.layout.activity_team_management);
			setHeader();
			setView();
			getTeam();
		}

	private String getPhotoFileName() {
		// The quoted IMG is literal text, so the name is IMG, an underscore, eight date digits, an
		// underscore, six time digits, and then .jpg.
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date)+".jpg";	
	}
	/**
	 * 从网络下载图片更新
	 * @param list
	 */
	 private void getNetPoto(List<Team.Member> list) {
		 // The list is not read here; the picture and description come from a separate request.
		 setTeamPhoto();
	}
	 
	 /**
	  * Runs on the worker thread started by GetEnterTainersTask: it makes two blocking network
	  * calls and then posts the view changes to the main thread.
	  */
	 private void setTeamPhoto() {
		    String teamInfo=ServiceInter.getInstance().getEntertainers_img(MyApplication.userInfo.getUser_id(), RunMainActivity.getCurrent_Dangqi_id(), MyApplication.userInfo.getUser_token());
			LogUtils.i("TeamManagementActivity团队 信息："+teamInfo);
			try {
				// A parse failure ends the method quietly, leaving the picture and description
				// unchanged.
				resul = GsonUtils.getInstance().fromJson(teamInfo,TeamInfo.class);
				Log.d("entertainer", "resul==="+teamInfo);
			} catch (Exception e) {
				return;
			}
			// So does no reply.
			if (resul == null) return;
			// The server's avatar path is appended to a fixed base; when the download fails, the
			// bundled pic_team image is used instead.
			team_photo=ServiceInter.getInstance().downLoad("https://assets.example"+resul.data.avatar);

			if(team_photo==null){
			team_photo=BitmapFactory.decodeResource(getResources(), R.drawable.pic_team);
			}
			handler.post(new Runnable() {
				
				@Override
				public void run() {
					WindowManager wm = getWindowManager();
					Display display = wm.getDefaultDisplay();
					   // Scaled to the display width and to the image view's current height; this
					   // runs after layout, so the height is known by then.
					   team_photo =PictureProcessing.resizeImage(team_photo,display.getWidth(),iv_team_photo.getHeight());
					iv_team_photo.setImageBitmap(team_photo);
					mTuandui.setText(resul.data.about);
				}
			});
	}




private void getTeam() {
		 Log.d("teamManage", "-------------");
		// Removing before posting leaves at most one pending fetch in the queue, so repeated calls
		// do not stack up.
		handler.removeCallbacks(getentertainers_user);
		handler.post(getentertainers_user);
	}
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	// 实例化布局对象
	private void setView() {
		name = getIntent().getStringExtra("name");
		viewEdit = (EditText) findViewById(R.id.et_team_des);
		ly_team_manager = (RelativeLayout) findViewById(R.id.ly_team_manager);
		ly_root = (RelativeLayout) findViewById(R.id.ly_root);
		tv_team_des = (LinearLayout) findViewById(R.id.tv_team_des);
		tv_title_up = (LinearLayout) findViewById(R.id.tv_title_up);
		mTextView_name.setText(name);
		setviewEdit();
		tv_team_des.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				tMaToTD();
			}
		});
		tv_title_up.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				tMaToDQ();
			}
		});
		iv_team_photo = (ImageView) findViewById(R.id.iv_team_photo);
		iv_team_photo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					menuWindow = new SelectPicPopupWindow(TeamManagementActivity.this,tempFile);
					//显示窗口
					menuWindow.showAtLocation((View) findViewById(R.id.ly_root), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); //设置layout在PopupWindow中显示的位置
			}
		});
		gv_team = (GridView) findViewById(R.id.gv_team);
		mLdangji = (LinearLayout) findViewById(R.id.linearLayout_dangji);
		gv_team.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gv_team.setGravity(Gravity.CENTER);
		mTuandui = (TextView) findViewById(R.id.tv_tuandui);
		gv_team.setBackgroundColor(Color.WHITE);
		gv_team.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The adapter item is cast to Team.Member; the trailing placeholder is also a
					// Member, so the cast holds for every position.
					mb =(Team.Member) parent.getItemAtPosition(position);
					user_id = mb.user_id;
					//得到所选item，然后弹出选项
					mPosition = position; 
					adapter.isDelIsClick();
					showPopwindow(position);
			}
		});
		
	}
	
	//将团队描述切换到团队描述编辑页面
	protected void tMaToTD() {
		// With TYPE_SELECT, submit sends the text as the team description.
		type = TYPE_SELECT;
		isEditDes = true;
		tv_header_center.setText("团队描述");
		ly_team_manager.setVisibility(View.GONE);
		tv_header_right.setVisibility(View.VISIBLE);
		viewEdit.setVisibility(View.VISIBLE);
	}
   //将档期标题切换到档期修改标题页面
	protected void tMaToDQ() {
		// The value 1 is not TYPE_SELECT, so submit takes the rename branch.
		type = 1;
		isEditDes = true;
		tv_header_center.setText("修改档期表名称");
		ly_team_manager.setVisibility(View.GONE);
		tv_header_right.setVisibility(View.VISIBLE);
		viewEdit.setVisibility(View.VISIBLE);
	}
	
	private void setviewEdit() {
		// The edit box is pinned below tv_jumpout and to the parent bottom, so it stretches over
		// the space between them.
		viewEdit.setTextColor(0xEE333333);
		viewEdit.setGravity(Gravity.TOP);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lp.bottomMargin = 0;
		lp.addRule(RelativeLayout.BELOW, R.id.tv_jumpout);
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		viewEdit.setLayoutParams(lp);
	}
	
	
	protected void doPickPhotoFromGallery() {
		 try {
			Intent intent = getPhotoPickIntent();
			startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(TeamManagementActivity.this, " doPickPhotoFromGallery", Toast.LENGTH_LONG).show();
		}
	}
	
	public Intent getPhotoPickIntent() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
		intent.setType("image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		WindowManager wm = getWindowManager();
		// Requests a 1:1 crop sized to the display width minus 10 pixels and to the image view's
		// height; return-data asks for the bitmap in the data extra, which PHOTO_PICKED_WITH_DATA
		// reads.
		intent.putExtra("outputX", (wm.getDefaultDisplay().getWidth()-10));
		intent.putExtra("outputY", iv_team_photo.getHeight());
		intent.putExtra("return-data", true);
		return intent;
	}
    
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results are dropped before any branch reads data.
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case GET_IMAGE_VIA_CAMERA:
			// Registers team.jpg with MediaStore and crops the returned content URI; the crop
			// result returns under request code 201.
			File f = new File(Environment.getExternalStorageDirectory()
					+ "/team.jpg");
			try {
				Uri u = Uri.parse(MediaStore.Images.Media
						.insertImage(getContentResolver(), f.getAbsolutePath(),
								null, null));
				Intent intent = getCropImageIntent(u);
				startActivityForResult(intent, 201);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			break;
		case PHOTO_REQUEST_TAKEPHOTO:
			// The camera wrote to tempFile, so that file, not the intent, is the source to crop,
			// here to a 250 by 250 square.
			startPhotoZoom(Uri.fromFile(tempFile), 250);
			break;
		case PHOTO_REQUEST_GALLERY:
			if (data != null)
				startPhotoZoom(data.getData(), 250);
			break;
		case PHOTO_PICKED_WITH_DATA:
			// Both this branch and 201 expect the bitmap in the data extra because the intent set
			// return-data; they save it, start the upload and show it at once, without waiting for
			// the server.
			Bitmap photo = data.getParcelableExtra("data");
			System.out.println(photo);
			
			save(photo);
			uploadImage();
			iv_team_photo.setImageBitmap(photo);
			System.out.println("set new photo");
			break;
		case PHOTO_REQUEST_CUT:
			if (data != null){	
				// JumpToAct does the same save, upload and display for the PHOTO_REQUEST_CUT path.
				JumpToAct(data);	
			}
			break;
			case 201:
				Bitmap photo1 = data.getParcelableExtra("data");
				System.out.println(photo1);
				
				save(photo1);
				uploadImage();
				iv_team_photo.setImageBitmap(photo1);
				System.out.println("set new photo");
				break;
		}
	}


	protected void doCropPhoto(File f) {
		try {
			Intent intent = getCropImageIntent(Uri.fromFile(f));
			startActivityForResult(intent, 201);
		} catch (Exception e) {
			Toast.makeText(this, "图片处理", Toast.LENGTH_LONG).show();
		}
	}
	
	public Intent getCropImageIntent(Uri photoUri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(photoUri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		WindowManager wm = getWindowManager();
		intent.putExtra("outputX", wm.getDefaultDisplay().getWidth());
		intent.putExtra("outputY", iv_team_photo.getHeight());
		intent.putExtra("return-data", true);
		return intent;
	}
	
	   private void save(Bitmap img) {
			  File file = Config.mCurrentTeamFile;
			  // Writes the bitmap as JPEG at quality 100; a successful compress returns early, so
			  // only a false compress or a caught exception reaches the delete below.
			  try (FileOutputStream out = new FileOutputStream(file)) {
						if (img.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
							out.flush();
							return;
				    	}    
			   } catch (FileNotFoundException e) {
				    e.printStackTrace();    
			   } catch (IOException e) {
				   e.printStackTrace();
				}
			  // A photo that could not be written leaves no file, so uploadImage sends nothing stale.
			  file.delete();
			}
		
		/**
		 * The upload runs on its own thread and reads whatever is at Config.mCurrentTeamPath when
		 * it runs; its result is only logged.
		 */
		private void uploadImage() {
				new Thread(){
			  	@Override
			  	public void run() {
			  		    String filPath = Config.mCurrentTeamPath;
						String up_photo_result=ServiceInter.getInstance().set_entertainers_avatar(filPath);
						LogUtils.i(up_photo_result+"");
			  	}
			  }.start();

		}

	private void setHeader() {
		tv_header_center = (TextView) this.findViewById(R.id.tv_header_center);
		tv_header_left = (TextView) this.findViewById(R.id.tv_header_left);
		tv_header_right = (TextView) this.findViewById(R.id.tv_header_right);
		iv_header_left = (ImageButton) this.findViewById(R.id.iv_header_left);
		iv_header_right = (ImageView) this.findViewById(R.id.iv_header_right);
		tv_header_left.setText("返回");
		// Submit stays hidden until tMaToTD or tMaToDQ shows it, and backToTeamManage hides it
		// again.
		tv_header_right.setVisibility(View.GONE);
		tv_header_right.setText("提交");
		mTextView_name = (TextView) findViewById(R.id.tv_name);
		
		RadioButton mRadioTuandui = (RadioButton) findViewById(R.id.btn_tuandui);
		RadioButton mRadioMiaoshu = (RadioButton) findViewById(R.id.btn_miaoshu);
		mRadioTuandui.setOnClickListener(this);
		mRadioMiaoshu.setOnClickListener(this);
		
		tv_header_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			
							// Both branches first return to the team view and update the label on
							// screen, then send the text from a new thread, so the label changes
							// even if the request later fails.
							if (TYPE_SELECT == type) {// 提交团队描述
								backToTeamManage();
								final String str = viewEdit.getText().toString();
								mTuandui.setText(str);
								new Thread() {
									@Override
									public void run() {
										ServiceInter.getInstance().set_entertainers_about(MyApplication.userInfo.getUser_id(), 
												RunMainActivity.getCurrent_Dangqi_id(), str, MyApplication.userInfo.getUser_token());
									}
								}.start();
							} else {
								backToTeamManage();
								final String str = viewEdit.getText().toString();
								mTextView_name.setText(str);
								 new Thread(){
									  public void run() {
										   String name = ServiceInter.getInstance().set_entertainers_name(MyApplication.userInfo.getUser_id(), 
												   MyApplication.userInfo.getUser_token(), RunMainActivity.getCurrent_Dangqi_id(), str);
										   Log.d("teamName", String.valueOf(name));
									  };
								}.start();
								
							}
						}
					});
		tv_header_center.setText("团队管理");
		iv_header_right.setVisibility(View.GONE);
		
		tv_header_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// While editing, back only closes the editor; otherwise it finishes the activity
				// with a left-to-right slide.
				if (isEditDes) {
					backToTeamManage();
				} else {
					doBack();
					overridePendingTransition(R.anim.in_from_left,R.anim.out_to_right);
				}
			}
		});
	}
	/**
	 * True while the edit box is shown; the back handler reads it, and tMaToTD, tMaToDQ and
	 * backToTeamManage set it.
	 */
	private boolean isEditDes = false;
	
	private void backToTeamManage() {
		isEditDes = false;
		tv_header_center.setText("团队管理");
		viewEdit.setVisibility(View.GONE);
		ly_team_manager.setVisibility(View.VISIBLE);
		tv_header_right.setVisibility(View.GONE);
		// The keyboard is hidden using the decor view's window token, so it closes whichever field
		// had focus.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(),0);
		}
	}

	public void doBack() {
		finish();
	}

	// 切除图片
		private void startPhotoZoom(Uri uri, int size) {
			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(uri, "image/*");
			intent.putExtra("crop", "true");
			// aspectX aspectY 是宽高的比例
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			// outputX outputY 是裁剪图片宽高
			intent.putExtra("outputX", size);
			intent.putExtra("outputY", size);
			intent.putExtra("return-data", true);
			startActivityForResult(intent, PHOTO_REQUEST_CUT);
		}
		
		//保存、上传并显示裁剪后的图片
		private void JumpToAct(Intent picdata) {
			Bundle extras = picdata.getExtras();
			if (extras != null) {
				photo = extras.getParcelable("data");
				save(photo);
				uploadImage();
				Drawable drawable = new BitmapDrawable(photo);
				iv_team_photo.setImageDrawable(drawable);
			}
		}
	//-------------------------------------------------------------------------------
	/**
	 * 显示PopupWindow
	 * 
	 * @param position
	 */
	private void showPopwindow(int position) {
		LayoutInflater inflater = (LayoutInflater) getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		// 加载popupWindow的布局文件
		if (position == list.size()-1) {
			Intent inent = new Intent(TeamManagementActivity.this,InvitationActivity.class);
			startActivity(inent);
		}else{
			
		// Level "2" members get the second layout, where zygl and remove get no listener; the
		// cancel, yaoqing and remove_tuandui items are looked up in both layouts.
		if ("2".equals(mb.level)) {
			view = inflater.inflate(R.layout.popwindowlayout_second, null);
		}else{
			view = inflater.inflate(R.layout.popwindowlayout, null);
			TextView mZygl = (TextView) view.findViewById(R.id.tv_zygl);
			TextView mRemove = (TextView) view.findViewById(R.id.tv_remove);
			mZygl.setOnClickListener(this);
			mRemove.setOnClickListener(this);
		}
		TextView mCancel = (TextView) view.findViewById(R.id.tv_cancel);
		TextView mYaoQing = (TextView) view.findViewById(R.id.tv_yaoqing);
		TextView mRemoveAll = (TextView) view.findViewById(R.id.tv_remove_tuandui);
		mYaoQing.setOnClickListener(this);
		mCancel.setOnClickListener(this);
		mRemoveAll.setOnClickListener(this);
		window = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		// Focusable lets the popup take input; the translucent background drawable tints the area
		// behind its content.
		window.setFocusable(true);
		ColorDrawable dw = new ColorDrawable(0x50000000);
		window.setBackgroundDrawable(dw);
		window.setAnimationStyle(R.style.mypopwindow_anim_style);
		window.showAtLocation((View) findViewById(R.id.tv_team_des), Gravity.BOTTOM, 0, 0);
		window.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				System.out.println("popWindow消失");
			}
		});
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_tuandui:
			gv_team.setVisibility(View.VISIBLE);
			mLdangji.setVisibility(View.GONE);
			break;
		case R.id.btn_miaoshu:
			gv_team.setVisibility(View.GONE);
			mLdangji.setVisibility(View.VISIBLE);
			break;
		
		case R.id.tv_cancel:
			window.dismiss();
			System.out.println("第一个按钮被点击了");
			break;
		case R.id.tv_yaoqing:
			Intent inent = new Intent(TeamManagementActivity.this,InvitationActivity.class);
			startActivity(inent);
			window.dismiss();
			break;
		case R.id.tv_remove:
			// Uses mb, user_id and mPosition, all captured by the grid click that opened this
			// popup.
			String user_entertainers_id = mb.user_entertainers_id;
			// The dialog receives the adapter, handler and list so that it can change the member
			// list and refresh the grid itself.
			ConfirmDialog cdRm = new ConfirmDialog(this,REMOVE,adapter,handler); 
			cdRm.setUserRm(mPosition,list,user_entertainers_id,
					RunMainActivity.getCurrent_Dangqi_id(),user_id,MyApplication.userInfo.getUser_id());
			cdRm.show();
			window.dismiss();
			break;
		case R.id.tv_zygl:
			ConfirmDialog cd = new ConfirmDialog(this,ZYGL,adapter,handler);
			cd.setUserId(mPosition,MyApplication.userInfo.getUser_id(),list,user_id,RunMainActivity.getCurrent_Dangqi_id());
			Log.d("tvremovetuandiu", "当前user_id==="+MyApplication.userInfo.getUser_id()+"---userId()==="+user_id
					+"---Current_Dangqi_id()"+RunMainActivity.getCurrent_Dangqi_id());
			cd.show();
			window.dismiss();
			break;
			case R.id.tv_remove_tuandui:
				ConfirmDialog cdRemove = new ConfirmDialog(this,REMOVETU,adapter,handler);
				// Removal from the team passes the schedule id, the tapped member's id and the
				// list, but no position.
				cdRemove.setRemoveTu(RunMainActivity.getCurrent_Dangqi_id(),user_id,list);
				Log.d("tvremovetuandiu", "user_id==="+user_id+"---RunMainActivity.getCurrent_Dangqi_id()==="+RunMainActivity.getCurrent_Dangqi_id());
				cdRemove.show();
				window.dismiss();
			break;
		}
	}

	class GetEnterTainersTask implements Runnable {
		@Override
		public void run() {
			// run() executes on the main thread from the handler, so it starts a worker thread for
			// the blocking request.
			new Thread(){
				@Override
				public void run() {
					LogUtils.i("TeamManagementActivity下载团队信息  开始");
					entertainers_user = ServiceInter.getInstance().getentertainers_user(
							RunMainActivity.getCurrent_Dangqi_id(), 
							MyApplication.userInfo.getUser_id(),
							MyApplication.userInfo.getUser_token()
							);
					LogUtils.i("TeamManagementActivity下载团队信息   结束--团队信息："+entertainers_user);
					Log.d("teamManage", RunMainActivity.getCurrent_Dangqi_id()+"---"+MyApplication.userInfo.getUser_id());
					Log.d("teamManage", String.valueOf(entertainers_user));
					// The reply is parsed twice: first as RequestState to check status, then, only
					// when status is non-zero, as Team to read the members.
					RequestState resul = GsonUtils.getInstance().fromJson(entertainers_user, RequestState.class);
					// 根据返回标识做相应处理
					if (resul != null && resul.status != 0) {
						Team team = GsonUtils.getInstance().fromJson(entertainers_user, Team.class);
						// Members are appended to the existing list, and one blank Member is added
						// after them as the grid's final cell.
						for (Team.Member mMember : team.data) {
							list.add(mMember);
						}
						Log.d("TeamManage", list.size()+"--------000000");
						Team te = new Team();
						list.add(te.new Member());
						Log.d("TeamManage", list.size()+"--------1111111111111");
						handler.post(new Runnable() {
							@Override
							public void run() {
								// The adapter is built and set on the main thread, after the list
								// is filled on the worker thread.
								adapter = new TeamManageAdapter(list, getApplication(),null);
								gv_team.setAdapter(adapter);
							}
						});
						// The picture and description load on this same worker thread, after the
						// adapter post has been queued.
						getNetPoto(list);
					}else {
						LogUtils.i("TeamManagementActivity网络连接失败  或者 请求失败：");
					}
				}
			}.start();
		}
	}
	

}
