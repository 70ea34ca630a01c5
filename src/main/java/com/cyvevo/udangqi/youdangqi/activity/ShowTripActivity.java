/*
 * Shows one calendar trip loaded from the server and lets the user delete it or open it in
 * CreateTripActivity for editing. onCreate binds the header and detail views, reads the calendar
 * id and type name from the intent, then starts the load. Network calls run on plain background
 * threads, and each toast or view update they cause is posted back through the Handler created
 * with the activity. The loaded detail and the isAll flag are kept in fields that the edit button
 * later sends to the editor. A successful delete or edit closes this screen with RESULT_OK.
 */
package com.cyvevo.udangqi.youdangqi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.Gravity;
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
import com.cyvevo.udangqi.youdangqi.entity.RequestState;
import com.cyvevo.udangqi.youdangqi.entity.Team;
import com.cyvevo.udangqi.youdangqi.entity.TripContent;
import com.cyvevo.udangqi.youdangqi.entity.Type;
import com.cyvevo.udangqi.youdangqi.service.ServiceInter;
import com.cyvevo.udangqi.youdangqi.utils.DbUtil;
import com.cyvevo.udangqi.youdangqi.utils.GsonUtils;
import com.cyvevo.udangqi.youdangqi.utils.LogUtils;
import com.cyvevo.udangqi.youdangqi.utils.Utils;

import java.util.Date;
import java.util.List;

/**
 * 显示行程详情，可删除行程或跳转到编辑界面。
 * calendar_id 通过 intent 从上一个 activity 传入。
 */
public class ShowTripActivity extends BaseActivity {

    /**
     * Prefix for the LogUtils messages written while the team list and the trip detail load.
     */
    String TAG = "ShowTripActivity";
    /**
     * Created with the activity on the main thread, so runnables posted from the worker threads
     * run there; views and toasts are only touched inside those runnables.
     */
    Handler handle = new Handler();
    private TextView tv_header_center;
    private TextView tv_header_left;
    private TextView tv_header_right;
    private ImageButton iv_header_left;
    private ImageView iv_header_right;

    private TextView tv_pay_int_out, tv_type, tv_remind_per, tv_trip_remind, tv_city, et_title, et_add_content, tv_start_time, tv_end_time;
    private Button btn_de;
    private String calendar_id;
    /**
     * Guard for the edit button: set when the editor is launched and cleared in onActivityResult
     * whatever the result code.
     */
    private boolean isClicked;
    /**
     * Null until the detail request succeeds; it is set on the load thread before the UI runnable
     * is posted, then read by that runnable and sent to the editor.
     */
    TripContent.TripDetail content;
    /**
     * Starts true and is only ever cleared, by the member loop; when user_ids is null or empty
     * that loop is skipped, so it stays true.
     */
    boolean isAll = true;

