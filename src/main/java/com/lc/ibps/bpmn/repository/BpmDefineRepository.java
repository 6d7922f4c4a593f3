/*
 * Lists the process definitions a user may see and marks which of them are that user's favorites.
 * Both list methods build on one private query: a super user sees every row the filter admits, and
 * anyone else sees only definitions that have a right row for them.
 */
package com.lc.ibps.bpmn.repository;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.springframework.stereotype.Repository;

import com.lc.ibps.api.base.query.QueryFilter;
import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.bpmn.persistence.entity.BpmDefinePo;

@Repository
public class BpmDefineRepository extends AbstractRepository {
	/**
	 * Subselect of the user's favorite definition ids, bound through :userId in both places it is
	 * used.
	 */
	private static final String FAVORITES = "select def_id_ from bpm_favorites where user_id_ = :userId";

	public List<BpmDefinePo> query(QueryFilter filter, String userId, boolean isSuper) {
		return query(filter, userId, isSuper, "");
	}

	public List<BpmDefinePo> queryByFavorites(QueryFilter filter, String userId, boolean isSuper) {
		return query(filter, userId, isSuper, " and id_ in (" + FAVORITES + ")");
	}

	public void loadFavorites(List<BpmDefinePo> list, String userId) {
		// A set, so each contains check is cheap; duplicate rows in bpm_favorites collapse into
		// one.
		Set<String> favorites = new HashSet<String>(jdbcTemplate.queryForList(FAVORITES, Collections.singletonMap("userId", userId), String.class));
		for (BpmDefinePo po : list) {
			po.setFavorites(favorites.contains(po.getId()));
		}
	}

	private List<BpmDefinePo> query(QueryFilter filter, String userId, boolean isSuper, String sql) {
		if (!isSuper) {
			// :rightType is not bound here, so for a non-super user the filter's params must
			// supply it; only userId is added below.
			sql += " and id_ in (select def_id_ from bpm_define_right where right_type_ = :rightType and user_id_ = :userId)";
		}
		// "where 1 = 1" lets every condition, from here and from the filter, start with " and".
		return query("select * from bpm_define where 1 = 1" + sql, filter, Collections.singletonMap("userId", userId), BpmDefinePo.class);
	}
}
