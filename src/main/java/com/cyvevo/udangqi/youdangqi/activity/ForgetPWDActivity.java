/*
 * Runs the forgotten-password screen: the user enters a phone number, asks for a verification
 * code, then submits number and code so that a password reset screen can follow. Each network call
 * runs on its own thread, stores its raw JSON reply in a field and sends a message code to the
 * handler, which parses the reply on the main thread and updates the screen. Asking for a code
 * first checks the number with check_mobile; only then is the code requested and the 60-second
 * resend countdown started. A verified code stores the number in MyApplication.telephone and
 * replaces this screen with ReSetPWDActivity.
 */
package com.cyvevo.udangqi.youdangqi.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.JsonSyntaxException;
import com.cyvevo.udangqi.R;
import com.cyvevo.udangqi.youdangqi.base.BaseActivity;
import com.cyvevo.udangqi.youdangqi.base.MyApplication;
import com.cyvevo.udangqi.youdangqi.entity.RequestState;
import com.cyvevo.udangqi.youdangqi.service.LoginOrRegService;
import com.cyvevo.udangqi.youdangqi.utils.GsonUtils;
import com.cyvevo.udangqi.youdangqi.utils.LogUtils;
import com.cyvevo.udangqi.youdangqi.utils.Tools;

public class ForgetPWDActivity extends BaseActivity {

    /**
     * Message codes the worker threads send to the handler; they only need to be distinct from
     * each other.
     */
    public static final int GET_CODE = 4;
    public static final int CHECK_CODE = 22;
    public static final int HAS_REGIST = 3;
    private Button btn_next;
    private TextView tv_fcode;
    private View tv_agree;
    private View iv_agreed;
    private EditText et_name;
    private EditText et_code;
    private TranslateAnimation actionMove;
    /**
     * Phone number read from the input when either button is pressed; the HAS_REGIST and
     * CHECK_CODE branches rely on it still holding that value.
     */
    private String tel;
    /**
     * Raw JSON replies written by worker threads just before they post their message code, so the
     * handler reads the reply that matches the message.
     */
    private String hasRegist;
    protected String checkResult;
    private String telephonecode;
    /**
     * Guards against double taps: set when a press starts and cleared on every validation failure,
     * or by the handler once the request's reply has been handled.
     */
    private boolean buttonAlreadyOnClick = false;
    private boolean codeAlreadyOnClick = false;
    /**
     * 60-second resend countdown, started only after the number check passes.
     */
    private TimeCount time;
    private ProgressBar proBar;
    private TextView tv_header_center;
    private TextView tv_header_left;
    private TextView tv_header_right;
    private ImageButton iv_header_left;
    private ImageView iv_header_right;
    /**
     * Built on the main thread as a field of the activity, so handleMessage runs on the UI thread
     * and can touch views, while the workers only write fields and post.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            RequestState reg = null;
            switch (msg.what) {
                case CHECK_CODE:
                    try {
                        reg = GsonUtils.getInstance().fromJson(checkResult, RequestState.class);
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                    // No reply, an unreadable one or status 0 rejects the code and any other value
                    // accepts it. Both branches clear buttonAlreadyOnClick so the next press of
                    // Next is handled.
                    if (reg == null || reg.status == 0) {
                        showDialog("操作失败。");
                        proBar.setVisibility(View.GONE);
                        buttonAlreadyOnClick = false;
                    } else {
                        // The tel field holds the number read when Next was pressed, the one checked.
                        MyApplication.telephone = tel;
                        buttonAlreadyOnClick = false;
                        proBar.setVisibility(View.GONE);
                        Intent intent = new Intent(ForgetPWDActivity.this, ReSetPWDActivity.class);
                        startActivity(intent);
                        finish();
                        LogUtils.i(reg.toString());
                    }

                    break;
                // The reply to the code request is only logged; the countdown was already started
                // in the HAS_REGIST branch without waiting for it.
                case GET_CODE:

                    LogUtils.i(telephonecode);

                    break;
                case HAS_REGIST:
                    reg = GsonUtils.getInstance().fromJson(hasRegist, RequestState.class);
                    // Here status 1 means the number has no account. A code is requested and the
                    // countdown started only for other values, not without a reply.
                    if (reg == null) {
                        showDialog("操作失败。");
                        proBar.setVisibility(View.GONE);
                        codeAlreadyOnClick = false;
                    } else if (reg.status == 1) {
                        LogUtils.i(reg.toString());
                        showDialog("账号不存在。");
                        proBar.setVisibility(View.GONE);
                        codeAlreadyOnClick = false;
                    } else {
                        proBar.setVisibility(View.GONE);
                        // The code request runs on its own thread, and the countdown starts at
                        // once, so the resend link is locked even if that request fails.
                        getCode(tel);
                        time.start();
                        codeAlreadyOnClick = false;
                    }
                    break;
                default:
                    break;
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is shared with another screen, so getView hides its two agreement views; the
        // views must be looked up before the listeners that use them are set.
        setContentView(R.layout.activity_fast_regist);
        getView();
        setHeader();
        setButtonListener();
    }

    private void setButtonListener() {
        btn_next.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Checks run in this order: empty number, empty code, number format, code length;
                // each failure clears the flag so the button can be pressed again.
                if (buttonAlreadyOnClick == false) {
                    buttonAlreadyOnClick = true;
                    tel = et_name.getText().toString();
                    String code = et_code.getText().toString();
                    boolean isTeNum;
                    if (tel == null || tel.equals("")) {
                        et_name.startAnimation(actionMove);
                        buttonAlreadyOnClick = false;
                    } else if (code == null || code.equals("")) {
                        et_code.startAnimation(actionMove);
                        buttonAlreadyOnClick = false;
                    } else {
                        isTeNum = isTelNumber(tel);
                        if (isTeNum == true) {
                            // Codes of fewer than 4 characters are turned away.
                            if (code == null || code.length() < 4) {
                                showDialog("您输入的验证码少于4位，请重新输入");
                                buttonAlreadyOnClick = false;
                            } else {
                                proBar.setVisibility(View.VISIBLE);
                                // The number and code are read again from the inputs; the number
                                // matches tel, which was read from the same field just above.
                                check_Code(et_name.getText().toString(), et_code.getText().toString());
                            }
                        } else {
                            // Red text marks a malformed number until the next key event resets it
                            // in dispatchKeyEvent.
                            et_name.setTextColor(Color.RED);
                            buttonAlreadyOnClick = false;
                        }

                    }
                }
            }
        });
        // 60000 ms total with a tick each 1000 ms, so the link shows a seconds count for about one
        // minute.
        time = new TimeCount(60000, 1000);
        tv_fcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // This flag stays set while the number check is in flight and is cleared in every
                // HAS_REGIST branch.
                if (codeAlreadyOnClick == false) {
                    codeAlreadyOnClick = true;

                    // Kept in the field because HAS_REGIST passes it to getCode.
                    tel = et_name.getText().toString();
                    boolean isTeNum;
                    if (tel == null || tel.equals("")) {
                        et_name.startAnimation(actionMove);
                        codeAlreadyOnClick = false;
                    } else {
                        isTeNum = isTelNumber(tel);
                        if (isTeNum == false) {
                            et_name.setTextColor(Color.RED);
                            codeAlreadyOnClick = false;
                        } else {
                            proBar.setVisibility(View.VISIBLE);
                            // Checks whether the number has an account before any code is sent;
                            // the reply arrives as HAS_REGIST.
                            telHasRegist(tel);
                        }

                    }
                }
            }
        });

    }

    /**
     * Sends number and code to the server off the main thread; the reply is left in checkResult
     * for the CHECK_CODE branch.
     */
    protected void check_Code(final String tel, final String code) {
        new Thread() {
            public void run() {
                LoginOrRegService inter = LoginOrRegService.getInstance();
                checkResult = inter.checkCode(tel, code);
                sendMessageInfo(CHECK_CODE);
            }
        }.start();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Any key event restores the number's text color, undoing the red marking from a failed
        // format check.
        et_name.setTextColor(Color.BLACK);
        return super.dispatchKeyEvent(event);
    }

