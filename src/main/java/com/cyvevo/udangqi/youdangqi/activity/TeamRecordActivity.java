/*
 * Shows the team's log records for the current dangqi id in a pull-to-refresh list. onCreate sets
 * up the header, then setView starts the first load on a worker thread and configures the list;
 * each pull in either direction calls setDataRefresh, which repeats the same request. Every load
 * parses the response into Record on its own thread and posts the result to the Handler created
 * with the activity, where the adapter field is created or updated. The first load always makes a
 * new adapter, while a refresh makes one only if none exists yet and otherwise replaces its data.
 */
package com.cyvevo.udangqi.youdangqi.activity;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cyvevo.udangqi.R;
import com.cyvevo.udangqi.youdangqi.RunMainActivity;
import com.cyvevo.udangqi.youdangqi.adapter.RecordAdapter;
import com.cyvevo.udangqi.youdangqi.base.BaseActivity;
import com.cyvevo.udangqi.youdangqi.base.MyApplication;
import com.cyvevo.udangqi.youdangqi.entity.Record;
import com.cyvevo.udangqi.youdangqi.service.ServiceInter;
import com.cyvevo.udangqi.youdangqi.utils.GsonUtils;
import com.cyvevo.udangqi.youdangqi.utils.LogUtils;

public class TeamRecordActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ListView> {

    static final String TAG = "TeamRecordActivity";
    /**
     * Null until a load succeeds; only assigned on the main thread, inside posted runnables.
     */
    private RecordAdapter adapter;

    private PullToRefreshListView lv_expand_list;

    private TextView tv_team_record;
    private TextView tv_header_center;
    private TextView tv_header_left;
    private TextView tv_header_right;

    private ImageView iv_header_left;

    private ImageView iv_header_right;

    private ImageView iv_title;
    /**
     * Created with the activity on the main thread, so posted runnables run there and may touch
     * the list.
     */
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_record);

        setHeader();
        setView();
    }

    private void setView() {
        tv_team_record = (TextView) findViewById(R.id.tv_team_record);
        new Thread() {
            @Override
            public void run() {
                // Sends the fixed arguments "0" and "50" with the current dangqi id and the user's
                // id and token; setDataRefresh sends the identical request.
                final String response = ServiceInter.getInstance().getTeamReviewAndLog(MyApplication.userInfo.getUser_id(), RunMainActivity.getCurrent_Dangqi_id(), "0", "50", MyApplication.userInfo.getUser_token());
                // A null result means the request or its parse failed.
                final Record resul = GsonUtils.getInstance().fromJson(response, Record.class);
                Log.d("TeamRecordActivity", String.valueOf(response));
                LogUtils.i("TeamRecordActivity:" + resul);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A failed request (resul null) leaves the list empty; a pull loads it again.
                        if (resul == null) return;
                        LogUtils.i("TeamRecordActivity:" + resul.data);
                        // Creates the adapter that setDataRefresh later updates; a refresh that
                        // ends before this load makes one itself.
                        adapter = new RecordAdapter(getApplicationContext(), resul.data);
                        lv_expand_list.setAdapter(adapter);
                        lv_expand_list.onRefreshComplete();

                        Log.d("refreshComplete", "-" + String.valueOf(resul));
                    }
                });
            }
        }.start();


        // Assigned after the load thread starts, yet the load's UI step still sees it: that step
        // is posted to the main thread and cannot run until onCreate returns.
        lv_expand_list = (PullToRefreshListView) findViewById(R.id.lv_expand_list);
        String[] ss = new String[]{
                "Abbaye de Belloc", "Abbaye du Mont des Cats", "Abertam", "Abondance", "Ackawi",
                "Acorn", "Adelost", "Affidelice au Chablis", "Afuega'l Pitu", "Airag",
                "Airedale", "Aisy Cendre", "Allgauer Emmentaler", "Alverca", "Ambert",
                "American Cheese",
        };
        // No dividers and a transparent selector, so rows draw no separator lines or press
        // highlight.
        lv_expand_list.getRefreshableView().setDivider(null);
        lv_expand_list.getRefreshableView().setSelector(android.R.color.transparent);
        lv_expand_list.setOnRefreshListener(this);
        //设置刷新模式, 可上拉可下拉
        lv_expand_list.setMode(PullToRefreshBase.Mode.BOTH);
        //上拉提示
        lv_expand_list.getLoadingLayoutProxy(false, true).setPullLabel("上拉刷新...");
        //刷新等待提示
        lv_expand_list.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在载入...");
        //松开提示
        lv_expand_list.getLoadingLayoutProxy(false, true).setReleaseLabel("放开以刷新...");

        //设置刷新监听
        lv_expand_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

                setDataRefresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up reloads the whole list, just like pull-down, instead of appending.
                setDataRefresh();
                Log.d("TeamRecordActivitysetDataRefresh", "11111111111111");
            }
        });
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // Ends the refresh state at once, without loading anything.
        lv_expand_list.onRefreshComplete();
    }

    //标题头部布局
    private void setHeader() {
        tv_header_center = (TextView) findViewById(R.id.tv_header_center);
        tv_header_left = (TextView) findViewById(R.id.tv_header_left);
        tv_header_right = (TextView) findViewById(R.id.tv_header_right);

        iv_header_left = (ImageButton) findViewById(R.id.iv_header_left);
        iv_header_right = (ImageView) findViewById(R.id.iv_header_right);

        // The header has text and image back buttons and a centred title, with both right-side
        // controls hidden.
        tv_header_left.setText("返回");
        tv_header_right.setVisibility(View.GONE);
        tv_header_center.setText("团队日志");
        iv_header_right.setVisibility(View.GONE);

        //左头部按钮
        iv_header_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doBack();
            }
        });
        //左头部文字
        tv_header_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doBack();
            }
        });
    }

    /**
     * 	返回
     */
    public void doBack() {
        finish();
        // Set right after finish so the exit uses the slide-back animation.
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    /**
     * Replaces the adapter's data and ends the refresh spinner on the UI thread. Before the initial
     * load has made the adapter, it makes it as that load does; a failed request keeps the rows.
     */
    protected void setDataRefresh() {
        new Thread() {
            @Override
            public void run() {
                final String response = ServiceInter.getInstance().getTeamReviewAndLog(MyApplication.userInfo.getUser_id(), RunMainActivity.getCurrent_Dangqi_id(), "0", "50", MyApplication.userInfo.getUser_token());
                final Record resul = GsonUtils.getInstance().fromJson(response, Record.class);
                LogUtils.i("TeamRecordActivity:" + resul);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (resul != null && adapter == null) {
                            adapter = new RecordAdapter(getApplicationContext(), resul.data);
                            lv_expand_list.setAdapter(adapter);
                        } else if (resul != null) {
                            adapter.setData(resul.data);
                        }
                        // Runs even when resul is null, so a failed pull does not leave the
                        // spinner showing.
                        lv_expand_list.onRefreshComplete();
                    }
                });
            }
        }.start();
    }

}
