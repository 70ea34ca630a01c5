/*
 * Shows a bottom sheet with three buttons and turns a tap into a request on the hosting activity.
 * The camera writes its picture into the caller's tempFile, the gallery returns the chosen image,
 * and cancel only closes the window.
 */
package com.cyvevo.udangqi.youdangqi.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.cyvevo.udangqi.R;

import java.io.File;

/**
 * 选择头像的弹窗: 拍照 (request code 1, written to tempFile) or 从相册选择 (request code 2).
 * The results come back to the activity's onActivityResult.
 */
public class SelectPicPopupWindow extends PopupWindow implements View.OnClickListener {
    private Activity activity;
    private File tempFile;

    public SelectPicPopupWindow(Activity activity, File tempFile) {
        // The final true makes the window focusable, which the back key needs in order to reach
        // it; the window spans the full width and wraps its height.
        super(View.inflate(activity, R.layout.popup_select_pic, null), LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT, true);
        this.activity = activity;
        this.tempFile = tempFile;
        View view = getContentView();
        view.findViewById(R.id.btn_take_photo).setOnClickListener(this);
        view.findViewById(R.id.btn_pick_photo).setOnClickListener(this);
        view.findViewById(R.id.btn_cancel).setOnClickListener(this);
        // A background lets a touch outside or the back key close the window.
        setBackgroundDrawable(new ColorDrawable(0x50000000));
        setAnimationStyle(R.style.mypopwindow_anim_style);
    }

    @Override
    public void onClick(View v) {
        // Every button closes the window first, so the cancel button needs no case of its own.
        dismiss();
        switch (v.getId()) {
        case R.id.btn_take_photo:
            Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // With EXTRA_OUTPUT set, the camera saves the full image into tempFile, and the
            // returned intent need not carry the picture.
            camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
            activity.startActivityForResult(camera, 1);
            break;
        case R.id.btn_pick_photo:
            Intent pick = new Intent(Intent.ACTION_PICK);
            pick.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            activity.startActivityForResult(pick, 2);
            break;
        }
    }
}
