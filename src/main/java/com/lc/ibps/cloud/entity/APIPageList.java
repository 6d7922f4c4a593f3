/*
 * Response wrapper that pairs one page of rows with its page number, page size and total;
 * GenericProvider builds it from a PageList or from a plain list.
 */
package com.lc.ibps.cloud.entity;

import java.util.List;

public class APIPageList<T> {
	/**
	 * Serialized as dataResult, the path from which clients and the test read the rows.
	 */
	private final List<T> dataResult;
	private final int pageNo;
	private final int pageSize;
	private final int totalCount;

	public APIPageList(List<T> dataResult, int pageNo, int pageSize, int totalCount) {
		this.dataResult = dataResult;
		this.pageNo = pageNo;
		this.pageSize = pageSize;
		this.totalCount = totalCount;
	}

	public List<T> getDataResult() {
		return dataResult;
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
