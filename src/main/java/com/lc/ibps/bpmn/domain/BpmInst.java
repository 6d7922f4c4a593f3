/*
 * Deletes process instance rows by id, using the template of the repository that created this
 * object.
 */
package com.lc.ibps.bpmn.domain;

import java.util.Arrays;
import java.util.Collections;

import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;

public class BpmInst {
	private final NamedParameterJdbcTemplate jdbcTemplate;

	public BpmInst(NamedParameterJdbcTemplate jdbcTemplate) {
		this.jdbcTemplate = jdbcTemplate;
	}

	public void deleteByIds(String[] ids) {
		// The list is expanded into one bind value per id inside the in clause.
		jdbcTemplate.update("delete from bpm_inst where id_ in (:ids)", Collections.singletonMap("ids", Arrays.asList(ids)));
	}
}
