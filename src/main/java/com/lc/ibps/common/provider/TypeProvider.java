/*
 * Reads one category type by id directly from cat_type and wraps the row, or the failure, in an
 * APIResult.
 */
package com.lc.ibps.common.provider;

import java.util.Collections;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Service;

import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.cloud.provider.GenericProvider;
import com.lc.ibps.common.api.ITypeService;
import com.lc.ibps.common.cat.persistence.entity.TypePo;

@Service
public class TypeProvider extends GenericProvider implements ITypeService {

	@Autowired
	private NamedParameterJdbcTemplate jdbcTemplate;

	@Override
	public APIResult<TypePo> get(String id) {
		APIResult<TypePo> result = new APIResult<TypePo>();
		try {
			// Uses query rather than queryForObject, so a missing id yields an empty list instead
			// of an exception.
			List<TypePo> list = jdbcTemplate.query("select * from cat_type where id_ = :id", Collections.singletonMap("id", id), AbstractRepository.rowMapper(TypePo.class));
			// No match gives state 200 with null data; if several rows match, only the first is
			// returned.
			result.setData(list.isEmpty() ? null : list.get(0));
		} catch (Exception e) {
			// Failures carry state 6100, the same code the process services use.
			setExceptionResult(result, StateEnum.ERROR_BPMN.getCode(), StateEnum.ERROR_BPMN.getText(), e);
		}
		return result;
	}
}
