/*
 * Loads the item types and the calendar entries for the current group and hands both to
 * RunMainActivity.updataAll. setCurrentData cuts currentDate back to the start of its day to get
 * start_time in seconds. It then fetches the type list on a plain thread into low and posts
 * getInformation to the UI thread. getInformation turns low into an id-to-name map, fetches the
 * calendar list in an AsyncTask keyed by start_time, and groups the items under their date keys in
 * server order. Because start_time and low are both set by setCurrentData, that method is meant to
 * run before getInformation.
 */
package com.cyvevo.udangqi.youdangqi.network;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.cyvevo.udangqi.youdangqi.RunMainActivity;
import com.cyvevo.udangqi.youdangqi.base.MyApplication;
import com.cyvevo.udangqi.youdangqi.entity.AllType;
import com.cyvevo.udangqi.youdangqi.entity.ListItemInfo;
import com.cyvevo.udangqi.youdangqi.entity.RequestState;
import com.cyvevo.udangqi.youdangqi.entity.TypeDetail;
import com.cyvevo.udangqi.youdangqi.entity.XingChengAll;
import com.cyvevo.udangqi.youdangqi.interfaces.UpListViewListener;
import com.cyvevo.udangqi.youdangqi.service.ServiceInter;
import com.cyvevo.udangqi.youdangqi.utils.GsonUtils;
import com.cyvevo.udangqi.youdangqi.utils.LogUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class InformationFragment {
    private ProgressBar proBar;
    /**
     * Holds the timestamp of currentDate in milliseconds as it was before setCurrentData clears
     * its time of day.
     */
    private long currentGridDate;
    private Date currentDate;
    private RunMainActivity runMainActivity;
    /**
     * Type list from the server; it stays null if the request or parsing fails, and getInformation
     * then builds an empty map.
     */
    private ArrayList<TypeDetail> low;
    /**
     * Raw map from type id to type name, rebuilt on each getInformation call and passed to
     * updataAll.
     */
    private HashMap map;
    private UpListViewListener upListViewListener;
    /**
     * Start of currentDate's day as Unix time in whole seconds, kept as text.
     */
    private String start_time;

    public InformationFragment(RunMainActivity runMainActivity, Date currentDate, ProgressBar proBar) {
        this.runMainActivity = runMainActivity;
        this.proBar = proBar;
        this.currentDate = currentDate;
        upListViewListener = runMainActivity;

    }

    public void setCurrentData() {
        Log.d("initListViewName", ";;;;;;;;;;;;;;11111");
        // Must be read before the next lines, since setHours and the calls after it change the
        // Date object the caller passed in, not a copy.
        currentGridDate = currentDate.getTime();
        Calendar calCalendar = Calendar.getInstance();
        currentDate.setHours(0);
        currentDate.setMinutes(0);
        currentDate.setSeconds(0);
        calCalendar.setTime(currentDate);
        String time = calCalendar.getTimeInMillis() + "";
        // Dropping the last three digits turns milliseconds into seconds by truncation:
        // "1234567890123" becomes "1234567890". The milliseconds are not cleared above, and this
        // truncation removes them.
        start_time = time.substring(0, time.length() - 3);
        // The type request runs off the UI thread. getInformation is posted back to the UI thread
        // because the AsyncTask it creates and the view updates in its onPostExecute belong there.
        new Thread() {
            @Override
            public void run() {
                String typeList = ServiceInter.getInstance().getTypeList(RunMainActivity.getCurrent_Dangqi_id(), MyApplication.userInfo.getUser_id(), MyApplication.userInfo.getUser_token());
                // A null response or a parse failure is only printed and leaves low unchanged;
                // getInformation still runs afterwards.
                try {
                    AllType result = GsonUtils.getInstance().fromJson(typeList, AllType.class);
                    low = result.data;
                    Log.d("initListViewName", ";;;;;;;;;;;;;;00000" + low);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                runMainActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getInformation();
                    }
                });
            }
        }.start();

    }

    public void getInformation() {
        Log.d("initListViewName", ";;;;;;;;;;;;;;");
        map = new HashMap();
        if (low != null) {
            for (int i = 0; i < low.size(); i++) {
                Log.d("initListViewName", ";;;;;;;;;;;;;;............" + "00000");
                // A repeated type id overwrites the name stored for it earlier.
                map.put(low.get(i).getType_id(), low.get(i).getType_name());
                Log.d("initListViewName", ";;;;;;;;;;;;;;............" + "111111");
            }
        }
        // LinkedHashMap keeps the server's order of date keys, so the converted list follows that
        // order. A repeated key replaces its earlier items but keeps its first position.
        final LinkedHashMap<String, List<XingChengAll.AllItem>> mapAllItem = new LinkedHashMap<>();
        new AsyncTask<String, String, String>() {
            private List<XingChengAll.XingChengItem> list_data;
            private List<ListItemInfo<XingChengAll.AllItem>> mAllTitle;

            @Override
            protected String doInBackground(String... params) {
                String result_xingcheng = ServiceInter.getInstance().getAuctionCalendarListAll(MyApplication.userInfo.getUser_id(), RunMainActivity.getCurrent_Dangqi_id(), "0", "100", start_time, MyApplication.userInfo.getUser_token());
                return result_xingcheng;
            }

            @Override
            protected void onPostExecute(String result) {

                // The progress bar is hidden whatever the outcome.
                proBar.setVisibility(View.GONE);
                LogUtils.i(result);
                // A null parse result is shown as a network-failure toast. Status 0 and status 2
                // are only logged, and any other status is treated as success.
                RequestState resul = GsonUtils.getInstance().fromJson(result, RequestState.class);
                if (resul == null) {
                    Toast.makeText(runMainActivity, "网络连接失败", Toast.LENGTH_SHORT).show();
                } else {
                    if (resul.status == 0) {
                        LogUtils.i("请求行程列表失败");
                    } else {
                        if (resul.status == 2) {
                            LogUtils.i("你不是该团队的成员，无权利请求！");
                        } else {
                            XingChengAll xingChengAll = GsonUtils.getInstance().fromJson(result, XingChengAll.class);
                            list_data = xingChengAll.data.auctionCalendars;
                            if (list_data != null) {
                                for (int i = 0; i < list_data.size(); i++) {
                                    String mDateTitle = list_data.get(i).getKey();
                                    mapAllItem.put(mDateTitle, list_data.get(i).getValue());
                                    // Converts the whole map built so far on every pass; only the
                                    // result of the last pass is used.
                                    mAllTitle = ListItemInfo.convert(mapAllItem);
                                    Log.d("information", "---------------------" + "00000");
                                }
                                // This is reached only with non-null list data. An empty list
                                // passes a null mAllTitle.
                                runMainActivity.updataAll(mAllTitle, map);
                            }
                            if (list_data == null) {

                            }
                        }
                    }
                }
            }
        }.execute("");

    }
    public List getListItem(){
        // Returns data, which nothing in this class fills, so the list stays empty.
        return data;
    }
    List<ListItemInfo<XingChengAll.AllItem>> data=new ArrayList<>();


}
