/*
 * Base list adapter that backs a list widget with a List and a single row layout, and reuses row
 * views through a view holder stored in each view's tag. Subclasses call getViewHolder from
 * getView. A new row is inflated and paired with a holder built by reflection, while a recycled
 * row returns the holder stored earlier.
 */
package com.melvetix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.lang.reflect.Constructor;
import java.util.List;

public abstract class SimpleBaseAdapter<T> extends BaseAdapter {

	List<T> datas;

	public LayoutInflater inflater;

	int layoutId;
	Context context;

	public SimpleBaseAdapter(Context context, List<T> datas, int layoutId) {
		this.datas = datas;
		this.inflater = LayoutInflater.from(context);
		this.layoutId = layoutId;
		this.context = context;
	}

	/**
	 * Appends to the same list passed to the constructor and then redraws, so that list must be
	 * non-null and mutable.
	 */
	public void addDatas(List<T> datas) {
		this.datas.addAll(datas);
		this.notifyDataSetChanged();
	}

	public Context getContext() {
		return context;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public T getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is simply the row position.
		return position;
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public <H extends BaseViewHolder> H getViewHolder(int position, View view,
			ViewGroup viewGroup, Class<H> objClass) {
		BaseViewHolder viewHolder = null;
		if (view != null) {
			// 获取存入的ViewHolder
			viewHolder = (BaseViewHolder) view.getTag();
		} else {
			view = inflater.inflate(layoutId, viewGroup, false);
			// 将ViewHolder存入View
			viewHolder = getViewHolder(view, objClass);
			view.setTag(viewHolder);
		}
		return (H) viewHolder;
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public BaseViewHolder getViewHolder(View view, Class objClass) {
		BaseViewHolder obj = null;
		try {
			// The holder class must have a public constructor taking a single View; otherwise the
			// error is printed, and null is returned and stored as the tag.
			Constructor c = objClass.getConstructor(new Class[] { View.class });
			obj = (BaseViewHolder) c.newInstance(new Object[] { view });
		} catch (Exception e) {
			e.printStackTrace();
		}
		return obj;

	}

}