    /**
     * Returns false at once on every call; the real answer arrives later through hasRegist and
     * HAS_REGIST.
     */
    protected boolean telHasRegist(final String telNumber) {

        new Thread() {
            @Override
            public void run() {
                LoginOrRegService inter = LoginOrRegService.getInstance();
                hasRegist = inter.check_mobile(telNumber);
                sendMessageInfo(HAS_REGIST);

            }
        }.start();
        return false;
    }

    private void sendMessageInfo(int what) {
        // Message.obtain takes a message from the shared pool instead of allocating one for each
        // reply.
        Message msg = Message.obtain();
        msg.what = what;
        handler.sendMessage(msg);
    }

    private void getView() {

        btn_next = (Button) findViewById(R.id.btn_fastRegist_next);
        tv_fcode = (TextView) findViewById(R.id.tv_fast_code);
        tv_agree = (TextView) findViewById(R.id.tv_regist_agree);
        iv_agreed = (ImageView) findViewById(R.id.iv_regist_agreed);

        et_name = (EditText) findViewById(R.id.et_regist_name);
        et_code = (EditText) findViewById(R.id.et_regist_code);
        tv_agree.setVisibility(View.GONE);
        iv_agreed.setVisibility(View.GONE);
        proBar = (ProgressBar) findViewById(R.id.progressBar1);
        // One shared shake animation object, played on whichever input is empty.
        actionMove = Tools.actionMove();

    }

    /**
     * Only the length and the first character are tested: "13800000000" passes, while a
     * 10-character number or one starting with '2' fails.
     */
    protected boolean isTelNumber(String telNumber) {
        if (telNumber.length() == 11 && telNumber.charAt(0) == '1') {
            return true;
        } else {
            return false;
        }

    }

    private void setHeader() {
        tv_header_center = (TextView) findViewById(R.id.tv_header_center);
        tv_header_left = (TextView) findViewById(R.id.tv_header_left);
        tv_header_right = (TextView) findViewById(R.id.tv_header_right);

        iv_header_left = (ImageButton) findViewById(R.id.iv_header_left);
        iv_header_right = (ImageView) findViewById(R.id.iv_header_right);

        // The back link is labelled for the login screen; both it and the back icon only finish
        // this activity.
        tv_header_left.setText("登录");
        tv_header_right.setVisibility(View.GONE);
        tv_header_center.setText("取回密码");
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

    protected void getCode(final String telephone) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                LoginOrRegService inter = LoginOrRegService.getInstance();
                // The server's reply to the code request is kept only so the GET_CODE branch can
                // log it.
                telephonecode = inter.getCode(telephone);
                sendMessageInfo(GET_CODE);
            }
        }).start();
    }

    /**
     * Drives the resend link: while counting it is locked and greyed out with the remaining
     * seconds, and when done it becomes clickable again.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Runs when the countdown ends: re-labels the link for another request and makes it
            // clickable again.
            tv_fcode.setText("重新验证");
            tv_fcode.setTextColor(0xff0093ff);
            tv_fcode.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            tv_fcode.setClickable(false);
            tv_fcode.setTextColor(0xff8e8e93);
            // Whole seconds left, rounded down: 42500 ms shows 42.
            tv_fcode.setText("获取验证码（" + millisUntilFinished / 1000 + "）秒");
        }
    }

}
