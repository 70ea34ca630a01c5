/*
 * Lists trips grouped under date headers with two row types. Items of viewType 0 show their title
 * formatted as a year-month-day header; every other item shows a trip's city, title, start and end
 * time, person, content and a colour bar picked by type id. setData replaces the contents of the
 * list held by the adapter and redraws. getViewTypeCount returns 2, so viewType must be 0 or 1;
 * the ListView then hands a recycled view only to a row of the same type, so each holder matches
 * the layout it was built for.
 */
package com.cyvevo.udangqi.youdangqi.adapter;

import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvevo.udangqi.R;
import com.cyvevo.udangqi.youdangqi.RunMainActivity;
import com.cyvevo.udangqi.youdangqi.entity.ListItemInfo;
import com.cyvevo.udangqi.youdangqi.entity.XingChengAll;

import java.util.Date;
import java.util.List;

public class XingChengAllAdapter extends BaseAdapter {
	/**
	 * This is the same list object the constructor received, so setData also changes the caller's
	 * list.
	 */
	private List<ListItemInfo<XingChengAll.AllItem>> list;
	private RunMainActivity runMainActivity;
	
	public XingChengAllAdapter(RunMainActivity runMainActivity,List<ListItemInfo<XingChengAll.AllItem>> list){
		this.list=list;
		this.runMainActivity=runMainActivity;
	}

	/**
	 * The raw List must not be null and must not be this adapter's own list, because clear would
	 * empty it before addAll. Each element must be a ListItemInfo, or the cast fails when a row
	 * reads it.
	 */
	public  void setData(List data){
		Log.d("xingchengall", data.size()+"---");
		list.clear();
		list.addAll(data);
		this.notifyDataSetChanged();
	}
	@Override
	public int getViewTypeCount() {
		return 2;
	}
	
	@Override
	public int getItemViewType(int position){
		ListItemInfo<XingChengAll.AllItem> info=getItem(position);
		return info.viewType;
	}
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public ListItemInfo<XingChengAll.AllItem> getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int arg0) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View cv, ViewGroup parent) {
		Log.d("xingchengall", list.size()+"---111111111111111111111");
		ListItemInfo<XingChengAll.AllItem> info=getItem(position);
		ViewHolder tag=null;
		if(cv==null){
			
			tag= new ViewHolder();
			
			if(info.viewType==0){
				// In the header layout the root view is itself the TextView, so no lookup is
				// needed.
				cv=View.inflate(runMainActivity, R.layout.item_guwen_2,null);
				tag.tvTitle   =(TextView) cv;
				
			}else{
				cv=View.inflate(runMainActivity, R.layout.item_xingcheng,null);
				tag.tv_xingcheng_address=(TextView) cv.findViewById(R.id.tv_xingcheng_address);
				tag.tv_xingcheng_detail=(TextView) cv.findViewById(R.id.tv_day);
				tag.tv_xingcheng_up=(TextView) cv.findViewById(R.id.tv_xingcheng_up);
				tag.tv_xingcheng_down=(TextView) cv.findViewById(R.id.tv_xingcheng_down);
				tag.tv_xingcheng_name=(TextView) cv.findViewById(R.id.tv_xingcheng_name);
				tag.tv_xingcheng_color=(TextView) cv.findViewById(R.id.tv_xingcheng_color);
				
				tag.tv_leibie=(TextView) cv.findViewById(R.id.tv_leibie);
				tag.ivIcon=(ImageView) cv.findViewById(R.id.iv_icon);
				tag.tv_title_up=(TextView) cv.findViewById(R.id.tv_title_up);
			}
			cv.setTag(tag);
		}			
		ViewHolder vh=(ViewHolder) cv.getTag();
		 
		if(info.viewType==0){
			String title =info.title;
			// title must have at least 8 characters laid out as four year digits, two month digits
			// and two day digits; a shorter title throws StringIndexOutOfBoundsException.
			String mYear=title.substring(0, 4)+"年";
			String mMonth=title.substring(4, 6)+"月";
			String mDay=title.substring(6, 8)+"日";
			vh.tvTitle.setText(mYear+mMonth+mDay);
		}else{
			// Times are stored in seconds and multiplied by 1000 for Date, whose getHours uses the
			// default time zone. Minutes are padded to two digits but hours are not, so 9 hours 5
			// minutes shows as "9:05". A non-numeric value throws NumberFormatException.
			long ts = (Long.parseLong(info.t.getStart_time()))*1000;
			Date data=new Date(ts);
			String mhour=data.getHours()+"";
			String mminute=data.getMinutes()+"";
			if(mminute.length()<=1){
				mminute = "0"+mminute;
			}
			String start_time=mhour+":"+mminute;
			
			long ts2 = (Long.parseLong(info.t.getEnd_time()))*1000;
			Date data2=new Date(ts2);
			String mhour2=data2.getHours()+"";
			String mminute2=data2.getMinutes()+"";
			if(mminute2.length()<=1){
				mminute2 = "0"+mminute2;
			}
			String end_time=mhour2+":"+mminute2;
			Log.d("getTheView", info.t.getCity()+"-----");
			vh.tv_xingcheng_address.setText(info.t.getCity_name());
			vh.tv_xingcheng_detail.setText(info.t.getTitle());
			
			vh.tv_xingcheng_up.setText(start_time);
					
			vh.tv_xingcheng_down.setText(end_time);
					
			vh.tv_xingcheng_name.setText(info.t.getRname());
			vh.tv_title_up.setText(info.t.getContent());
			String type_id=info.t.getType_id()+"";
			// Type ids 501 to 508 colour the category bar. Any other id leaves it without colour.
			if (!getColor(type_id).equals("")){
				vh.tv_xingcheng_color.setBackgroundColor(Color.parseColor(getColor(type_id)));
			} else {
				// A recycled row may still carry an earlier colour, so unmatched ids clear it.
				vh.tv_xingcheng_color.setBackgroundColor(Color.TRANSPARENT);
			}
		}
		return cv;
		}

	/***
	 * 配置颜色
	 */
	private String getColor(String type_id) {
		// Returns "" for any id outside 501 to 508; the ids are digits, so equalsIgnoreCase works
		// the same as equals here.
		String color = "";
	    if (type_id.equalsIgnoreCase("501"))
	    	color = "#ef692c";
        else if (type_id.equalsIgnoreCase("502"))
    	    color = "#1da5f1";
        else if (type_id.equalsIgnoreCase("503"))
            color = "#ffcc00";
        else if (type_id.equalsIgnoreCase("504"))
    	    color = "#4b0081";
        else if (type_id.equalsIgnoreCase("505"))
    	    color = "#00ffff";
        else if (type_id.equalsIgnoreCase("506"))
    	    color = "#8100cf";
        else if (type_id.equalsIgnoreCase("507"))
    	    color = "#ee00ee";
        else if (type_id.equalsIgnoreCase("508"))
	        color = "#1fdf94";
		return color;
	}

	class ViewHolder{
		
		ImageView ivIcon;
		TextView tvTitle;
		TextView tvName;
		TextView tvDesc;
		TextView tv_xingcheng_address;
		TextView tv_xingcheng_detail;
		TextView tv_xingcheng_up;
		TextView tv_xingcheng_name;
		TextView tv_xingcheng_down;
		TextView tv_xingcheng_color;
		TextView tv_leibie;
		TextView tv_title_up;

	}
	/**
	 * Returns the live list, so changes made by the caller show after the next
	 * notifyDataSetChanged.
	 */
	public List getListItem() {
		return list;
	
	}
}
