/*
 * Personal settings screen that lists the signed-in user's profile from MyApplication.userInfo. A
 * row tap opens either the avatar chooser or an editor screen started for a result.
 * onActivityResult then writes the returned values into userInfo, sends them to the server on a
 * background thread and refreshes the list. An avatar goes from the camera or gallery through a
 * crop step, is written as a JPEG to Config.mCurrentPhotoFile and is uploaded; the reply gives the
 * new avatar path. Logout removes the stored login and finishes every screen tracked in
 * MyApplication.list.
 */
package com.cyvevo.udangqi.youdangqi.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.cyvevo.udangqi.R;
import com.cyvevo.udangqi.youdangqi.activity.setActivity.SetCityActivity;
import com.cyvevo.udangqi.youdangqi.activity.setActivity.SetNameActivity;
import com.cyvevo.udangqi.youdangqi.activity.setActivity.SetPWDActivity;
import com.cyvevo.udangqi.youdangqi.activity.setActivity.SexyActivity;
import com.cyvevo.udangqi.youdangqi.adapter.SettingListAdapter;
import com.cyvevo.udangqi.youdangqi.adapter.UpPhotoAdapter;
import com.cyvevo.udangqi.youdangqi.base.BaseActivity;
import com.cyvevo.udangqi.youdangqi.base.MyApplication;
import com.cyvevo.udangqi.youdangqi.entity.PersonalInformation;
import com.cyvevo.udangqi.youdangqi.entity.PhotoSet;
import com.cyvevo.udangqi.youdangqi.manager.PreferManager;
import com.cyvevo.udangqi.youdangqi.service.ServiceInter;
import com.cyvevo.udangqi.youdangqi.utils.Config;
import com.cyvevo.udangqi.youdangqi.utils.DbUtil;
import com.cyvevo.udangqi.youdangqi.utils.GsonUtils;
import com.cyvevo.udangqi.youdangqi.utils.LogUtils;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 个人设置. Rows follow SettingListAdapter (R.array.personInfomation): 0 avatar, 1 nickname, 5 email,
 * 7 sex, 8 city, 9 password.
 */
public class SettingActivity extends BaseActivity {
	/**
	 * Request codes for the editor screens. SET_NAME and SET_EMAIL reach onActivityResult's
	 * default branch.
	 */
	private static final int SET_NAME = 1;
	private static final int SET_EMAIL = 2;
	private static final int SET_SEXY = 3;
	private static final int SET_CITY = 4;
	/**
	 * Request codes for the photo flow, kept distinct from the editor codes.
	 */
	private static final int CROP_PHOTO = 201;
	private static final int PHOTO_PICKED_WITH_DATA = 3021;// 从相册
	private static final int CAMERA_WITH_DATA = 3023;

