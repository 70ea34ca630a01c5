/*
 * Confirms one of three team actions, chosen by the select code from TeamManagementActivity:
 * transfer management (ZYGL), remove a member (REMOVE), or dissolve the group (REMOVETU). Before
 * the user presses confirm, the caller must call the matching setter (setUserId, setUserRm or
 * setRemoveTu), because onClick reads the list, position and ids they store. On confirm, the
 * dialog refuses when the current user is a level "1" member, then dismisses and sends the request
 * on a new thread. On status 1, it posts the local list change through the handler, so that the
 * list and adapter change on the handler's thread.
 */
package com.cyvevo.udangqi.youdangqi.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.cyvevo.udangqi.R;
import com.cyvevo.udangqi.youdangqi.RunMainActivity;
import com.cyvevo.udangqi.youdangqi.activity.TeamManagementActivity;
import com.cyvevo.udangqi.youdangqi.adapter.TeamManageAdapter;
import com.cyvevo.udangqi.youdangqi.base.MyApplication;
import com.cyvevo.udangqi.youdangqi.entity.Team;
import com.cyvevo.udangqi.youdangqi.entity.ZhuanYi;
import com.cyvevo.udangqi.youdangqi.service.ServiceInter;
import com.cyvevo.udangqi.youdangqi.utils.DensitiyUtil;
import com.cyvevo.udangqi.youdangqi.utils.GsonUtils;
import com.cyvevo.udangqi.youdangqi.utils.T;

import java.util.List;

