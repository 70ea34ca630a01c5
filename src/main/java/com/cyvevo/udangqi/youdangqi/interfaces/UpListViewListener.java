/*
 * Declares callbacks for moving a GridView to a page, handing a CalendarFragment its page number,
 * and reading or setting an int today position; InformationFragment reaches RunMainActivity
 * through this type.
 */
package com.cyvevo.udangqi.youdangqi.interfaces;

import android.widget.GridView;

import com.cyvevo.udangqi.youdangqi.fragment.CalendarFragment;

public interface UpListViewListener {

	public void moveView(GridView gridView, int currentPager);

	public void setViewLook();
	
	public int getTodayPosition();
	
	public void setTodayPosition(int todayPosition);

	abstract public void setPagerNumber(CalendarFragment mCalendarFragment,int mPagerNumber);

}
