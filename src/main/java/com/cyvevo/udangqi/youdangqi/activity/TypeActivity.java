/*
 * Lets the user pick a schedule category and hands it back to the calling activity as the "type"
 * extra with RESULT_OK. onCreate binds the header and views, then starts background threads that
 * fill three lists: hot types from the service, common types from the local DbUtil store, and all
 * types from the local cache or from the service. Worker threads do the network and database calls
 * and post UI updates through the shared handler. That handler also accepts FRESH_NORMAL_GV
 * messages that append a type to the common grid. A search box looks a type up by name and offers
 * to mark it common, or to create it when nothing matches.
 */
package com.cyvevo.udangqi.youdangqi.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvevo.udangqi.R;
import com.cyvevo.udangqi.youdangqi.adapter.AllTypeAdapter;
import com.cyvevo.udangqi.youdangqi.adapter.HotTypeAdapter;
import com.cyvevo.udangqi.youdangqi.adapter.NormalTypeAdapter;
import com.cyvevo.udangqi.youdangqi.base.BaseActivity;
import com.cyvevo.udangqi.youdangqi.base.MyApplication;
import com.cyvevo.udangqi.youdangqi.entity.HotTypeJson;
import com.cyvevo.udangqi.youdangqi.entity.HotTypeJson.Type;
import com.cyvevo.udangqi.youdangqi.service.ServiceInter;
import com.cyvevo.udangqi.youdangqi.utils.DbUtil;
import com.cyvevo.udangqi.youdangqi.utils.GsonUtils;
import com.cyvevo.udangqi.youdangqi.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 类型activity
 */
public class TypeActivity extends BaseActivity {
    private GridView gv_hot_type;// 热门类型
    private GridView gv_normal_type;// 常用类型
    private ListView lv_allType;// 所有类型
    private List<HotTypeJson.Type> list_normal_type;// 常用类型
    private Button bt_search;
    private TextView tv_normalType;
    private TextView tv_hotType;
    private ImageView iv_hotType;
    private ImageView iv_normalType;

    /**
     * Static, so it is shared by every instance of this activity and readable from other classes.
     * Tapping the last common-grid cell toggles it, and it keeps its value across activity
     * instances in the same process.
     */
    public static boolean isdelete = false;// 删除模式
    private Button bt_new_type;// 新建类型
    private LinearLayout ly_type_search;
    private LinearLayout ly2;
    private TextView title;
    private TextView tv_setToNormal;
    /**
     * Parsed hot-type reply, written on a worker thread and read by the runnable that thread
     * posts; stays null when the request or parsing fails.
     */
    private HotTypeJson resul;
    /**
     * Kept as a field, so it keeps the last successful all-types reply between calls to
     * loadAllType.
     */
    private HotTypeJson allType_result;

    private TextView tv_header_center;

    private TextView tv_header_left;

    private ImageButton iv_header_left;

    private TextView tv_header_right;

    private ImageView iv_header_right;

    /**
     * Created only after the database read in setNormalGridView finishes, so it is null until that
     * posted runnable has run.
     */
    private NormalTypeAdapter  adapter_normal;
    private Animation toUpAnim;
    private Animation toDownAnim;

    /**
     * Backing list for lv_allType: either the cached types or the latest parsed reply.
     */
    List<HotTypeJson.Type> list;
    private Animation norToDownAn;
    private Animation norToUpAn;

    private EditText et_search;

    /**
     * Set to the cache size when loadAllType uses the cache instead of the network.
     */
    private int hasTypeNum = 0;// 已经得到的所有类型条数

    /**
     * Passed as the count with offset 0, so a network load asks for the first 20 types.
     */
    private int needLoadNum = 20;// 每次请求所有类型数据的个数

