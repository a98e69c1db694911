/*
 * Connects IndexFragment to its inflated layout. bind looks up each required view by id and stores
 * four of them in the fragment's fields. It also gives ten menu and button views click listeners
 * that call the fragment's handler methods, and unbind later clears the stored fields. castView
 * converts each found view to the field's type, so the field types must match the views in the
 * layout.
 */
package com.ralrinex.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralrinex.gaoqin_zw.R;

public class IndexFragment$$ViewBinder<T extends IndexFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error that quotes the description string when the id is
    // absent, so every id listed here must exist in the layout.
    view = finder.findRequiredView(source, R.id.scrollview_index, "field 'scrollPager'");
    target.scrollPager = finder.castView(view, R.id.scrollview_index, "field 'scrollPager'");
    view = finder.findRequiredView(source, R.id.edt_search_key, "field 'edtSearch'");
    target.edtSearch = finder.castView(view, R.id.edt_search_key, "field 'edtSearch'");
    view = finder.findRequiredView(source, R.id.ly_menu_bszn, "field 'menuBSZN' and method 'showBSZN'");
    target.menuBSZN = view;
    // A debouncing listener drops a second click that arrives before the first has been handled,
    // so a fast double tap opens only one page.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.showBSZN();
      }
    });
    view = finder.findRequiredView(source, R.id.ly_menu_zwbg, "field 'menuZWBG' and method 'showZWBG'");
    target.menuZWBG = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.showZWBG();
      }
    });
    // Two handlers are wired to the same search button: search runs first, then searchImage,
    // within one click.
    view = finder.findRequiredView(source, R.id.imgbtn_search, "method 'search' and method 'searchImage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.search();
        target.searchImage();
      }
    });
    view = finder.findRequiredView(source, R.id.ly_menu_jrgq, "method 'showJRGQ'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.showJRGQ();
      }
    });
    view = finder.findRequiredView(source, R.id.ly_menu_zwxx, "method 'showZWXX'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.showZWXX();
      }
    });
    view = finder.findRequiredView(source, R.id.ly_menu_gqxw, "method 'showGQXW'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.showGQXW();
      }
    });
    view = finder.findRequiredView(source, R.id.ly_menu_gqrc, "method 'showGQRC'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.showGQRC();
      }
    });
    view = finder.findRequiredView(source, R.id.ly_menu_gqly, "method 'showGQLY'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.showGQLY();
      }
    });
    view = finder.findRequiredView(source, R.id.ly_menu_xzxx, "method 'showXZXX'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.showXZXX();
      }
    });
    view = finder.findRequiredView(source, R.id.ly_menu_more, "method 'showMore'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.showMore();
      }
    });
  }

  /**
   * Only the four stored fields are nulled; the click listeners stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.scrollPager = null;
    target.edtSearch = null;
    target.menuBSZN = null;
    target.menuZWBG = null;
  }
}
