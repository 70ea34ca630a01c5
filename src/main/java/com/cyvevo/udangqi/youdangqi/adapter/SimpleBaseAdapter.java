/*
 * A generic list adapter that holds its items in mData and leaves the row views to subclasses. A
 * subclass gives a layout id through getViewRes, a holder through createViewHolder and the binding
 * through bindView. getView inflates a view only when none is recycled, stores the holder as its
 * tag, and binds the item on every call. addData appends items and setData replaces them, and both
 * redraw.
 */
package com.cyvevo.udangqi.youdangqi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.cyvevo.udangqi.youdangqi.exception.YoudangqiException;
import com.cyvevo.udangqi.youdangqi.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 简单的适配器对BaseAdapter的支持 只须传入需要加载的布局， 与需要的数据即可
 */
public class SimpleBaseAdapter<T> extends BaseAdapter {

	/**
	 * Calls to addAll copy the element references into this list, so later changes to a caller's
	 * list do not reach it.
	 */
	protected List<T> mData = new ArrayList<T>();

	protected Context ctx;

	public SimpleBaseAdapter(Context ctx) {
		this.ctx = ctx;
	}

	/**
	 * Input that Utils.isEmpty reports as empty is ignored, and the list is then not redrawn.
	 */
	public void addData(List<T> data) {
		if (!Utils.isEmpty(data)) {
			mData.addAll(data);
			this.notifyDataSetChanged();
		}
	}

	public void addData(T[] data) {
		if (!Utils.isEmpty(data)) {
			mData.addAll(Arrays.asList(data));
			this.notifyDataSetChanged();
		}
	}

	/**
	 * The list is cleared first and is always redrawn, so an empty input leaves no rows.
	 */
	public void setData(List<T> data) {
		mData.clear();
		if (!Utils.isEmpty(data)) {
			mData.addAll(data);
		}
		this.notifyDataSetChanged();
	}

	public void setData(T[] data) {
		mData.clear();
		if (!Utils.isEmpty(data)) {
			mData.addAll(Arrays.asList(data));
		}
		this.notifyDataSetChanged();
	}
	
	/**
	 * Adds the item as given, even null, and always redraws.
	 */
	public void addData(T item){
		mData.add( item );
		this.notifyDataSetChanged();		
	}

	@Override
	public int getCount() {
		return Utils.isEmpty(mData) ? 0 : mData.size();
	}

	@Override
	public T getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 返回需要加载的layout id
	 */
	protected int getViewRes() {
		// -1 marks that no layout was given. getView throws when it sees a value below 0.
		return -1;
	}

	/**
	 * 绑定视图控件
	 * 
	 * @return 建立一个holder对象，并设置好view
	 */
	protected Object createViewHolder(View view) {
		return null;
	}

	/**
	 * 绑定数据到视图
	 */
	protected void bindView(View view, T item) {

	}

	/**
	 * 绑定数据到视图，可以获得当前位置
	 */
	protected void bindView(View view, T item, int pos) {
		// Subclasses may override either form of bindView, since by default this one forwards to
		// the one without a position.
		bindView(view, item);
	}

	/**
	 * Returns null whatever the class holds, so getView always falls back to createViewHolder.
	 */
	private Object getTag(View view) {
		Class<?>[] clzs = this.getClass().getDeclaredClasses();

		if (clzs != null && clzs.length == 0) {

		}
		return null;
	}

	@Override
	public View getView(int position, View cv, ViewGroup parent) {
		if (cv == null) {
			int layoutRes = getViewRes();

			// Checked only when a new view has to be inflated, so a missing layout fails on the
			// first row drawn.
			if (layoutRes < 0) {
				throw new YoudangqiException("请复写 getViewRes 方法，指定布局id。");
			}

			cv = View.inflate(ctx, layoutRes, null);
			Object tag = getTag(cv);
			
			if (tag == null) {
				tag = createViewHolder(cv);
			}
			// The tag is set even when createViewHolder returns null, so a subclass reading it in
			// bindView must handle null.
			cv.setTag(tag);
		}

		bindView(cv, getItem(position), position);
		return cv;
	}

	protected View inflateView(Context ctx,int res){
		return	LayoutInflater.from(ctx).inflate(res, null);		
	}
}