    /**
     * First match of the last name search, or null when that search found nothing; tv_setToNormal
     * marks this object as common.
     */
    private HotTypeJson.Type type;
    /**
     * Each flag means "the next tap shows the grid". Hot starts true, so the first tap shows it.
     * Common starts false, so the first tap hides it. The flags flip only in onAnimationEnd, so a
     * second tap during the rotation takes the same branch again.
     */
    private boolean isShowNormalType = false;
    private boolean isShowHotType = true;
    /**
     * Created during field initialization on the main thread, so it uses the main looper; every
     * runnable posted from a worker thread runs on the UI thread.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // msg.obj must be a HotTypeJson.Type, or the cast throws.
                case FRESH_NORMAL_GV:
                    HotTypeJson.Type ty = (HotTypeJson.Type) msg.obj;
                    addNormalAndFresh(ty);
                    break;

                default:
                    break;
            }
        }

        ;
    };

    public static final int FRESH_NORMAL_GV = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_type2);
        setHeader();
        setViews();
        loadDate();
        setNormalGridView();
        getAnimal();
    }

    /**
     * Reads the common types off the UI thread, then builds the adapter on the UI thread. A
     * ColorDrawable with color 0 is a transparent selector, so taps show no highlight.
     */
    private void setNormalGridView() {
        new Thread() {
            @Override
            public void run() {
                list_normal_type = DbUtil.getInstance().readTypeFromDb(
                        getApplicationContext());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        gv_normal_type.setSelector(new ColorDrawable(0));
                        adapter_normal = new NormalTypeAdapter(getApplicationContext(),
                                list_normal_type);
                        gv_normal_type
                                .setAdapter(adapter_normal);
                    }
                });
            }
        }.start();
    }

    /**
     * Starts two independent threads; the hot and all-types lists can arrive in either order.
     */
    private void loadDate() {
        loadHotType();
        loadAllType();
    }

    /**
     * Sends the logged-in user's id and token from MyApplication.userInfo; the raw reply is logged
     * before parsing.
     */
    private void loadHotType() {
        new Thread() {
            public void run() {
                String hotType = ServiceInter.getInstance()
                        .getHotAuctionCalendarType(MyApplication.userInfo.getUser_id(), MyApplication.userInfo.getUser_token());
                LogUtils.i("TypeActivity :   hotType is  " + hotType);
                try {
                    resul = GsonUtils.getInstance().fromJson(hotType,
                            HotTypeJson.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.i("TypeActivity :   hotType  解析错误");
                }

                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        gv_hot_type.setSelector(new ColorDrawable(0));
                        // A failed or unparseable reply leaves resul null and shows no hot types.
                        HotTypeAdapter adapter_hot = new HotTypeAdapter(
                                getApplicationContext(), resul == null ? null : resul.data);
                        gv_hot_type.setAdapter(adapter_hot);
                    }
                });
            }
        }.start();
    }

    /**
     * Also called when the common grid leaves delete mode, so it can run more than once per
     * activity.
     */
    private void loadAllType() {
        new Thread() {
            public void run() {
                list = DbUtil.getInstance().readAllTypeFromDb(
                        getApplicationContext());
                // More than 4 cached types counts as a usable cache and skips the network.
                // Otherwise the first needLoadNum (20) types from offset 0 are fetched and cached
                // as non-common; when that reply fails, the cached types are shown.
                if (list.size() > 4) {
                    hasTypeNum = list.size();
                } else {
                    String allType = ServiceInter.getInstance()
                            .getAllAuctionCalendarType(MyApplication.userInfo.getUser_id(), 0, needLoadNum, MyApplication.userInfo.getUser_token());

                    LogUtils.i("TypeActivity :   allType   is  " + allType);
                    Log.d("TypeActivity", String.valueOf(allType));
                    try {
                        allType_result = GsonUtils.getInstance().fromJson(allType,
                                HotTypeJson.class);
                        // If parsing yields null, reading .data throws and the catch skips the
                        // write, so nothing is cached.
                        DbUtil.getInstance().writeTypeToDb(getApplicationContext(),
                                allType_result.data, IS_NOT_NORMAL_TYPE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Because allType_result is a field, a failed reply after an earlier success
                    // shows the earlier result rather than the cache.
                    if (allType_result != null && allType_result.data != null)
                        list = allType_result.data;

                }
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        // The adapter receives the handler, so it can post FRESH_NORMAL_GV
                        // messages back to this activity.
                        AllTypeAdapter adapter_all = new AllTypeAdapter(
                                getApplicationContext(), list, handler);
                        lv_allType.setAdapter(adapter_all);
                    }
                });

            }

            ;
        }.start();

    }

    private void getAnimal() {
        toUpAnim = AnimationUtils.loadAnimation(this, R.anim.rotate1);
        LinearInterpolator lin = new LinearInterpolator();
        toUpAnim.setInterpolator(lin);

        toUpAnim.setAnimationListener(new AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // Clearing first removes the running rotation, so the icon is drawn plainly with
                // the new drawable.
                iv_hotType.clearAnimation();
                iv_hotType.setBackgroundResource(R.drawable.ico_sel_shang);
                isShowHotType = false;
            }
        });
        toDownAnim = AnimationUtils.loadAnimation(this, R.anim.rotate1);
        toDownAnim.setInterpolator(lin);

        toDownAnim.setAnimationListener(new AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                iv_hotType.clearAnimation();
                iv_hotType.setBackgroundResource(R.drawable.ico_nor_xia);
                isShowHotType = true;
            }
        });
        norToUpAn = AnimationUtils.loadAnimation(this, R.anim.rotate1);
        norToUpAn.setInterpolator(lin);
        norToUpAn.setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                iv_normalType.clearAnimation();
                iv_normalType.setBackgroundResource(R.drawable.ico_sel_shang);
                isShowNormalType = false;

            }
        });
        norToDownAn = AnimationUtils.loadAnimation(this,
                R.anim.rotate1);
        norToDownAn.setInterpolator(lin);

        norToDownAn.setAnimationListener(new AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                iv_normalType.clearAnimation();
                iv_normalType.setBackgroundResource(R.drawable.ico_nor_xia);
                isShowNormalType = true;
            }
        });

    }

    /**
     * Several listeners here refer to views looked up further down this method. That works because
     * they only run on a click, after setViews has returned.
     */
    private void setViews() {
        et_search = (EditText) findViewById(R.id.et_search);
        bt_search = (Button) findViewById(R.id.bt_search);

        bt_search.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Hides both result panels before the request, so an older result is not visible
                // while the new search runs.
                ly_type_search.setVisibility(View.GONE);
                ly2.setVisibility(View.GONE);
                // Read on the UI thread and captured as final, so the worker thread never touches
                // the EditText.
                final String name = et_search.getText().toString().trim();
                // Resets the mark button to its unmarked grey text before a new result can be
                // shown.
                tv_setToNormal.setText("其他");
                tv_setToNormal.setTextColor(0xff666666);
                tv_setToNormal.setText("+设为常用");
                new Thread() {
                    // Held on the thread object so the posted runnable can read what the worker
                    // parsed.
                    List<HotTypeJson.Type> dataList = null;

                    public void run() {
                        String result = ServiceInter.getInstance()
                                .getAuctionCalendarTypeByName(MyApplication.userInfo.getUser_id(),
                                        name);
                        LogUtils.i("TypeActivity  result of type info is :" + result);
                        try {
                            HotTypeJson type_result = GsonUtils
                                    .getInstance()
                                    .fromJson(result, HotTypeJson.class);
                            dataList = type_result.data;
                            // Search matches are cached as non-common; they become common only
                            // through tv_setToNormal.
                            if (dataList != null)
                                DbUtil.getInstance().writeTypeToDb(
                                        getApplicationContext(), dataList, IS_NOT_NORMAL_TYPE);// 1为常用
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        handler.post(new Runnable() {

                            @Override
                            public void run() {
                                // Only the first match is shown. An empty, failed or unparseable
                                // reply shows the ly2 panel instead and clears type.
                                if (dataList != null && !dataList.isEmpty()) {
                                    type = dataList.get(0);
                                    ly_type_search.setVisibility(View.VISIBLE);
                                    title.setText(type.name);
                                } else {
                                    ly2.setVisibility(View.VISIBLE);
                                    type = null;
                                }
                            }
                        });
                    }

                    ;
                }.start();
            }
        });

        tv_normalType = (TextView) findViewById(R.id.tv_normalType);
        tv_normalType.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // With isShowNormalType true, the tap shows the grid and starts norToUpAn, whose
                // end sets the flag false; the next tap then hides it.
                if (isShowNormalType) {// 此时应显示 点击收起分页
                    iv_normalType.startAnimation(norToUpAn);
                    tv_normalType.setText("点击收起常用分类");
                    gv_normal_type.setVisibility(View.VISIBLE);

                } else {
                    iv_normalType.startAnimation(norToDownAn);
                    tv_normalType.setText("点击显示常用分类");
                    gv_normal_type.setVisibility(View.GONE);
                }

            }
        });
        tv_hotType = (TextView) findViewById(R.id.tv_day);
        tv_hotType.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isShowHotType) {// 此时应显示 点击收起分页
                    iv_hotType.startAnimation(toUpAnim);
                    tv_hotType.setText("点击收起热门分类");
                    gv_hot_type.setVisibility(View.VISIBLE);

                } else {
                    iv_hotType.startAnimation(toDownAnim);
                    tv_hotType.setText("点击显示热门分类");
                    gv_hot_type.setVisibility(View.GONE);
                }

            }
        });
        // These lookups come after the listeners above but before any click, so the listeners find
        // them set.
        iv_hotType = (ImageView) findViewById(R.id.iv_hotType);// 显示 三角形是一直对应的
        iv_normalType = (ImageView) findViewById(R.id.iv_normalType);
        gv_normal_type = (GridView) findViewById(R.id.gv_normal_type);
        gv_hot_type = (GridView) findViewById(R.id.gv_hot_type);

        // Must follow the gv_normal_type and gv_hot_type lookups, because it attaches listeners to
        // both grids.
        setGridViewListener();
        lv_allType = (ListView) findViewById(R.id.lv_allType);
        // Tapping any type in the full list returns it to the caller and closes this screen.
        lv_allType.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                HotTypeJson.Type re_type = (HotTypeJson.Type) parent
                        .getItemAtPosition(position);
                Intent intent = new Intent();

                // putExtra only accepts this object if Type is Serializable or Parcelable.
                intent.putExtra("type", re_type);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        ly_type_search = (LinearLayout) findViewById(R.id.ly_type_search);
        ly2 = (LinearLayout) findViewById(R.id.ly2);
        title = (TextView) findViewById(R.id.title);
        tv_setToNormal = (TextView) findViewById(R.id.tv_setToNormal);
        // Runs on the UI thread and writes a one-element list flagged IS_NORMAL_TYPE. It updates
        // the label and the database but does not insert into the visible common grid.
        tv_setToNormal.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // 更改按钮文字为已标记, 并作为常用类型写入数据库
                tv_setToNormal.setText(type.name);
                tv_setToNormal.setTextColor(0xffbbbbbb);
                tv_setToNormal.setText("已标记");

                List<HotTypeJson.Type> list = new ArrayList<HotTypeJson.Type>();
                list.add(type);
                DbUtil.getInstance().writeTypeToDb(
                        getApplicationContext(), list, IS_NORMAL_TYPE);

            }
        });
        bt_new_type = (Button) findViewById(R.id.bt_new_type);
        // j and t belong to the listener object, so t is shared across clicks. The posted runnable
        // reads the t built by that click's worker.
        bt_new_type.setOnClickListener(new OnClickListener() {
            HotTypeJson j = new HotTypeJson();
            HotTypeJson.Type t;

            @Override
            public void onClick(View v) {
                new Thread() {
                    public void run() {
                        // Registers the trimmed search text as a new type for the current user;
                        // the server reply supplies its id.
                        String str_ = ServiceInter.getInstance().addAuctionCalendarType(MyApplication.userInfo.getUser_id(), et_search.getText().toString().trim());
                        NewTypeJson resul = GsonUtils.getInstance().fromJson(str_, NewTypeJson.class);
                        LogUtils.i("TypeActivity   addAuctionCalendarType  result is: " + str_);
                        // A failed request or a refusal (no data) adds nothing.
                        if (resul == null || resul.data == null)
                            return;
                        List<HotTypeJson.Type> list = new ArrayList<HotTypeJson.Type>();

                        // Type is an inner class of HotTypeJson, so it needs an enclosing
                        // instance; j supplies it.
                        t = j.new Type();
                        t.auction_calendar_type_id = resul.data.auction_calendar_type_id;
                        // The text is read again here on the worker thread. An edit made after the
                        // click changes the stored name.
                        t.name = et_search.getText().toString().trim();
                        list.add(t);
                        // 1 数据库保存并加常用标记 2 常用数据 item底部增加一条
                        DbUtil.getInstance().writeTypeToDb(
                                getApplicationContext(), list, IS_NORMAL_TYPE);

                        // The grid change must run on the UI thread, so it is posted. ly2 is
                        // hidden because a match now exists.
                        handler.post(new Runnable() {

                            @Override
                            public void run() {
                                ly2.setVisibility(View.GONE);
                                addNormalAndFresh(t);
                            }
                        });

                    }

                    ;
                }.start();
            }
        });

    }

    /**
     * On the common grid, the last cell toggles delete mode, and leaving delete mode reloads the
     * full list. In delete mode any other cell removes that type. Outside delete mode a tap
     * returns the type to the caller. Example with 5 cells: tapping position 4 toggles the mode;
     * in delete mode, tapping 2 removes list_normal_type[2] and clears its common flag in the
     * database.
     */
    private void setGridViewListener() {
        gv_normal_type.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Read before any removal, so the database update below receives the removed item.
                HotTypeJson.Type sort = (Type) parent
                        .getItemAtPosition(position);
                if (position == parent.getCount() - 1) {//底部
                    if (isdelete) {
                        isdelete = false;
                        loadAllType();
                    } else {
                        isdelete = true;
                    }

                    // Refreshes the grid after the mode changes so every cell is redrawn.
                    adapter_normal.notifyDataSetChanged();
                } else if (isdelete) {
                    // The list and the database are updated separately: the list here on the UI
                    // thread, the database right after.
                    list_normal_type.remove(position);
                    adapter_normal.notifyDataSetChanged();
                    DbUtil.getInstance().updateIf_Is_NormalT(getApplicationContext(), sort, IS_NOT_NORMAL_TYPE);

                } else {
                    HotTypeJson.Type re_type = (HotTypeJson.Type) parent
                            .getItemAtPosition(position);
                    Intent intent = new Intent();

                    intent.putExtra("type", re_type);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });

        // Hot types are only picked, never edited; a tap returns the type with RESULT_OK.
        gv_hot_type.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                HotTypeJson.Type re_type = (HotTypeJson.Type) parent
                        .getItemAtPosition(position);
                Intent intent = new Intent();

                intent.putExtra("type", re_type);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

    }

    /**
     * Inserting at size()-1 keeps the current last element last. Example: with 3 items the new
     * type goes to index 2 and the old index-2 item moves to 3, so the grid's last cell still
     * holds the same item.
     */
    private void addNormalAndFresh(HotTypeJson.Type type) {
        // 类型add到常用type末项之前且刷新列表
        list_normal_type.add(list_normal_type.size() - 1, type);

        adapter_normal.notifyDataSetChanged();
    }

    /**
     * Only the left header text gets a click handler, and it acts as back. The right "完成" text has
     * no listener here.
     */
    private void setHeader() {
        tv_header_center = (TextView) findViewById(R.id.tv_header_center);
        tv_header_left = (TextView) findViewById(R.id.tv_header_left);
        tv_header_right = (TextView) findViewById(R.id.tv_header_right);
        iv_header_left = (ImageButton) findViewById(R.id.iv_header_left);
        iv_header_right = (ImageView) findViewById(R.id.iv_header_right);

        tv_header_left.setText("新建行程");
        tv_header_right.setText("完成");
        tv_header_center.setText("行程类别");
        iv_header_right.setVisibility(View.GONE);

        tv_header_left.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                doBack();
            }
        });
    }

    /**
     * Finishes without setResult, so the caller receives RESULT_CANCELED and no type.
     */
    public void doBack() {
        finish();
    }

    /**
     * Flags passed to DbUtil.writeTypeToDb and updateIf_Is_NormalT to mark a stored type as
     * ordinary (0) or common (1).
     */
    public static final int IS_NOT_NORMAL_TYPE = 0;// 普通类型
    public static final int IS_NORMAL_TYPE = 1;// 常用类型
}
