/*
 * Base for JDBC repositories. It maps rows to beans by column names with a trailing underscore,
 * and runs a select with a QueryFilter's conditions and values, either whole or as one page with a
 * total count. The skip flag is held per thread, so it affects only queries on the thread that set
 * it, until it is removed.
 */
package com.lc.ibps.base.framework.repository;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;

import com.lc.ibps.api.base.query.PageList;
import com.lc.ibps.api.base.query.QueryFilter;

public abstract class AbstractRepository {
	/**
	 * Any non-null value means skip; setSkipInternal and removeSkipInternal must be paired,
	 * because a reused thread would otherwise keep the flag for later requests.
	 */
	private final ThreadLocal<Boolean> skipInternal = new ThreadLocal<Boolean>();
	@Autowired
	protected NamedParameterJdbcTemplate jdbcTemplate;

	public void setSkipInternal() {
		skipInternal.set(true);
	}

	public void removeSkipInternal() {
		skipInternal.remove();
	}

	/** Maps each column xx_yy_ to the property xxYy. */
	public static <T> RowMapper<T> rowMapper(Class<T> type) {
		return new BeanPropertyRowMapper<T>(type) {
			@Override
			protected String underscoreName(String name) {
				// E.g. the property procDefId becomes proc_def_id_, and id becomes id_.
				return super.underscoreName(name) + "_";
			}
		};
	}

	/** Runs the sql with the filter's conditions, paged when the filter asks a page and no skip is set. */
	protected <T> List<T> query(String sql, QueryFilter filter, Map<String, Object> params, Class<T> type) {
		// A new map, so callers may pass immutable maps such as singletonMap and offset_ and
		// limit_ never leak into them; putAll runs second, so a caller's value wins over a filter
		// value with the same name.
		Map<String, Object> values = new HashMap<String, Object>(filter.getParams());
		values.putAll(params);
		// Rows are ordered by id_, which keeps pages stable from one call to the next.
		sql += filter.getWhereSql() + " order by id_";
		Integer pageNo = filter.getPageNo();
		Integer pageSize = filter.getPageSize();
		if (pageNo == null || pageSize == null || skipInternal.get() != null) {
			return jdbcTemplate.query(sql, values, rowMapper(type));
		}
		// The total counts the same filtered sql before offset_ and limit_ are bound.
		int total = jdbcTemplate.queryForObject("select count(*) from (" + sql + ")", values, Integer.class);
		// E.g. pageNo 2 with pageSize 1 gives offset 1, so only the second row is returned; pageNo
		// 0 gives offset -1.
		values.put("offset_", (pageNo - 1) * pageSize);
		values.put("limit_", pageSize);
		List<T> rows = jdbcTemplate.query(sql + " limit :limit_ offset :offset_", values, rowMapper(type));
		return new PageList<T>(rows, pageNo, pageSize, total);
	}
}
