/*
 * Feeds a ListView with trip entries, reusing row views through a holder kept in each view's tag.
 * The adapter works on the same List object it was given: setData empties and refills it in place
 * and then notifies observers, while setList swaps the reference without notifying. getView picks
 * one of two layouts. A list holding a single entry without an rname gets a tappable placeholder
 * that opens trip creation. Otherwise each entry gets a trip row showing city, title, start and
 * end clock times, rname, shortened content and a colour bar keyed by type id.
 */
package com.cyvevo.udangqi.youdangqi.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvevo.udangqi.R;
import com.cyvevo.udangqi.youdangqi.RunMainActivity;
import com.cyvevo.udangqi.youdangqi.activity.CreateTripActivity;
import com.cyvevo.udangqi.youdangqi.base.MyApplication;
import com.cyvevo.udangqi.youdangqi.entity.XingCheng;
import com.cyvevo.udangqi.youdangqi.interfaces.UpListViewListener;

import java.util.Date;
import java.util.List;

public class XingchengAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * Shared with the caller, not copied; setData mutates it, so it must be a mutable list.
     */
    private List<XingCheng.XingChengDetail> list;
    public void setList(List<XingCheng.XingChengDetail> list) {
        this.list = list;
    }

    /**
     * Must be a RunMainActivity that also implements UpListViewListener whenever the placeholder
     * row can be tapped, since its click handler casts it to both.
     */
    Context context;
    public XingchengAdapter(Context context,List<XingCheng.XingChengDetail> list){
        this.context = context;
        this.list=list;
        this.inflater=LayoutInflater.from(context);
        // Reads list.size(), so a null list fails here in the constructor.
        Log.d("typeidmmmmmmmmmmmmm", "getView-----"+"XingchengAdapter" + list.size());
    }
    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id names a slot rather than a particular trip across
        // setData reloads.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View mCommenRootView;
        ViewHolder holder;
        Log.d("typeidmmmmmmmmmmmmm", "getView-----");

        // Exactly one entry whose rname is null or empty counts as the empty state; a longer list
        // is drawn as trip rows even if some rnames are empty. The placeholder is inflated anew on
        // each call and never tagged, so it is not reused as a trip row.
        if (list.size()==1&&(list.get(position).getRname() == null || list.get(position).getRname().equals(""))){
            mCommenRootView = inflater.inflate(R.layout.item_text_bottom,null);
            TextView tv= (TextView) mCommenRootView.findViewById(R.id.tv_xingcheng_name);
            tv.setTextSize(28);
            tv.setTextColor(0xff1ea5f2);
            tv.setText("您还没有行程，请点击前往添加行程~ ");
            tv.setOnClickListener(new View.OnClickListener() {
                private UpListViewListener upListViewListener;

                @Override
                public void onClick(View v) {
                    // hasNet is the flag kept by MyApplication's connectivity receiver; when it is
                    // false only a toast is shown.
                    if (MyApplication.hasNet) {
                        RunMainActivity activity = (RunMainActivity) context;
                        Intent in = new Intent(activity,CreateTripActivity.class);
                        upListViewListener = (UpListViewListener) context;
                        // The listener is told before the activity starts, and the result comes
                        // back to RunMainActivity under SET_TRIP.
                        upListViewListener.setViewLook();
                        activity.startActivityForResult(in,RunMainActivity.SET_TRIP);
                        activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                    } else {
                        Toast.makeText(context, "请检查网络", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }else {
            // a recycled "no trips" view carries no holder, so it has to be inflated anew
            if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
                Log.d("typeidmmmmmmmmmmmmm", "getView-----" + "convertView"+ convertView);
                mCommenRootView = inflater.inflate(R.layout.item_xingcheng, null);
                holder = new ViewHolder();
                setHolder(mCommenRootView, holder);
            } else {
                mCommenRootView = convertView;
                holder = (ViewHolder) convertView.getTag();
            }
            final XingCheng.XingChengDetail xc = list.get(position);
            holder.tv_xingcheng_address.setText(xc.getCity_name());
            holder.tv_xingcheng_detail.setText(xc.getTitle());
            //开始时间
            String start_time;
            // Start and end times are Unix seconds held as strings; multiplying by 1000 gives the
            // milliseconds Date expects, and a non-numeric string throws NumberFormatException.
            // Hours and minutes are read in the device's time zone.
            long lcc_time = Long.parseLong(xc.getStart_time()) * 1000;
            Date data = new Date(lcc_time);
            String hour = data.getHours() + "";
            String min = data.getMinutes() + "";
            // Only minutes are zero-padded: 9 hours and 5 minutes becomes "9:05", not "09:05".
            if(min.length()<=1){
                min="0"+min;
            }
            start_time = hour+":"+min;
            holder.tv_xingcheng_up.setText(start_time);
            String end_time;
            long end = Long.parseLong(xc.getEnd_time()) * 1000;
            Date data1 = new Date(end);
            String hour1 = data1.getHours() + "";
            String min1 = data1.getMinutes() + "";
            if(min1.length()<=1){
                min1="0"+min1;
            }
            end_time = hour1+":"+min1;
            holder.tv_xingcheng_down.setText(end_time);
            holder.tv_xingcheng_name.setText(xc.getRname());
            if (!xc.getContent().trim().equals("")){
                holder.tv_title_up.setText(xc.getContent());
                // Content longer than 50 characters is cut to its first 50 plus "...", so 60
                // characters display as 53.
                if (xc.getContent().length()>50){
                    holder.tv_title_up.setText(xc.getContent().substring(0,50)+"...");
                }
            } else {
                holder.tv_title_up.setText("");
            }
            String type_id = xc.getType_id() + "";
            Log.d("typeidmmmmmmmmmmmmm", type_id);
            String color = "";
            // getColor returns "" for unknown type ids. In that case the bar gets no colour, since
            // Color.parseColor would throw on "".
            if (!getColor(type_id).equals("")){
                color = getColor(type_id);
                holder.tv_xingcheng_color.setBackgroundColor(Color.parseColor(color));
            } else {
                holder.tv_xingcheng_color.setBackgroundColor(Color.TRANSPARENT);
            }
        }
        return mCommenRootView;
    }

    /**
     * Looks up each row TextView once and stores the holder as the view's tag; the recycling check
     * in getView depends on that tag being a ViewHolder.
     */
    private void setHolder(View mCommenRootView, ViewHolder holder) {
        holder.tv_xingcheng_detail = (TextView) mCommenRootView.findViewById(R.id.tv_day);
        holder.tv_xingcheng_address = (TextView) mCommenRootView.findViewById(R.id.tv_xingcheng_address);
        holder.tv_xingcheng_color = (TextView) mCommenRootView.findViewById(R.id.tv_xingcheng_color);
        holder.tv_xingcheng_down = (TextView) mCommenRootView.findViewById(R.id.tv_xingcheng_down);
        holder.tv_xingcheng_up = (TextView) mCommenRootView.findViewById(R.id.tv_xingcheng_up);
        holder.tv_xingcheng_name = (TextView) mCommenRootView.findViewById(R.id.tv_xingcheng_name);
        holder.tv_title_up = (TextView) mCommenRootView.findViewById(R.id.tv_title_up);
        holder.tv_leibie = (TextView) mCommenRootView.findViewById(R.id.tv_leibie);
        mCommenRootView.setTag(holder);
    }

    public class ViewHolder {
        TextView tv_xingcheng_detail;
        TextView tv_title_up;
        TextView tv_leibie;
        TextView tv_xingcheng_address;
        TextView tv_xingcheng_color;
        TextView tv_xingcheng_down;
        TextView tv_xingcheng_up;
        TextView tv_xingcheng_name;

    }

    /**
     * Maps type ids "501" to "508" to hex colour strings that Color.parseColor accepts; any other
     * id, including non-numeric ones, gives "".
     */
    private String getColor(String type) {
        String color = "";
        if (type.equalsIgnoreCase("501")) {
            color = "#ef692c";
        } else if (type.equalsIgnoreCase("502")) {
            color = "#1da5f1";
        } else if (type.equalsIgnoreCase("503")) {
            color = "#ffcc00";
        } else if (type.equalsIgnoreCase("504")) {
            color = "#4b0081";
        } else if (type.equalsIgnoreCase("505")) {
            color = "#00ffff";
        } else if (type.equalsIgnoreCase("506")) {
            color = "#8100cf";
        } else if (type.equalsIgnoreCase("507")) {
            color = "#ee00ee";
        } else if (type.equalsIgnoreCase("508")) {
            color = "#1fdf94";
        }
        return color;
    }

    /**
     * Replaces the contents in place and redraws; the raw List type means elements are not checked
     * to be XingChengDetail at compile time, only when getView reads them.
     */
    public void setData(List data) {
        list.clear();
        list.addAll(data);
        notifyDataSetChanged();
    }

}
