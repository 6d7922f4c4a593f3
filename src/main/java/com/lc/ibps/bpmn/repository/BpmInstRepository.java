/*
 * Lists the instances a user created, one status per method (running, end, draft or revoke),
 * through AbstractRepository.query, so the filter's page and the skip flag apply.
 */
package com.lc.ibps.bpmn.repository;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

import com.lc.ibps.api.base.query.QueryFilter;
import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.bpmn.domain.BpmInst;
import com.lc.ibps.bpmn.persistence.entity.BpmInstPo;

@Repository
public class BpmInstRepository extends AbstractRepository {

	public List<BpmInstPo> queryRequest(String userId, QueryFilter filter) {
		return query(userId, "running", filter);
	}

	public List<BpmInstPo> queryCompleted(String userId, QueryFilter filter) {
		return query(userId, "end", filter);
	}

	public List<BpmInstPo> queryDrafts(String userId, QueryFilter filter) {
		return query(userId, "draft", filter);
	}

	public List<BpmInstPo> queryRevoke(String userId, QueryFilter filter) {
		return query(userId, "revoke", filter);
	}

	/**
	 * The BpmInst shares this repository's template.
	 */
	public BpmInst newInstance() {
		return new BpmInst(jdbcTemplate);
	}

	private List<BpmInstPo> query(String userId, String status, QueryFilter filter) {
		Map<String, Object> params = new HashMap<String, Object>();
		// These go into the caller map, so they win over filter params named userId or status.
		params.put("userId", userId);
		params.put("status", status);
		return query("select * from bpm_inst where create_by_ = :userId and status_ = :status", filter, params, BpmInstPo.class);
	}
}
