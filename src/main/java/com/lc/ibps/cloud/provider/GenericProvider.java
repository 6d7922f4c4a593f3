/*
 * Base for service providers: it turns requests into QueryFilters, list results into APIPageLists
 * and exceptions into error results, and logs through a logger named after the concrete class.
 */
package com.lc.ibps.cloud.provider;

import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.lc.ibps.api.base.query.PageList;
import com.lc.ibps.api.base.query.QueryFilter;
import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIResult;

public abstract class GenericProvider {
	protected final Logger logger = LoggerFactory.getLogger(getClass());

	protected void setExceptionResult(APIResult<?> result, int state, String message, Exception e) {
		logger.error(e.getMessage(), e);
		result.setState(state);
		result.setMessage(message);
		// cause is the exception's message and may be null.
		result.setCause(e.getMessage());
	}

	protected QueryFilter getQueryFilter(APIRequest request) {
		QueryFilter queryFilter = new QueryFilter();
		for (Map.Entry<String, Object> parameter : request.getParameters().entrySet()) {
			// Parameters become bind values only, never conditions; the sql must name them, as
			// with :rightType.
			queryFilter.addParamsFilter(parameter.getKey(), parameter.getValue());
		}
		queryFilter.setPageNo(request.getPageNo());
		queryFilter.setPageSize(request.getPageSize());
		return queryFilter;
	}

	protected <T> APIPageList<T> getAPIPageList(List<T> list) {
		if (list instanceof PageList) {
			PageList<T> page = (PageList<T>) list;
			// The PageList already holds only the page's rows and is passed itself as dataResult.
			return new APIPageList<T>(list, page.getPageNo(), page.getPageSize(), page.getTotalCount());
		}
		// An unpaged list is reported as one page holding everything, e.g. 3 rows give page 1,
		// size 3, total 3; an empty list gives size 0.
		return new APIPageList<T>(list, 1, list.size(), list.size());
	}
}
