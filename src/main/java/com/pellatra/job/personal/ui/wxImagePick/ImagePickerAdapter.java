/*
 * Keeps its own copy of the picked images and shows one tile for each image, plus a trailing add
 * tile while room is left. onBindViewHolder and the holder's onClick both split positions the same
 * way: an index below the image count is an image, and the index just past it is the add tile.
 * setImages swaps the copy and redraws every tile, and getImages hands out that same copy.
 */
package com.pellatra.job.personal.ui.wxImagePick;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.pellatra.job.personal.R;
import com.pellatra.job.personal.activity.DynamicPostActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布动态的已选图片九宫格：每张已选图片一格，未满 maxImgCount 时末尾再加一个添加格。
 * 点击图片格报告它的位置，点击添加格报告 {@link DynamicPostActivity#IMAGE_ITEM_ADD}。
 */
public class ImagePickerAdapter extends RecyclerView.Adapter<ImagePickerAdapter.SelectedPicViewHolder> {

    private final Context mContext;
    /**
     * Cap on the number of image tiles. For example, with 9 it shows 4 tiles for 3 images and 9
     * tiles for 9 images.
     */
    private final int maxImgCount;
    private ArrayList<ImageItem> mData;
    private OnRecyclerViewItemClickListener listener;

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    public ImagePickerAdapter(Context context, List<ImageItem> data, int maxImgCount) {
        this.mContext = context;
        this.maxImgCount = maxImgCount;
        // Because setImages runs here, mData is never null. The data passed in must not be null,
        // since copying a null list throws.
        setImages(data);
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Keeps a copy, so the caller's list and the list handed out by getImages stay separate.
     */
    public void setImages(List<ImageItem> data) {
        mData = new ArrayList<>(data);
        notifyDataSetChanged();
    }

    public List<ImageItem> getImages() {
        return mData;
    }

    @Override
    public int getItemCount() {
        // The add tile shows only while fewer than the maximum are picked.
        return mData.size() < maxImgCount ? mData.size() + 1 : mData.size();
    }

    @Override
    public SelectedPicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the view itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.list_item_image, parent, false);
        return new SelectedPicViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SelectedPicViewHolder holder, int position) {
        // A position equal to mData.size() can only be the add tile.
        if (position < mData.size()) {
            // The context is cast to Activity, so the adapter must be built with one. The size
            // arguments are passed as 0.
            ImagePicker.getInstance().getImageLoader().displayImage((Activity) mContext,
                    mData.get(position).path, holder.iv_img, 0, 0);
        } else {
            // The add image is set again on each bind because the holder may have shown a picture
            // before it was recycled.
            holder.iv_img.setImageResource(R.mipmap.dynamic_camera);
        }
    }

    public class SelectedPicViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final ImageView iv_img;

        public SelectedPicViewHolder(View itemView) {
            super(itemView);
            iv_img = (ImageView) itemView.findViewById(R.id.iv_img);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position is read at tap time, so it matches the data after any insert or
            // removal.
            int position = getAdapterPosition();
            if (listener != null) {
                // For example, with 3 images a tap on tile 3 reports IMAGE_ITEM_ADD, and a tap on
                // tile 1 reports 1.
                listener.onItemClick(v, position < mData.size() ? position : DynamicPostActivity.IMAGE_ITEM_ADD);
            }
        }
    }
}
