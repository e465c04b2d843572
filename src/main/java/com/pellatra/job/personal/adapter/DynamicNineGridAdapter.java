/*
 * Feeds the nine-cell picture grid of a feed row, loading each ImageEntity's imgPath into an image
 * cell.
 */
package com.pellatra.job.personal.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.pellatra.job.core.common.AppContext;
import com.pellatra.job.personal.model.entity.ImageEntity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.prilelor.ninegridview.adapter.DefaultAdapter;

public class DynamicNineGridAdapter extends DefaultAdapter<ImageEntity>{

	/**
	 * @param context
	 * @param t 数据集合
	 */
	public DynamicNineGridAdapter(Context context, List<ImageEntity> t) {
		super(context, t);
	}

	@Override
	public View getView(int position, View recycleView) {

		ImageEntity entity = getItem(position);		
		String url = entity.imgPath;
		ImageView imageView;
		
		// A recycled cell is reused as is. A new one comes from the base class's default image
		// view. The scale type is set on both paths.
		if (recycleView == null) {
			imageView = generateDefaultImageView();
		} else {
			imageView = (ImageView) recycleView;
		}
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);	//修改为中部切割

		ImageLoader.getInstance().displayImage(url,imageView,AppContext.options);
		
		return imageView;
	}

}
