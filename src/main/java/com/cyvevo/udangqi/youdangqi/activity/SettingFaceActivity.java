/*
 * Lets the user choose an avatar from the camera or the gallery, crop it to an 80x80 square, save
 * it as a JPEG and upload it. Tapping the image opens a bottom dialog whose choice starts a camera
 * or gallery request, and onActivityResult routes each result by request code. A camera thumbnail
 * is saved and then sent to the crop activity under request 201. A gallery result that already
 * carries a bitmap is saved and uploaded at once. The save step writes Config.mCurrentPhotoFile,
 * while the upload thread reads Config.mCurrentPhotoPath.
 */
package com.cyvevo.udangqi.youdangqi.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvevo.udangqi.R;
import com.cyvevo.udangqi.youdangqi.adapter.UpPhotoAdapter;
import com.cyvevo.udangqi.youdangqi.base.BaseActivity;
import com.cyvevo.udangqi.youdangqi.service.ServiceInter;
import com.cyvevo.udangqi.youdangqi.utils.Config;
import com.cyvevo.udangqi.youdangqi.utils.LogUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 设置头像
 */
public class SettingFaceActivity extends BaseActivity{
	private ImageView iv_upload_photo;
	private TextView tv_jumpout;
	private Button btn_setting;
	/**
	 * Request codes used to route results in onActivityResult; the crop request uses the literal
	 * 201, so neither constant may take that value.
	 */
	private static final int PHOTO_PICKED_WITH_DATA = 3021;// 从相册
	private static final int CAMERA_WITH_DATA = 3023;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_face);
		getView();
		setHeader();
		setListener();
	}
	/**
	 * 设置点击事件
	 */
	private void setListener() {
		iv_upload_photo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialogShow();						
			}
		});
		tv_jumpout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 跳过此步骤
				finish();
			}
		});
		btn_setting.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 设置此用户头像
				uploadImage();
				// The upload runs on its own thread, so finishing here does not wait for it or see
				// its response.
				finish();						
			}
		});
	}
	/**
	 * 弹出对话框
	 */
	protected void dialogShow() {
		AlertDialog.Builder b = new AlertDialog.Builder(this);
		// 弹框
		b.setAdapter(new UpPhotoAdapter(getApplicationContext()),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// which is the row position in UpPhotoAdapter: 1 starts the camera, 2 the
						// gallery, 0 does nothing, and 3 or more cancel the dialog.
						switch (which) {
						case 1:
							// 点击拍照按钮
							Intent i_camera = new Intent(
									MediaStore.ACTION_IMAGE_CAPTURE);
							startActivityForResult(i_camera, CAMERA_WITH_DATA);
							break;
						case 2:
							// 从相册选择
							doPickPhotoFromGallery();
							break;
						default:
							break;
						}
						if (which >= 3) {
							dialog.cancel();
						}
					}
				});
		Dialog d = b.create();
		// The window settings are applied after create() and before show() so the dialog opens at
		// the bottom with the mystyle animation and no title.
		Window w = d.getWindow();
		w.setGravity(Gravity.BOTTOM);
		w.setWindowAnimations(R.style.mystyle);
		d.requestWindowFeature(Window.FEATURE_NO_TITLE);
		d.show();
	}

	/**
	 * 从相册中获取图片
	 */
	protected void doPickPhotoFromGallery() {
		try {
			final Intent intent = getPhotoPickIntent();
			startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, " doPickPhotoFromGallery", Toast.LENGTH_LONG).show();
		}
	}
	private Intent getPhotoPickIntent() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
		intent.setType("image/*");
		// These extras ask the picker to crop to a 1:1, 80x80 image and return it as a Bitmap in
		// the "data" extra, which onActivityResult reads.
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 80);
		intent.putExtra("outputY", 80);
		intent.putExtra("return-data", true);
		return intent;
	}

	/**
	 * 获得控件
	 */
	private void getView() {
		iv_upload_photo = (ImageView) findViewById(R.id.iv_upload_photo);
		tv_jumpout = (TextView) findViewById(R.id.tv_jumpout);
		btn_setting = (Button) findViewById(R.id.btn_cpwd_enter);
	}
	/**
	 * 设置标题栏
	 */
	private TextView	tv_header_center, tv_header_left, tv_header_right;
	private ImageButton iv_header_left;
	private ImageView   iv_header_right;
	private void setHeader() {
		tv_header_center = (TextView) findViewById(R.id.tv_header_center);
		tv_header_left = (TextView) findViewById(R.id.tv_header_left);
		tv_header_right = (TextView) findViewById(R.id.tv_header_right);
		iv_header_left = (ImageButton) findViewById(R.id.iv_header_left);
		iv_header_right = (ImageView) findViewById(R.id.iv_header_right);
		tv_header_left.setText("返回");
		tv_header_right.setVisibility(View.GONE);
		tv_header_center.setText("设置头像");
		iv_header_right.setVisibility(View.GONE);
		iv_header_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doBack();
			}
		});
		tv_header_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doBack();
			}
		});
	}
	public void doBack() {
		finish();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Cancelled or failed requests fall through without touching the photo or the button.
		if (resultCode == RESULT_OK) {
			// Example: a gallery pick with no "data" bitmap goes to crop as 201, and the crop
			// result then comes back here as case 201.
			switch (requestCode) {			
			case PHOTO_PICKED_WITH_DATA:
				Bitmap photo = data.getParcelableExtra("data");
				System.out.println(photo);
				// A picker that ignores the crop extras returns only the picture's Uri; it goes to
				// the crop activity, as the camera's picture does.
				if (photo == null) {
					doCropPhoto(data.getData());
					break;
				}
				save(photo);
				// Only the gallery path uploads straight away; the camera and crop paths save and
				// show the image, and the upload waits for btn_setting.
				uploadImage();
				btn_setting.setBackgroundResource(R.drawable.selector_blue_button);
				iv_upload_photo.setImageBitmap(photo);
				System.out.println("set new photo");
				break;
			case 201:
				// Result of doCropPhoto: the cropped 80x80 bitmap overwrites the saved file and
				// replaces the shown image.
				Bitmap photo1 = data.getParcelableExtra("data");
				System.out.println(photo1);
				save(photo1);
				iv_upload_photo.setImageBitmap(photo1);
				btn_setting.setBackgroundResource(R.drawable.selector_blue_button);
				System.out.println("set new photo");
				break;
			case CAMERA_WITH_DATA:// 拍照
				// The camera intent sets no output file, so this "data" bitmap is the only image
				// returned; it is written to Config.mCurrentPhotoFile, and that file's Uri is what
				// gets cropped.
				Bitmap photo2 = data.getParcelableExtra("data");
				save(photo2);
				doCropPhoto(Uri.fromFile(Config.mCurrentPhotoFile));
				break;

			default:
				break;
			}

		}
	}
	protected void doCropPhoto(Uri uri) {
		try {
			final Intent intent = getCropImageIntent(uri);
			startActivityForResult(intent, 201);
		} catch (Exception e) {
			Toast.makeText(this, "图片处理", Toast.LENGTH_LONG).show();
		}
	}
	/**
	 * Uses the same crop extras as the gallery picker, so both paths end with an 80x80 bitmap in
	 * "data".
	 */
	public static Intent getCropImageIntent(Uri photoUri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(photoUri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 80);
		intent.putExtra("outputY", 80);
		intent.putExtra("return-data", true);
		return intent;
	}
	/**
	 * 在子线程中把图片发送到服务器上
	 */
	private void uploadImage(){
		new Thread(){
			public void run() {
				// The path is read when the thread runs, not when uploadImage is called, and the
				// server response is only logged.
				String filPath = Config.mCurrentPhotoPath;
				String url = "http://203.0.113.10/schedule_test/index.php?s=/Interfacei-file_upload.php";
				String response = ServiceInter.getInstance().upload(url, filPath);
				LogUtils.i(response);
			}
		}.start();
	}
	private void save( Bitmap img ){
		File file = Config.mCurrentPhotoFile; 
		try (FileOutputStream out = new FileOutputStream(file)) {
		     // Writes JPEG at quality 70, replacing any existing file content. The file is closed
		     // whether or not compression succeeds.
		     if(img.compress(Bitmap.CompressFormat.JPEG, 70, out)) {
		                        out.flush();
		                        // Returning here skips the delete and toast below, which run when
		                        // compress returns false or an exception is caught.
		                        return;
		     }
		     } catch (FileNotFoundException e) {
		     e.printStackTrace();
		  } catch (IOException e) {
		     e.printStackTrace();
		  }  
		// A photo that could not be written leaves no file, so uploadImage() sends nothing stale.
		file.delete();
		Toast.makeText(this, "图片处理", Toast.LENGTH_LONG).show();
	}
}
