/*
 * Counts tasks for a user with single count queries that share one parameter map.
 */
package com.lc.ibps.bpmn.repository;

import java.util.HashMap;
import java.util.Map;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.framework.repository.AbstractRepository;

@Repository
public class BpmTaskRepository extends AbstractRepository {

	public int countPending(String userId) {
		// Counts only tasks assigned to the user that have status pending.
		return count("select count(*) from bpm_task where assignee_ = :userId and status_ = :status", userId, "pending");
	}

	/** Tasks the user handled, or the instances in which he did when byInst; only of ended instances when end. */
	public int countHandled(String userId, boolean end, boolean byInst) {
		// E.g. end and byInst together give count(distinct t.proc_inst_id_) plus " and i.status_ =
		// :ended", which counts each ended instance once, however many of its tasks the user
		// handled.
		return count("select count(" + (byInst ? "distinct t.proc_inst_id_" : "*") + ") from bpm_task t left join bpm_inst i on i.id_ = t.proc_inst_id_"
				+ " where t.assignee_ = :userId and t.status_ = :status" + (end ? " and i.status_ = :ended" : ""), userId, "handled");
	}

	public int countChange(String ownerId) {
		// There is no status condition here, so null is passed for status.
		return count("select count(*) from bpm_task_change where owner_id_ = :userId", ownerId, null);
	}

	private int count(String sql, String userId, String status) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("userId", userId);
		params.put("status", status);
		// Bound even when the sql has no :ended; NamedParameterJdbcTemplate ignores entries the
		// sql does not name.
		params.put("ended", "end");
		// count returns exactly one row, so queryForObject always returns a number, 0 when nothing
		// matches.
		return jdbcTemplate.queryForObject(sql, params, Integer.class);
	}
}
