package com.lc.ibps.bpmn.helper;

import java.util.Collections;
import java.util.List;

import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;

import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.bpmn.persistence.entity.BpmInstPo;

public class BpmInstBuilder {

	/** Fills each instance's process name from its definition. */
	public static void build(List<BpmInstPo> list) {
		if (BeanUtils.isEmpty(list)) {
			return;
		}
		NamedParameterJdbcTemplate jdbcTemplate = AppUtil.getBean(NamedParameterJdbcTemplate.class);
		for (BpmInstPo po : list) {
			List<String> names = jdbcTemplate.queryForList("select name_ from bpm_define where id_ = :id", Collections.singletonMap("id", po.getProcDefId()), String.class);
			if (!names.isEmpty()) {
				po.setProcDefName(names.get(0));
			}
		}
	}
}
