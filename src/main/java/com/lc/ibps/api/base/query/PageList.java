/*
 * A list that carries paging numbers next to its rows, so repositories can return it where a plain
 * List is expected and GenericProvider can recover the numbers with an instanceof check.
 */
package com.lc.ibps.api.base.query;

import java.util.ArrayList;
import java.util.List;

/** One page of rows, with the total count of all matching rows. */
public class PageList<T> extends ArrayList<T> {
	private final int pageNo;
	private final int pageSize;
	private final int totalCount;

	public PageList(List<T> rows, int pageNo, int pageSize, int totalCount) {
		// The rows are copied into this list; totalCount counts every matching row, not just the
		// ones held here.
		super(rows);
		this.pageNo = pageNo;
		this.pageSize = pageSize;
		this.totalCount = totalCount;
	}

	public int getPageNo() {
		return pageNo;
	}

	public int getPageSize() {
		return pageSize;
	}

	public int getTotalCount() {
		return totalCount;
	}
}
