/*
 * Builds one list row per news item with its date, its title and an optional image. A blank image
 * path hides the image view, and any other path is loaded through the static displayImage helper.
 */
package com.ralrinex.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.melvetix.adapter.BaseViewHolder;
import com.melvetix.adapter.SimpleBaseAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.ralrinex.entity.News;
import com.ralrinex.gaoqin_zw.R;
import com.ralrinex.utils.StringUtil;

import java.util.List;

public class NewsAdapter extends SimpleBaseAdapter<News> {

    public NewsAdapter(Context context, List<News> mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final News item = getItem(position);
        NewsHolder holder = getViewHolder(position, convertView, parent, NewsHolder.class);

        holder.tvDate.setText(item.getCreateTime());
        holder.tvTitle.setText(item.getTitle());

        // A blank path removes the image from the layout with GONE, so the title and date take its
        // space.
        if (StringUtil.isBlank(item.getImgPath())) {
            holder.imageHeadler.setVisibility(View.GONE);
        } else {
            // Set back to VISIBLE because the same holder may have had GONE set for another item.
            holder.imageHeadler.setVisibility(View.VISIBLE);
            holder.imageHeadler.setTag(item.getImgPath());
            displayImage(item.getImgPath(), holder.imageHeadler);
        }

        return holder.getView();
    }

    /**
     * Static, so other code can load an image without an adapter; of the listener callbacks, only
     * the start event does anything.
     */
    public static void displayImage(String path, ImageView view) {
        ImageLoader.getInstance().displayImage(path, view, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                // Logs each URI at error level under the tag "image" when its load begins.
                Log.e("image", imageUri);
            }

            // Failures, completions and cancels are ignored, so a failed load leaves the view as
            // the loader left it.
            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
    }

    /**
     * Holds the three views of a news row, bound by id through the Bind annotations.
     */
    public static class NewsHolder extends BaseViewHolder {
        @Bind(R.id.img_news_header)
        ImageView imageHeadler;
        @Bind(R.id.tv_news_title)
        TextView tvTitle;
        @Bind(R.id.tv_news_date)
        TextView tvDate;

        public NewsHolder(View view) {
            super(view);
        }
    }
}
