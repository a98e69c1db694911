/*
 * Connects the compose-message layout to a ComposeMessageFragment. bind looks up each required
 * view by id in source, stores it into the target's package-visible fields, and attaches debounced
 * click listeners that call the target's handlers. unbind nulls the same fields again. bind must
 * run once the layout exists and before any of those fields is read.
 */
package com.ralrinex.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralrinex.gaoqin_zw.R;

public class ComposeMessageFragment$$ViewBinder<T extends com.ralrinex.fragment.ComposeMessageFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup goes through findRequiredView, so a layout lacking any of these ids fails here,
   * with the quoted field or method description in the message, rather than leaving a null field
   * behind.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_top_bar_right, "field 'btnSend' and method 'selectSendUsers'");
    target.btnSend = finder.castView(view, R.id.btn_top_bar_right, "field 'btnSend'");
    // The listener captures target. DebouncingOnClickListener drops clicks that arrive before the
    // pending one is handled, so a rapid double tap starts one recipient picker, not two.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.selectSendUsers();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_top_bar_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_top_bar_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.edt_compose_content, "field 'edtContent'");
    target.edtContent = finder.castView(view, R.id.edt_compose_content, "field 'edtContent'");
    view = finder.findRequiredView(source, R.id.tv_words, "field 'tvWords'");
    target.tvWords = finder.castView(view, R.id.tv_words, "field 'tvWords'");
    view = finder.findRequiredView(source, R.id.ly_compose_images_container, "field 'imagesContainer' and method 'showPic'");
    target.imagesContainer = finder.castView(view, R.id.ly_compose_images_container, "field 'imagesContainer'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.showPic();
        }
      });
    view = finder.findRequiredView(source, R.id.ly_compose_vedios_container, "field 'vediosContainer'");
    target.vediosContainer = finder.castView(view, R.id.ly_compose_vedios_container, "field 'vediosContainer'");
    view = finder.findRequiredView(source, R.id.ly_compose_voice_container, "field 'voiceContainer'");
    target.voiceContainer = finder.castView(view, R.id.ly_compose_voice_container, "field 'voiceContainer'");
    view = finder.findRequiredView(source, R.id.scroll_compose_images_container, "field 'scrollImageContainer'");
    // The three scroll wrappers are typed as plain View in the fragment, so they are assigned
    // without castView.
    target.scrollImageContainer = view;
    view = finder.findRequiredView(source, R.id.scroll_compose_vedios_container, "field 'scrollVediosConatiner'");
    target.scrollVediosConatiner = view;
    view = finder.findRequiredView(source, R.id.scroll_compose_voice_container, "field 'scrollVoiceContainer'");
    target.scrollVoiceContainer = view;
    // The three add buttons are only wired to handlers and never stored, so unbind has nothing of
    // theirs to clear.
    view = finder.findRequiredView(source, R.id.btn_compose_add_pic, "method 'addPic'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.addPic();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_compose_add_audio, "method 'addAudio'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.addAudio();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_compose_add_vedio, "method 'addVedio'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.addVedio();
        }
      });
  }

  @Override public void unbind(T target) {
    // Only fields are cleared here. The click listeners stay on the views and keep referencing
    // target for as long as those views live.
    target.btnSend = null;
    target.tvTitle = null;
    target.edtContent = null;
    target.tvWords = null;
    target.imagesContainer = null;
    target.vediosContainer = null;
    target.voiceContainer = null;
    target.scrollImageContainer = null;
    target.scrollVediosConatiner = null;
    target.scrollVoiceContainer = null;
  }
}
