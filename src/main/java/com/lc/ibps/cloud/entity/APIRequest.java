/*
 * Request body for the POST services: named parameters plus an optional page. GenericProvider
 * copies each parameter into a QueryFilter as a bind value and copies the page numbers as they
 * are.
 */
package com.lc.ibps.cloud.entity;

import java.util.HashMap;
import java.util.Map;

public class APIRequest {
	/**
	 * Starts empty, so it needs no null check unless setParameters replaces it.
	 */
	private Map<String, Object> parameters = new HashMap<String, Object>();
	/**
	 * If pageNo or pageSize is left null, the query is not paged.
	 */
	private Integer pageNo;
	private Integer pageSize;

	public void addParameters(String key, Object value) {
		parameters.put(key, value);
	}

	public boolean containParameterKey(String key) {
		return parameters.containsKey(key);
	}

	public Map<String, Object> getParameters() {
		return parameters;
	}

	public void setParameters(Map<String, Object> parameters) {
		this.parameters = parameters;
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
