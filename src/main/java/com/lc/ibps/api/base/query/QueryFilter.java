/*
 * Collects extra where conditions and named bind values for AbstractRepository.query, plus the
 * requested page. Each condition is appended as " and ..." text, so the base sql must already end
 * in a where clause.
 */
package com.lc.ibps.api.base.query;

import java.util.HashMap;
import java.util.Map;

public class QueryFilter {
	private final StringBuilder whereSql = new StringBuilder();
	private final Map<String, Object> params = new HashMap<String, Object>();
	private Integer pageNo;
	private Integer pageSize;

	public void addFilter(String field, Object value, QueryOP op) {
		// The key is the field plus the current number of params, e.g. addFilter("status_", v,
		// EQUAL) on an empty filter binds :status_0 and appends " and status_ = :status_0".
		String key = field + params.size();
		whereSql.append(" and ").append(field).append(' ').append(op.getOp()).append(" :").append(key);
		params.put(key, value);
	}

	/**
	 * Binds a value by name without adding a condition; it takes effect only if the sql itself
	 * names :key.
	 */
	public void addParamsFilter(String key, Object value) {
		params.put(key, value);
	}

	public String getWhereSql() {
		return whereSql.toString();
	}

	public Map<String, Object> getParams() {
		return params;
	}

	public Integer getPageNo() {
		return pageNo;
	}

	public void setPageNo(Integer pageNo) {
		this.pageNo = pageNo;
	}

	public Integer getPageSize() {
		return pageSize;
	}

	public void setPageSize(Integer pageSize) {
		this.pageSize = pageSize;
	}
}