	private SettingListAdapter adapter;
	/**
	 * Created on the main thread, so the background threads post their list refreshes through it.
	 */
	Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		// RunMainActivity reloads the name and avatar on RESULT_OK, however this screen is left.
		setResult(RESULT_OK);
		setHeader("个人设置");
		ListView lv_setting = (ListView) findViewById(R.id.lv_setting);
		// The adapter is given the shared userInfo object, so changing userInfo and then calling
		// notifyDataSetChanged shows the new values.
		adapter = new SettingListAdapter(this, MyApplication.userInfo);
		lv_setting.setAdapter(adapter);
		lv_setting.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				PersonalInformation info = MyApplication.userInfo;
				switch (position) {
				case 0:
					dialogShow();
					break;
				case 1:
					// Each editor gets a small number as its intent flags (2, 1, 3 or 0 per row)
					// and the current value under a per-row extra key.
					startSet(SetNameActivity.class, 2, "name", info.getRname(), SET_NAME);
					break;
				case 5:
					startSet(SetNameActivity.class, 1, "email", info.getEmail(), SET_EMAIL);
					break;
				case 7:
					startSet(SexyActivity.class, 3, "sexy", info.getSex(), SET_SEXY);
					break;
				case 8:
					startSet(SetCityActivity.class, 0, "address", info.getCity(), SET_CITY);
					break;
				case 9:
					// A password change returns nothing to this screen, so it is not started for a
					// result.
					startActivity(new Intent(SettingActivity.this, SetPWDActivity.class));
					break;
				default:
					break;
				}
			}
		});
		findViewById(R.id.bt_logout).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				logout();
			}
		});
	}

	private void startSet(Class<?> activityClass, int flags, String key, String value, int requestCode) {
		Intent intent = new Intent(this, activityClass);
		// setFlags replaces all intent flags, so the number passed is the only flag value the
		// target sees.
		intent.setFlags(flags);
		intent.putExtra(key, value);
		startActivityForResult(intent, requestCode);
	}

	/**
	 * 退出登录: clears the stored login, closes the screens in MyApplication.list and opens MainActivity.
	 */
	private void logout() {
		// Removes this username's saved password from the local database and clears the stored
		// preferences before any screen closes.
		DbUtil.getInstance().delPwd(MyApplication.userInfo.getUsername(), getApplicationContext());
		PreferManager.clearUserInfo();
		for (Activity activity : MyApplication.list) {
			activity.finish();
		}
		// The list is cleared only after the loop, so it is never modified while it is being
		// iterated.
		MyApplication.list.clear();
		// MainActivity starts before this screen finishes, so the task is never left without a
		// screen.
		startActivity(new Intent(this, MainActivity.class));
		finish();
	}

	/**
	 * Same chooser as SettingFaceActivity: row 1 camera, row 2 gallery with an 80 x 80 crop.
	 */
	private void dialogShow() {
		new AlertDialog.Builder(this).setAdapter(new UpPhotoAdapter(getApplicationContext()),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Rows 0 (title) and 3 (cancel) start nothing; the dialog just closes.
						if (which == 1) {
							// Without an output Uri, the camera returns only a small thumbnail in
							// the "data" extra, which onActivityResult reads.
							startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), CAMERA_WITH_DATA);
						} else if (which == 2) {
							Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
							// The crop extras are added to the picker intent so that a picker
							// which honours them returns the cropped bitmap directly.
							intent.putExtras(SettingFaceActivity.getCropImageIntent(null));
							startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
						}
					}
				}).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// SetNameActivity answers 250 on back, SexyActivity and SetCityActivity RESULT_CANCELED.
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case SET_SEXY:// SexyActivity set the code in userInfo but sends nothing
			save("sex", MyApplication.userInfo.getSex());
			break;
		case SET_CITY:
			// A RESULT_OK from SetCityActivity always carries an intent, and its "city" extra is
			// the city id.
			MyApplication.userInfo.setCity(data.getStringExtra("city"));
			save("city", MyApplication.userInfo.getCity());
			break;
		case CAMERA_WITH_DATA:
			// The thumbnail is written to the photo file first, then that file's Uri goes to the
			// crop step, whose result returns as CROP_PHOTO. The return skips the list refresh
			// because nothing has changed yet.
			savePhoto((Bitmap) data.getParcelableExtra("data"));
			startActivityForResult(SettingFaceActivity.getCropImageIntent(Uri.fromFile(Config.mCurrentPhotoFile)), CROP_PHOTO);
			return;
		case PHOTO_PICKED_WITH_DATA:
			if (data.getParcelableExtra("data") == null) {// a picker that ignores the crop extras: its picture is cropped
				startActivityForResult(SettingFaceActivity.getCropImageIntent(data.getData()), CROP_PHOTO);
				return;
			}
		// A PHOTO_PICKED_WITH_DATA result that already holds a bitmap falls through to here and is
		// handled like a finished crop.
		case CROP_PHOTO:
			savePhoto((Bitmap) data.getParcelableExtra("data"));
			// savePhoto finishes writing before the upload thread starts; the list refreshes only
			// when the upload reply arrives.
			uploadImage();
			return;
		default:// SetNameActivity already saved and sent the nickname or email
			break;
		}
		// Reached for sex, city and the nickname or email editors, which refresh the row from
		// userInfo.
		adapter.notifyDataSetChanged();
	}

	/**
	 * The network call runs off the main thread, and its reply is only logged, so a failed save
	 * still leaves userInfo changed locally.
	 */
	private void save(final String key, final String value) {
		new Thread() {
			public void run() {
				LogUtils.i(ServiceInter.getInstance().setUserInfo(key, value,
						MyApplication.userInfo.getUser_id(), MyApplication.userInfo.getUser_token()));
			}
		}.start();
	}

	/**
	 * Overwrites Config.mCurrentPhotoFile with a quality-70 JPEG. An IOException is only printed,
	 * and the avatar flow carries on.
	 */
	private void savePhoto(Bitmap img) {
		try {
			FileOutputStream out = new FileOutputStream(Config.mCurrentPhotoFile);
			img.compress(Bitmap.CompressFormat.JPEG, 70, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Uploads like SettingFaceActivity; the reply (PhotoSet) carries the new avatar path.
	 */
	private void uploadImage() {
		new Thread() {
			public void run() {
				String url = "http://203.0.113.10/schedule_test/index.php?s=/Interfacei-file_upload.php";
				String response = ServiceInter.getInstance().upload(url, Config.mCurrentPhotoPath);
				LogUtils.i(response);
				try {
					// Any parse error, or a reply without data, is caught and printed, and the
					// avatar path stays as it was.
					MyApplication.userInfo.setAvatar(GsonUtils.getInstance().fromJson(response, PhotoSet.class).data.avatar);
					// The adapter is notified on the main thread through the handler.
					handler.post(new Runnable() {
						@Override
						public void run() {
							adapter.notifyDataSetChanged();
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * Replaces BaseActivity.doBack to add the slide-out animation. The RESULT_OK set in onCreate
	 * still goes back to the caller.
	 */
	public void doBack() {
		finish();
		overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
	}
}
