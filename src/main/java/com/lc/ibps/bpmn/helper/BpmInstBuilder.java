/*
 * Looks up definition names for a batch of instance rows with one in-list query on bpm_define,
 * then writes each name back by definition id.
 */
package com.lc.ibps.bpmn.helper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;

import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.bpmn.persistence.entity.BpmInstPo;

public class BpmInstBuilder {

	/** Fills each instance's process name from its definition. */
	public static void build(List<BpmInstPo> list) {
		// Returns early, because an empty id list would leave the in clause empty.
		if (BeanUtils.isEmpty(list)) {
			return;
		}
		// Repeated definition ids do no harm; the in clause still matches each definition once.
		List<String> ids = new ArrayList<String>();
		for (BpmInstPo po : list) {
			ids.add(po.getProcDefId());
		}
		Map<String, String> names = new HashMap<String, String>();
		// The template comes from AppUtil, so this needs a started Spring context.
		AppUtil.getBean(NamedParameterJdbcTemplate.class).query("select id_, name_ from bpm_define where id_ in (:ids)", Collections.singletonMap("ids", ids), rs -> {
			names.put(rs.getString(1), rs.getString(2));
		});
		for (BpmInstPo po : list) {
			// An instance whose definition is not found gets a null name.
			po.setProcDefName(names.get(po.getProcDefId()));
		}
	}
}
