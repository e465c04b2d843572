/*
 * Holds paging state for a list loaded page by page: the current page index, whether the next
 * request refreshes or loads more, a running flag and a page size. Callers set the action and
 * running flag around a request and advance the page afterwards. The page index starts at 0.
 */
package com.pellatra.job.core.view.pulltorefreshview.library;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 用于列表分页业务中的相关变量同步
 * 
 */
public class ListPager {

	public static int COMPLETE = -1;
	public static int REFRESH = 10000;
	public static int LOAD_MORE = 10001;

	/**
	 * 当前结果属于哪一页的
	 */
	private int currentPage = 0;

	/**
	 * REFRESH为刷新，LOAD_MORE为加载更多
	 */
	private int action = ListPager.REFRESH;

	/**
	 * true为处理中
	 */
	private Boolean isDoing = false;

	private Boolean isLastPage = false;

	/**
	 * 每次查询多少条数据
	 */
	private int limit = 10;

	/**
	 * Returns to page 0, refresh mode and not running; limit and isLastPage are left unchanged.
	 */
	public void reset() {
		currentPage = 0;
		action = ListPager.REFRESH;
		isDoing = false;
	}

	public Boolean isRunning() {
		return isDoing;
	}

	public void setRunning(Boolean doing) {
		this.isDoing = doing;
	}

	public int getAction() {
		return action;
	}

	public void setRefresh() {
		action = ListPager.REFRESH;
	}

	public void setLoadMore() {
		action = ListPager.LOAD_MORE;
	}

	public Boolean isRefresh() {
		return (getAction() == ListPager.REFRESH);
	}

	public Boolean isLoadMore() {
		return (getAction() == ListPager.LOAD_MORE);
	}

	/**
	 * @return the isLastPage
	 */
	public Boolean isLastPage() {
		return isLastPage;
	}

	public void moveToFirst() {
		currentPage = 0;
	}

	public void moveToNext() {
		// Goes through setCurrentPage, so page 0 becomes 1 and page 1 becomes 2.
		setCurrentPage(currentPage + 1);
	}

	/**
	 * @return the currentPage
	 */
	public int getCurrentPage() {
		return currentPage;
	}

	/**
	 * @param currentPage
	 *            the currentPage to set
	 */
	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	public int getLimit() {
		return limit;
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}

	/**
	 * True when a response filled a whole page: with the default limit of 10, a size of 10 or 12
	 * gives true and a size of 7 gives false.
	 */
	public boolean isPullLoadEnable(int size) {
		if (size >= getLimit()) {
			return true;
		}
		return false;
	}

	@SuppressLint("SimpleDateFormat")
	public String getFreshTime() {
		// Creates a new formatter on each call and formats the current time in the default time
		// zone; the runs of spaces in the pattern appear literally between date and time.
		SimpleDateFormat   sDateFormat   =   new   SimpleDateFormat( "yyyy-MM-dd   HH:mm:ss");
		return sDateFormat.format(new Date());
	}
}