public class ConfirmDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private TeamManageAdapter adapter;
    private String user_id;
    private String user_entertainers_id;
    private List<Drawable> photos;//图片
    private View.OnClickListener leftListener;
    private View.OnClickListener rightListener;
    /**
     * Selects the action and its message; it is compared against the TeamManagementActivity
     * constants.
     */
    private int select;
    /**
     * Index in list of the member being acted on.
     */
    int position;
    /**
     * The last parsed server reply; it is written on the worker thread and read again inside
     * notifyData's posted runnable.
     */
    private ZhuanYi zhyanyi;
    /**
     * Every change to list and adapter goes through this handler rather than the worker thread.
     */
    private Handler handler;
    private Team.Member mMember;
    /**
     * The acting user, matched against member user_ids to look up their level.
     */
    private String current_user_id;
    private List<Team.Member> list;
    private String entertainers_id;

    public ConfirmDialog(Context context, int select, TeamManageAdapter adapter, Handler handler) {
        super(context);
        this.handler = handler;
        this.adapter = adapter;
        this.context = context;
        this.select = select;
        Window window = getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setBackgroundDrawable(new ColorDrawable(0));
        // Touching outside does not close the dialog, so the two buttons are the way to leave it.
        setCanceledOnTouchOutside(false);
        View view = View.inflate(context, R.layout.dialog_confirm, null);
        int w = (int) (DensitiyUtil.getScreenWidth(context) * 0.7f);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(w, ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(view, lp);
        initView(view);
    }

    private void initView(View view) {
        TextView mTvMessage = (TextView) view.findViewById(R.id.tv_message);
        TextView mTvLeft = (TextView) view.findViewById(R.id.tv_left);
        TextView mTvRight = (TextView) view.findViewById(R.id.tv_right);
        // A select value other than these three leaves the layout's own message text unchanged.
        if (select == TeamManagementActivity.REMOVETU) {
            mTvMessage.setText("解散本档期群后数据不可恢复,是否确定解散");
        }
        if (select == TeamManagementActivity.ZYGL) {
            mTvMessage.setText("转移管理");
        }
        if (select == TeamManagementActivity.REMOVE) {
            mTvMessage.setText("移除成员");
        }
        mTvLeft.setOnClickListener(this);
        mTvRight.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_left:
                dismiss();
                break;
            case R.id.tv_right:
                // list.get throws if position is outside the list.
                mMember = list.get(position);
                // 当前用户为普通成员(level 1)时无权操作
                for (int i = 0; i < list.size(); i++) {
                    // Example: for a member {user_id "7", level "1"} with current_user_id "7", the
                    // dialog shows the message, closes, and sends no request.
                    if (list.get(i).user_id.equals(current_user_id) && list.get(i).level.equals("1")) {
                        T.showMessage(context, "您不是管理员，无法进行操作");
                        dismiss();
                        return;
                    }
                }
                // Only logs each level and has no effect on the outcome.
                for (int i = 0; i < list.size(); i++) {
                    Log.d("setUserId",list.get(i).level);
                }
                // Dismissing before the thread starts closes the dialog at once, while the request
                // is still running.
                dismiss();
                if (select == TeamManagementActivity.ZYGL) {
                    // The request runs off the UI thread; its result reaches the list only through
                    // notifyData.
                    new Thread() {
                        public void run() {
                            // Argument order: acting user, token, group-member id, then the target
                            // user.
                            String serviceString = ServiceInter.getInstance().set_manage(current_user_id,
                                    MyApplication.userInfo.getUser_token(), user_entertainers_id, user_id);
                            //修改数组问题
                            serviceString = serviceString.replace("\"data\":\"\"", "\"data\":[]");
                            zhyanyi = GsonUtils.getInstance().fromJson(serviceString, ZhuanYi.class);
                            // Status 1 means success and 5 means no permission; any other status
                            // gives no feedback.
                            if (zhyanyi.status == 1) {
                                notifyData();
                                T.showMessage(context, "转移管理成功");
                            }
                            if (zhyanyi.status == 5) {
                                T.showMessage(context, "您没有该权限");
                            }
                        }
                    }.start();
                }

                if (select == TeamManagementActivity.REMOVE) {
                    new Thread() {
                        public void run() {
                            // This call takes the group id from RunMainActivity and the acting
                            // user from MyApplication, not from current_user_id.
                            String serviceString = ServiceInter.getInstance().entertainers_delete(user_entertainers_id, RunMainActivity.getCurrent_Dangqi_id(), user_id, MyApplication.userInfo.getUser_id(), MyApplication.userInfo.getUser_token());
                            //修改数组问题
                            serviceString = serviceString.replace("\"data\":\"\"", "\"data\":[]");
                            zhyanyi = GsonUtils.getInstance().fromJson(serviceString, ZhuanYi.class);
                            if (zhyanyi.status == 1) {
                                notifyRemove();
                                T.showMessage(context, "移除团队成功");
                            }
                            if (zhyanyi.status == 5) {
                                T.showMessage(context, "您没有该权限");
                            }
                        }
                    }.start();
                }

                if (select == TeamManagementActivity.REMOVETU) {
                    new Thread() {
                        public void run() {
                            Log.d("teamanagement", "00000000000");
                            // Uses the entertainers_id and user_id stored by setRemoveTu.
                            String serviceString = ServiceInter.getInstance().entertainers_removetu(entertainers_id, user_id, MyApplication.userInfo.getUser_token());
                            //修改数组问题
                            serviceString = serviceString.replace("\"data\":\"\"", "\"data\":[]");
                            zhyanyi = GsonUtils.getInstance().fromJson(serviceString, ZhuanYi.class);
                            Log.d("teamanagement", zhyanyi.info);
                            if (zhyanyi.status == 1) {
                                notifyRemoveTu();
                                T.showMessage(context, "解散档期群成功");
                                Intent intent = new Intent();
                                // context must be an Activity; on success the host finishes with
                                // RESULT_OK and an empty intent.
                                Activity activity = (Activity) context;
                                activity.setResult(Activity.RESULT_OK, intent);
                                activity.finish();
                            }
                            if (zhyanyi.status == 5) {
                                T.showMessage(context, "您没有该权限");
                            }
                            // Only the dissolve action treats status 4 as a permission refusal.
                            if (zhyanyi.status == 4) {
                                T.showMessage(context, "您没有该权限");
                            }

                        }
                    }.start();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Setter for the transfer action; it leaves entertainers_id unchanged, since only the dissolve
     * action reads that field.
     */
    public void setUserId(int mPosition, String current_user_id, List<Team.Member> mList, String user_id, String user_entertainers_id) {
        this.position = mPosition;
        this.current_user_id = current_user_id;
        this.list = mList;
        this.user_id = user_id;
        this.user_entertainers_id = user_entertainers_id;
    }

    /**
     * Setter for the removal action. The list reference is shared, so notifyRemove edits the
     * caller's list directly.
     */
    public void setUserRm(int mPosition, List<Team.Member> mList, String user_entertainers_id, String entertainers_id, String user_id, String current_user_id) {
        this.user_entertainers_id = user_entertainers_id;
        this.user_id = user_id;
        this.position = mPosition;
        this.list = mList;
        this.entertainers_id = entertainers_id;
        this.current_user_id = current_user_id;
    }

    /**
     * Setter for the dissolve action; it leaves position and current_user_id as they were.
     */
    public void setRemoveTu(String entertainers_id, String user_id, List<Team.Member> mList) {
        this.user_id = user_id;
        this.entertainers_id = entertainers_id;
        this.list = mList;
    }

    /**
     * Swaps levels locally instead of reloading the list. The last member with level "2" becomes
     * "1", and the target becomes "2". Example: with [A level "2", B level "1"] and position 1, B
     * ends as "2" and A as "1".
     */
    private void notifyData() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Log.d("ConfirmDialog", zhyanyi.status + "--------1");
                Team.Member target = list.get(position);
                Team.Member admin = null;
                for (int i = 0; i < list.size(); i++) {
                    Log.d("ConfirmDialog", "member==" + list.get(i).level);
                    if (list.get(i).level.equals("2")) {
                        admin = list.get(i);
                        Log.d("ConfirmDialog", "member==" + admin);
                    }
                }
                target.level = "2";
                admin.level = "1";
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void notifyRemove() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Removes by the stored position, so the list must not have shifted since the
                // setter ran.
                list.remove(position);
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void notifyRemoveTu() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Dissolving empties the whole member list, and the adapter then shows no rows.
                list.clear();
                adapter.notifyDataSetChanged();
            }
        });
    }
}
