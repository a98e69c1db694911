/*
 * Holds a list item's root view and, at construction, binds this holder's ButterKnife-annotated
 * fields from it, so subclasses get their views on creation.
 */
package com.melvetix.adapter;

import android.view.View;

import butterknife.ButterKnife;

public class BaseViewHolder {
	private View view;

	public BaseViewHolder(View view) {
		this.view = view;
		ButterKnife.bind(this, view);
	}

	public View getView() {
		return view;
	}
}
