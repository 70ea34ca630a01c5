/*
 * Shows a team invitation message fetched from the server and lets the user pass it on by SMS or
 * through the WeChat SDK. On creation a worker thread requests the invitation for the current
 * dangqi id with the user's id and token, then posts to the main thread to display the text and
 * keep a copy in mContent. The SMS button copies the text to the clipboard and opens the SMS
 * composer with it filled in; the WeChat button sends mContent as a text message and closes the
 * screen. WeChat responses handled by onResp are shown as a toast.
 */
package com.cyvevo.udangqi.youdangqi.activity;

import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvevo.udangqi.R;
import com.cyvevo.udangqi.youdangqi.RunMainActivity;
import com.cyvevo.udangqi.youdangqi.base.BaseActivity;
import com.cyvevo.udangqi.youdangqi.base.MyApplication;
import com.cyvevo.udangqi.youdangqi.entity.InvitationInfo;
import com.cyvevo.udangqi.youdangqi.service.ServiceInter;
import com.cyvevo.udangqi.youdangqi.utils.GsonUtils;
import com.cyvevo.udangqi.youdangqi.utils.LogUtils;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXTextObject;

public class InvitationActivity extends BaseActivity implements IWXAPIEventHandler {
    private Button btn_invitation_weixin;
    private Button btn_invitation_SMS;
    private TextView tv_invitation_content;
    private String mContent;
    private TextView tv_header_center;
    private TextView tv_header_left;
    private TextView tv_header_right;
    private ImageButton iv_header_left;
    private ImageView iv_header_right;
    /**
     * Parsed server reply, written by the loading thread; it stays null until the reply arrives or
     * if parsing yields nothing.
     */
    InvitationInfo resul;
    /**
     * Created on the main thread, so runnables posted from the loading thread update views safely.
     */
    Handler handler = new Handler();
    boolean isClicked = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invitation);

        setHeader();
        setView();
        setListener();
        // Runs after the views and listeners are set up, since the posted update writes to
        // tv_invitation_content.
        getInvitationCode();

    }

    private void setListener() {
        btn_invitation_SMS.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A tap made before the invitation loads does nothing.
                if (!isClicked) {
                    isClicked = true;

                    // The message goes to the clipboard as well as into the SMS body, so the user
                    // can paste it elsewhere.
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    if (resul != null) {
                        clipboard.setText(resul.data.msg);
                        Uri smsToUri = Uri.parse("smsto:");
                        Intent mIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
                        mIntent.putExtra("sms_body", resul.data.msg);
                        startActivity(mIntent);

                    }
                    isClicked = false;

                }
            }
        });
        // This button has no tap guard; each tap sends a request and closes the screen.
        btn_invitation_weixin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sendWeiXin();
            }

        });

    }

    private void getInvitationCode() {
        new Thread() {
            public void run() {
                // Requires MyApplication.userInfo to be set, since its id and token are read here
                // on the worker thread.
                String json = ServiceInter.getInstance().getInvitationCode(RunMainActivity.getCurrent_Dangqi_id(),
                        MyApplication.userInfo.getUser_id(), MyApplication.userInfo.getUser_token());
                resul = GsonUtils.getInstance().fromJson(json, InvitationInfo.class);
                LogUtils.i("    ");

                // The view update is posted back to the main thread because views must not be
                // changed from the worker thread.
                handler.post(new Runnable() {
                    public void run() {
                        // A failed request (resul null) leaves the screen without a message.
                        if (resul == null) return;
                        tv_invitation_content.setText(resul.data.msg);
                        mContent = resul.data.msg;

                    }

                });
            }
        }.start();
    }

    private void setView() {
        btn_invitation_weixin = (Button) findViewById(R.id.btn_invitation_weixin);
        btn_invitation_SMS = (Button) findViewById(R.id.btn_invitation_SMS);
        tv_invitation_content = (TextView) findViewById(R.id.tv_invitation_content);

    }

    private void setHeader() {
        tv_header_center = (TextView) findViewById(R.id.tv_header_center);
        tv_header_left = (TextView) findViewById(R.id.tv_header_left);
        tv_header_right = (TextView) findViewById(R.id.tv_header_right);

        iv_header_left = (ImageButton) findViewById(R.id.iv_header_left);
        iv_header_right = (ImageView) findViewById(R.id.iv_header_right);

        tv_header_left.setText("团队管理");
        tv_header_right.setVisibility(View.GONE);
        tv_header_center.setText("邀请");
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

    /**
     * Registers the app with the WeChat API, then sends mContent as a plain text message; mContent
     * holds whatever text the loading thread stored.
     */
    private void sendWeiXin() {
        final String APP_ID = "YOUR_WECHAT_APP_ID";
        IWXAPI api = WXAPIFactory.createWXAPI(this, APP_ID);
        api.registerApp(APP_ID);

        // 初始化一个WXTextObject对象
        WXTextObject textObj = new WXTextObject();
        textObj.text = mContent;
        // 用WXTextObject对象初始化一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        msg.description = mContent;

        // 构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction id is "text" followed by the current time in milliseconds, e.g.
        // "text123" at time 123, so each request gets its own id.
        req.transaction = buildTransaction("text"); // transaction字段用于唯一标识一个请求
        req.message = msg;

        boolean sent = api.sendReq(req);
        Log.d("sendtowxactivity", sent + "---req.transaction===" + req.transaction + "---req.message==="
                + req.message + "---req.scene===" + req.scene + "---api===" + api);

        // The screen closes right after the request is handed over, whatever sendReq returned.
        finish();
    }

    /**
     * A null type yields just the millisecond timestamp; otherwise the type is prefixed to it.
     */
    private String buildTransaction(String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    @Override
    public void onReq(BaseReq req) {
        switch (req.getType()) {

        }
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.d("invitation", "-------------");

        int result = 0;

        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                result = R.string.errcode_success;
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                result = R.string.errcode_cancel;
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                result = R.string.errcode_deny;
                break;
            default:
                result = R.string.errcode_unknown;
                break;
        }

        Toast.makeText(this, result, Toast.LENGTH_LONG).show();
    }

}
