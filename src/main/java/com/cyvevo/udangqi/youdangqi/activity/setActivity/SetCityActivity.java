/*
 * Loads the common and the full city lists from the local database on a background thread, then
 * attaches both adapters on the main thread. Until then neither view has an adapter, so a tap does
 * nothing. The static isdelete flag is shared with NormalCityAdapter and changes what a tap on a
 * common city does. Every pick ends the screen through backWithCity.
 */
package com.cyvevo.udangqi.youdangqi.activity.setActivity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvevo.udangqi.R;
import com.cyvevo.udangqi.sortlistview.SortModel;
import com.cyvevo.udangqi.youdangqi.adapter.NormalCityAdapter;
import com.cyvevo.udangqi.youdangqi.base.BaseActivity;
import com.cyvevo.udangqi.youdangqi.utils.DbUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks a city from the cities table: the common cities (with a delete mode) or the full list. The
 * chosen city id is returned as "city" with RESULT_OK; a city picked from the full list becomes
 * common.
 */
public class SetCityActivity extends BaseActivity {
	/**
	 * Delete mode of the common-city grid, read by NormalCityAdapter.
	 */
	public static boolean isdelete = false;// 删除模式
	private GridView gv_normal_city;// 常用城市
	private ListView lv_city;// 所有城市
	private NormalCityAdapter adapter_normal;
	/**
	 * Filled by the loader thread and, after the post, read only on the main thread.
	 */
	private List<SortModel> list_normal;
	private List<SortModel> list_all;
	Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_city);
		// The static flag outlives a previous visit, so it is reset each time the screen opens.
		isdelete = false;
		setHeader("选择城市");
		setViews();
		loadCity();
	}

	private void setViews() {
		TextView tv_local = (TextView) findViewById(R.id.tv_local);
		// Optional extra. SettingActivity sends "address" rather than "local", so the location
		// line is hidden when this screen is opened from there.
		String local = getIntent().getStringExtra("local");
		if (local != null) {
			tv_local.setText("当前位置：" + local);
		} else {
			tv_local.setVisibility(View.GONE);
		}
		gv_normal_city = (GridView) findViewById(R.id.gv_normal_city);
		gv_normal_city.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				SortModel sort = list_normal.get(position);
				// The last cell is the adapter's label; it switches the delete mode.
				if (position == parent.getCount() - 1) {
					isdelete = !isdelete;
					adapter_normal.notifyDataSetChanged();
				} else if (isdelete) {
					// Removes the city from the same list the grid adapter shows, then marks it
					// not common in the database.
					list_normal.remove(position);
					adapter_normal.notifyDataSetChanged();
					DbUtil.getInstance().updateToUnNormal(getApplicationContext(), sort);
				} else {
					backWithCity(sort);
				}
			}
		});
		lv_city = (ListView) findViewById(R.id.lv_city);
		lv_city.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				SortModel sort = list_all.get(position);
				// A city picked from the full list is marked common, so it shows in the grid next
				// time.
				DbUtil.getInstance().updateCityToNormal(getApplicationContext(), sort);
				backWithCity(sort);
			}
		});
	}

	private void loadCity() {
		new Thread() {
			public void run() {
				list_normal = DbUtil.getInstance().readNormalCityFromDb(getApplicationContext());
				list_all = DbUtil.getInstance().readCityFromDb(getApplicationContext());
				final List<String> names = new ArrayList<String>();
				// Names are added in list order, so a row position in lv_city matches its index in
				// list_all.
				for (SortModel sort : list_all) {
					names.add(sort.getName());
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						// The adapter gets list_normal itself, so the removals made in delete mode
						// show after a notify.
						adapter_normal = new NormalCityAdapter(getApplicationContext(), list_normal);
						gv_normal_city.setAdapter(adapter_normal);
						lv_city.setAdapter(new ArrayAdapter<String>(SetCityActivity.this,
								android.R.layout.simple_list_item_1, names));
					}
				});
			}
		}.start();
	}

	private void backWithCity(SortModel sort) {
		Intent intent = new Intent();
		// Returns the city id from getCity, not its display name; SettingActivity stores it in
		// userInfo.
		intent.putExtra("city", sort.getCity());
		setResult(RESULT_OK, intent);
		finish();
	}
}