    /**
     * Taken from the "type_name" extra; shown as is in tv_type and passed on unchanged to the
     * editor.
     */
    private String typeName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before setHeader and setView, since both look up their views with
        // findViewById.
        setContentView(R.layout.activity_show_trip);
        setHeader();
        setView();
        final Intent intent = getIntent();
        // calendar_id keys both the detail request and the delete request; it is null if the
        // caller sent no "getAuction_calendar_id" extra.
        calendar_id = intent.getStringExtra("getAuction_calendar_id");
        typeName = intent.getStringExtra("type_name");
        Log.d("setOnItemClickListener", typeName + "---------99999999999");
        // Called last, so calendar_id and the view fields are already set when the thread and its
        // posted runnable read them.
        getNetTripDetail();

    }

    /**
     * Runs two requests in sequence on a worker thread: the team list, then the trip detail. The
     * detail is fetched only if the team request reports a non-zero status. If the team request
     * fails or its status is 0, the screen stays empty and the load-failure toast is shown.
     */
    private void getNetTripDetail() {
        // list and entertainers_user belong to this thread object; the posted runnable reads list
        // only after the team request has filled it.
        new Thread() {
            private List<Team.Member> list;
            private String entertainers_user;

            @Override
            public void run() {
                LogUtils.i(TAG + "下载团队信息  开始");
                // Uses the current dangqi id from RunMainActivity and the signed-in user's id and
                // token from MyApplication.userInfo.
                entertainers_user = ServiceInter.getInstance().getentertainers_user(RunMainActivity.getCurrent_Dangqi_id(), MyApplication.userInfo.getUser_id(), MyApplication.userInfo.getUser_token());
                getTypeList();
                LogUtils.i(TAG + "下载团队信息   结束--团队信息：" + entertainers_user);

                // The raw JSON is parsed first as RequestState only to read status; a null parse
                // result or a status of 0 is treated as failure.
                RequestState resu = GsonUtils.getInstance().fromJson(entertainers_user, RequestState.class);
                if (resu == null || resu.status == 0) {
                    LogUtils.i(TAG + "网络连接失败  或者 请求失败：");
                    handle.post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(), "加载失败，请检查网络", Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    // The same JSON is parsed a second time as Team to get the member list used
                    // later for the name lookup.
                    Team team = GsonUtils.getInstance().fromJson(entertainers_user, Team.class);
                    list = team.data;
                    // Requested only after the team list is in hand, so list is set before any
                    // runnable that reads it is posted.
                    final String calendarContent = ServiceInter.getInstance().getAuctionCalendarContent(calendar_id, MyApplication.userInfo.getUser_id(), MyApplication.userInfo.getUser_token());
                    Log.d("searchcalendarabc", calendar_id + "------------" + calendarContent);
                    RequestState resul = GsonUtils.getInstance().fromJson(calendarContent, RequestState.class);
                    if (resul == null || resul.status == 0) {
                        handle.post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getApplicationContext(), "加载失败，请检查网络", Toast.LENGTH_SHORT).show();
                            }
                        });
                    } else {
                        TripContent res = GsonUtils.getInstance().fromJson(calendarContent, TripContent.class);
                        content = res.data;
                        handle.post(new Runnable() {
                            @Override
                            public void run() {

                                tv_pay_int_out.setText("行程收入为：" + content.income + "元，行程支出为：" + content.payout + "元");

                                // content.city holds an id, turned into a city name through the
                                // local database lookup in DbUtil.
                                tv_city.setText(DbUtil.getInstance().getCityNameFromID(content.city, getApplicationContext()));
                                et_add_content.setText(content.content);
                                // The type label comes from the intent, not from the loaded
                                // detail.
                                tv_type.setText(typeName);

                                tv_start_time.setText(getDateString(content.start_time));
                                tv_end_time.setText(getDateString(content.end_time));
                                et_title.setText(content.title);
                                LogUtils.i("ShowTripActivity: 收支 数据为：" + " income:" + content.income + "  ,payout:" + content.payout);

                                // type is a string of digit codes, each checked by substring.
                                // Labels are always appended in the fixed order 0 to 6, whatever
                                // order the digits arrive in; for example "20" gives " 1分钟 十分钟". A
                                // null or empty type shows "无" without the prefix.
                                String type = content.type;
                                String remind = "提醒方式为：";
                                if (content.type == null || content.type.equals("")) {
                                    remind = "无";
                                } else {
                                    if (type.contains("0")) {
                                        remind = remind + " 1分钟";
                                    }
                                    if (type.contains("1")) {
                                        remind = remind + " 五分钟";
                                    }
                                    if (type.contains("2")) {
                                        remind = remind + " 十分钟";
                                    }
                                    if (type.contains("3")) {
                                        remind = remind + " 半小时";
                                    }
                                    if (type.contains("4")) {
                                        remind = remind + " 1小时";
                                    }
                                    if (type.contains("5")) {
                                        remind = remind + " 三小时";
                                    }
                                    if (type.contains("6")) {
                                        remind = remind + " 一天";
                                    }
                                }
                                //超长字符串处理
                                if (remind.length() >= 15) {
                                    tv_trip_remind.setSingleLine();
                                    tv_trip_remind.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                                    tv_trip_remind.setMarqueeRepeatLimit(10);
                                    tv_trip_remind.setGravity(Gravity.CENTER_VERTICAL);
                                }
                                tv_trip_remind.setText(remind);


                                // Same 6-character prefix as the reminder line, so the marquee
                                // switch below fires once the matched names and commas reach 9
                                // characters.
                                String teamPer = "提示成员有：";
                                // With no user ids the member line is blanked and isAll keeps its
                                // true value.
                                if (content.user_ids == null || content.user_ids.equals("")) {
                                    tv_remind_per.setText("");
                                } else {
                                    boolean isFirst = true;
                                    // Names follow team-list order, joined by commas, and each
                                    // member is matched as a whole comma-separated id in user_ids.
                                    // Any unmatched member clears isAll, which is passed to the
                                    // editor.
                                    for (Team.Member mb : list) {
                                        // Padding both strings with commas stops partial matches:
                                        // with user_ids "11,12", member id 1 is tested as ",1,"
                                        // against ",11,12," and does not match.
                                        if (("," + content.user_ids + ",").contains("," + mb.user_id + ",")) {
                                            if (isFirst) {
                                                teamPer = teamPer + mb.rname;
                                                isFirst = false;
                                            } else {
                                                teamPer = teamPer + ",";
                                                teamPer = teamPer + mb.rname;
                                            }
                                        } else {
                                            isAll = false;
                                        }
                                    }
                                    //超长字符串处理
                                    if (teamPer.length() >= 15) {
                                        tv_remind_per.setSingleLine();
                                        tv_remind_per.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                                        tv_remind_per.setMarqueeRepeatLimit(10);
                                        tv_remind_per.setGravity(Gravity.CENTER_VERTICAL);
                                    }
                                    // When no member matches, only the prefix is shown.
                                    tv_remind_per.setText(teamPer);
                                }

                            }
                        });
                    }
                }
            }
        }.start();

    }

    /**
     * 获得行事日历任务的二级类型名称
     */
    private String findTypeSecondNameFromID(String type_id) {
        // Reads content, so it only gives a name once the detail load has set that field.
        String nam = DbUtil.getInstance().getTypeNameSecondFromID(content.type_id, getApplicationContext());
        return nam;
    }

    private void getTypeList() {
        new Thread() {
            private List<Type> low;

            @Override
            public void run() {
            }
        }.start();
    }

    /**
     * 返回格式化时间
     */
    private String getDateString(String time) {
        // time is a Unix timestamp in seconds, scaled to milliseconds; a null or non-numeric value
        // throws NumberFormatException. Fields use the device time zone; only the minutes are
        // zero-padded, so 9:05 renders as "9:05".
        long start = Long.parseLong(time) * 1000;
        Date data = new Date(start);// 秒级时间戳转为毫秒
        // Date's deprecated getters count years from 1900 and months from 0, hence the +1900 and
        // +1.
        String year = (data.getYear() + 1900) + "";
        String month = (data.getMonth() + 1) + "";
        String day = data.getDate() + "";
        String hour = data.getHours() + "";
        String min = Utils.LeftPad_Tow_Zero(data.getMinutes());
        // Month, day and hour are not padded, so the result's length varies; two spaces separate
        // the date from the time.
        String str_date = year + "年" + month + "月" + day + "日" + "  " + hour + ":" + min;

        return str_date;
    }

    private void setView() {
        // Binds the detail views once, before the load starts, so the posted runnable finds them
        // set.
        tv_pay_int_out = (TextView) findViewById(R.id.tv_pay_int_out);
        tv_type = (TextView) findViewById(R.id.tv_type);
        tv_remind_per = (TextView) findViewById(R.id.tv_remind_per);
        //设置滑动
        tv_remind_per.setMovementMethod(ScrollingMovementMethod.getInstance());

        tv_trip_remind = (TextView) findViewById(R.id.tv_trip_remind);
        //设置滑动
        tv_trip_remind.setMovementMethod(ScrollingMovementMethod.getInstance());

        tv_city = (TextView) findViewById(R.id.tv_city);
        et_title = (TextView) findViewById(R.id.et_title);
        tv_start_time = (TextView) findViewById(R.id.tv_start_time);
        tv_end_time = (TextView) findViewById(R.id.tv_end_time);
        et_add_content = (TextView) findViewById(R.id.et_add_content);
        // Each tap starts its own delete request for calendar_id on a new thread.
        btn_de = (Button) findViewById(R.id.btn_trip_dele);

        //删除行程
        btn_de.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Thread() {
                    @Override
                    public void run() {
                        // The UI step runs once the delete call returns. On success the caller
                        // receives RESULT_OK with the "sexy" extra and this screen closes.
                        String result = ServiceInter.getInstance().delAuctionCalendar(RunMainActivity.getCurrent_Dangqi_id(), calendar_id, MyApplication.userInfo.getUser_id(), MyApplication.userInfo.getUser_token());
                        // Parsed off the UI thread and made final so the posted runnable can read
                        // it.
                        final RequestState resu = GsonUtils.getInstance().fromJson(result, RequestState.class);
                        handle.post(new Runnable() {
                            @Override
                            public void run() {
                                // On failure the screen stays open, so the user can tap delete
                                // again.
                                if (resu == null || resu.status == 0) {
                                    Toast.makeText(getApplicationContext(), "删除失败，请检查网络", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                Intent intent = new Intent();
                                intent.putExtra("sexy", "女");
                                setResult(RESULT_OK, intent);
                                finish();
                            }
                        });
                    }
                }.start();
            }
        });
    }

    //设置标题头
    private void setHeader() {
        tv_header_center = (TextView) findViewById(R.id.tv_header_center);
        tv_header_left = (TextView) findViewById(R.id.tv_header_left);
        tv_header_right = (TextView) findViewById(R.id.tv_header_right);

        iv_header_left = (ImageButton) findViewById(R.id.iv_header_left);
        iv_header_right = (ImageView) findViewById(R.id.iv_header_right);

        // Left padding becomes 20 px; the other three sides keep their current padding.
        tv_header_left.setPadding(20, tv_header_left.getPaddingTop(), tv_header_left.getPaddingRight(), tv_header_left.getPaddingBottom());
        tv_header_left.setText("取消");
        tv_header_right.setText("编辑");
        tv_header_center.setText("详细行程");
        // The image header buttons are hidden; the text ones act as cancel and edit.
        iv_header_right.setVisibility(View.GONE);
        iv_header_left.setVisibility(View.GONE);

        //左头部按钮
        tv_header_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doBack();
            }
        });

        //跳转到编辑界面
        tv_header_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops rapid taps from opening the editor twice. The flag stays set until the
                // editor returns.
                if (!isClicked) {
                    isClicked = true;
                    Intent intent = new Intent(ShowTripActivity.this, CreateTripActivity.class);
                    //把当前行程内容、类型名和是否全员提醒传给编辑界面
                    intent.putExtra("content", content);
                    intent.putExtra("type_name", typeName);
                    intent.putExtra("isAll", isAll);
                    // TRIP_EDITOR_SEC is the request code matched in onActivityResult.
                    startActivityForResult(intent, TRIP_EDITOR_SEC);
                    overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                }
            }
        });
    }

    /*
     * 返回
     */
    public void doBack() {
        // Only finishes; no result is set, so the caller receives RESULT_CANCELED.
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result frees the edit button; only RESULT_OK is handled further. A successful edit
        // is forwarded as RESULT_OK and this screen closes, so the caller reloads instead of
        // showing stale detail.
        isClicked = false;
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case TRIP_EDITOR_SEC:
                    Log.d("onActivityResultR", "-------------00000");
                    // The forwarded result carries no extras, unlike the delete result.
                    Intent intent = new Intent();
                    setResult(RESULT_OK, intent);
                    finish();
                    break;
                default:
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }


    /**
     * Request code for the editor; it is a static final int so it can serve as a case label.
     */
    public static final int TRIP_EDITOR_SEC = 90;
}
