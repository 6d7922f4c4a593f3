/*
 * Serves the task change count for the user named in the request headers, and turns any failure
 * into an error result rather than a thrown exception.
 */
package com.lc.ibps.bpmn.provider;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.base.web.context.ContextUtil;
import com.lc.ibps.bpmn.api.IBpmTaskChangeService;
import com.lc.ibps.bpmn.repository.BpmTaskRepository;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.cloud.provider.GenericProvider;

@Service
public class BpmTaskChangeProvider extends GenericProvider implements IBpmTaskChangeService {

	@Resource
	private BpmTaskRepository bpmTaskRepository;

	@Override
	public APIResult<Integer> queryCount(APIRequest request) {
		APIResult<Integer> result = new APIResult<Integer>();
		try {
			// Without a user header the id is null and the count is 0.
			result.setData(bpmTaskRepository.countChange(ContextUtil.getCurrentUserId()));
		} catch (Exception e) {
			// The state becomes 6100 and cause carries the exception message; data stays null.
			setExceptionResult(result, StateEnum.ERROR_BPMN.getCode(), StateEnum.ERROR_BPMN.getText(), e);
		}
		return result;
	}
}
