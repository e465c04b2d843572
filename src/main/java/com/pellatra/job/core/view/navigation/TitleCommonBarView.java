/*
 * Inflates a title-bar layout into this FrameLayout and caches its parts: a background container,
 * a centre name area with title and subtitle, left and right option areas each holding a text and
 * two icons, and a search edit area. Each setter fills one of these views and usually makes its
 * area visible, skipping resource ids of 0 or below and empty strings so the current content
 * stays. addSearchEditAction switches the bar to search mode by hiding the other areas, and the
 * search methods then read or watch the edit field.
 */
package com.pellatra.job.core.view.navigation;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellatra.job.core.R;
import com.pellatra.job.core.view.edittext.ClearEditText;

/**
 * 通用栏对象
 *
 */
public class TitleCommonBarView extends FrameLayout {

	private TextView title_name;
	private TextView title_subname;
	private TextView left_option_text;
	private TextView right_option_text;
	private ImageView left_option_licon;
	private ImageView left_option_ricon;
	private ImageView right_option_licon;
	private ImageView right_option_ricon;
	private View name_layout;
	private View left_option;
	private View right_option;
	private View titleview_layout;



	/**
	 * 搜索输入框所在的布局
	 */
	private View edit_layout;

	private ClearEditText title_edit;

	/**
	 * Returns the current search text, whether or not addSearchEditAction has made the field
	 * visible.
	 */
	public String doGetSearchKeyword() {
		return title_edit.getText().toString();
	}

	/**
	 * Adds a watcher rather than replacing one, so calling this twice means both watchers fire on
	 * every edit.
	 */
	public void setSearchTextWatcher(TextWatcher txtWatcher) {
		title_edit.addTextChangedListener(txtWatcher);
	}

	/**
	 * The only path into search mode; setTitleName, setLeftOption, setRightOption and the listener
	 * setters set their areas VISIBLE again.
	 */
	public void addSearchEditAction() {
		left_option.setVisibility(View.GONE);
		name_layout.setVisibility(View.GONE);
		right_option.setVisibility(View.GONE);
		edit_layout.setVisibility(View.VISIBLE);
	}

	/**
	 * Inflates R.layout.title_common_bar with this view as the root and looks up every child once.
	 * Every later method uses these cached references, so a missing id causes a
	 * NullPointerException in the method that uses it.
	 */
	public TitleCommonBarView(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater.from(context).inflate(R.layout.title_common_bar, this);

		this.titleview_layout = findViewById(R.id.titleview_layout);
		this.name_layout = findViewById(R.id.name_layout);
		this.left_option = findViewById(R.id.left_option);
		this.right_option = findViewById(R.id.right_option);

		this.left_option_text = (TextView) findViewById(R.id.left_option_text);
		this.right_option_text = (TextView) findViewById(R.id.right_option_text);
		this.title_name = (TextView) findViewById(R.id.title_name);
		this.title_subname = (TextView) findViewById(R.id.title_subname);
		this.left_option_licon = (ImageView) findViewById(R.id.left_option_licon);
		this.left_option_ricon = (ImageView) findViewById(R.id.left_option_ricon);
		this.right_option_licon = (ImageView) findViewById(R.id.right_option_licon);
		this.right_option_ricon = (ImageView) findViewById(R.id.right_option_ricon);

		edit_layout = findViewById(R.id.edit_layout);
		title_edit = (ClearEditText) findViewById(R.id.title_edit);
	}

	/**
	 * @return the titleview_layout
	 */
	public View getTitleBgView() {
		return titleview_layout;
	}

	/**
	 * 设置title背景颜色
	 * 
	 * @param colorId
	 */
	public void setTitleBg(int colorId) {
		// colorId is a colour resource id resolved through getResources().getColor, not a raw ARGB
		// value.
		this.titleview_layout.setBackgroundColor(getResources().getColor(colorId));
	}

	/**
	 * 设置栏目的名称
	 * 
	 * @param titleName
	 */
	public void setTitleName(String titleName) {
		// The name area is shown even for null or empty text, in which case the previous title
		// text stays.
		this.name_layout.setVisibility(View.VISIBLE);
		if (!TextUtils.isEmpty(titleName)) {
			this.title_name.setText(titleName);
		}
	}

	/**
	 * Unlike the String overload, this one does not make name_layout visible; ids of 0 or below
	 * leave the current text.
	 */
	public void setTitleName(int titleNameId) {

		if (titleNameId > 0) {
			this.title_name.setText(titleNameId);
		}
	}

	/**
	 * 设置副标题
	 *
	 * @param titleSubName
	 */
	public void setTitleSubName(String titleSubName) {
		// The subtitle view becomes visible only for non-empty text; otherwise its visibility and
		// text stay as they were.
		this.name_layout.setVisibility(View.VISIBLE);
		if (!TextUtils.isEmpty(titleSubName)) {
			this.title_subname.setText(titleSubName);
			this.title_subname.setVisibility(View.VISIBLE);
		}
	}

	public void setTitleSubName(int titleSubNameId) {
		// As with the String overload, the subtitle view is shown only when the id is above 0.
		this.name_layout.setVisibility(View.VISIBLE);
		if (titleSubNameId > 0) {
			this.title_subname.setText(titleSubNameId);
			this.title_subname.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 通用的当左侧为帮助的返回时，直接结束目前的activity代码
	 * 
	 * @param activity
	 * @param title
	 */
	public void setTitleNameWithLeftFinish(final Activity activity, String title) {
		// The anonymous listener keeps a reference to the activity for as long as the bar holds
		// the listener.
		setTitleName(title);
		this.left_option.setVisibility(View.VISIBLE);
		this.left_option.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				activity.finish();
			}
		});
	}

	/**
	 * 设置左侧帮助的监听器
	 * 
	 * @param leftOptionListener
	 */
	public void setLeftOptionListener(View.OnClickListener leftOptionListener) {
		// Replaces any earlier listener, including the finish listener installed by
		// setTitleNameWithLeftFinish.
		this.left_option.setOnClickListener(leftOptionListener);
		this.left_option.setVisibility(View.VISIBLE);
	}

	/**
	 * 设置右侧的监听器
	 * 
	 * @param rightOptionListener
	 */
	public void setRightOptionListener(View.OnClickListener rightOptionListener) {
		this.right_option.setOnClickListener(rightOptionListener);
		this.right_option.setVisibility(View.VISIBLE);
	}

	/**
	 * 设置居中帮助的监听器
	 * 
	 * @param centerOptionListener
	 */
	public void setCenterOptionListener(View.OnClickListener centerOptionListener) {
		// Makes the whole centre name area, title and subtitle together, a single click target.
		this.name_layout.setOnClickListener(centerOptionListener);
		this.name_layout.setVisibility(View.VISIBLE);
	}

	/**
	 * 设置左侧帮助的
	 * 
	 * @param leftIcon
	 * @param rightIcon
	 */
	public void setLeftOptionWithBg(int leftIcon, int rightIcon, String optiontxt, int colorBg) {
		// Icons and text go through setLeftOption first; colorBg is then resolved as a colour
		// resource and painted behind the left area only.
		setLeftOption(leftIcon, rightIcon, optiontxt);
		left_option.setBackgroundColor(getResources().getColor(colorBg));
	}

	/**
	 * 设置左侧帮助的
	 * 
	 * @param leftIcon
	 * @param rightIcon
	 */
	public void setLeftOption(int leftIcon, int rightIcon, String optiontxt) {
		// Each part is optional: for example, setLeftOption(0, 0, "Back") keeps both icons and
		// replaces only the label.
		this.left_option.setVisibility(View.VISIBLE);
		if (leftIcon > 0) {
			this.left_option_licon.setImageResource(leftIcon);
		}
		if (rightIcon > 0) {
			this.left_option_ricon.setImageResource(rightIcon);
		}
		if (!TextUtils.isEmpty(optiontxt)) {
			this.left_option_text.setText(optiontxt);
		}
	}

	/**
	 * 设置右侧帮助的
	 * 
	 * @param leftIcon
	 * @param rightIcon
	 */
	public void setRightOptionWithBg(int leftIcon, int rightIcon, String optiontxt, int colorBg) {
		// Same order as setLeftOptionWithBg, but the colour is applied only to the right area.
		setRightOption(leftIcon, rightIcon, optiontxt);
		right_option.setBackgroundColor(getResources().getColor(colorBg));
	}

	/**
	 * 设置右侧帮助的
	 * 
	 * @param leftIcon
	 * @param rightIcon
	 */
	public void setRightOption(int leftIcon, int rightIcon, String optiontxt) {
		this.right_option.setVisibility(View.VISIBLE);
		if (leftIcon > 0) {
			this.right_option_licon.setImageResource(leftIcon);
		}
		if (rightIcon > 0) {
			this.right_option_ricon.setImageResource(rightIcon);
		}
		if (!TextUtils.isEmpty(optiontxt)) {
			this.right_option_text.setText(optiontxt);
		}
	}

	/**
	 * 隐藏右侧的RightOption控件
	 */
	public void removeRightOption() {
		// Only hides the area; its listener, icons and text remain until setRightOption or
		// setRightOptionListener shows it again.
		this.right_option.setVisibility(View.GONE);
	}

	/**
	 * 设置bar背景颜色
	 * 
	 * @param colorId
	 */
	public void setBarBackgroundColor(int colorId) {
		// Also repaints both option areas, so a colour set earlier by setLeftOptionWithBg or
		// setRightOptionWithBg is overwritten.
		this.right_option.setBackgroundColor(getResources().getColor(colorId));
		this.left_option.setBackgroundColor(getResources().getColor(colorId));
		this.titleview_layout.setBackgroundColor(getResources().getColor(colorId));
	}
}
