/*
 * Answers the received-work counts for the user named in the request headers. Each public method
 * passes a query lambda to count, which runs it on the calling thread, so the request headers and
 * the repository's skip flag stay visible to it, and which maps any exception to state 6100.
 */
package com.lc.ibps.office.provider;

import java.util.concurrent.Callable;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.base.web.context.ContextUtil;
import com.lc.ibps.bpmn.repository.BpmInstRepository;
import com.lc.ibps.bpmn.repository.BpmTaskRepository;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.cloud.provider.GenericProvider;
import com.lc.ibps.office.api.IBpmReceivedService;

@Service
public class BpmReceivedProvider extends GenericProvider implements IBpmReceivedService {

	@Resource
	private BpmTaskRepository bpmTaskRepository;
	@Resource
	private BpmInstRepository bpmInstRepository;

	@Override
	public APIResult<Integer> pendingCount(APIRequest request) {
		return count(() -> bpmTaskRepository.countPending(ContextUtil.getCurrentUserId()));
	}

	@Override
	public APIResult<Integer> handledTaskCount(APIRequest request) {
		// Counts each handled task; end=true limits them to ended instances.
		return count(() -> bpmTaskRepository.countHandled(ContextUtil.getCurrentUserId(), isEnd(request), false));
	}

	@Override
	public APIResult<Integer> handledCount(APIRequest request) {
		// Same filter, but each instance is counted once.
		return count(() -> bpmTaskRepository.countHandled(ContextUtil.getCurrentUserId(), isEnd(request), true));
	}

	@Override
	public APIResult<Integer> completedCount(APIRequest request) {
		return count(() -> {
			// The skip flag makes the query return every completed instance unpaged, so size() is
			// the full count even when the request asks for a page.
			bpmInstRepository.setSkipInternal();
			int count = bpmInstRepository.queryCompleted(ContextUtil.getCurrentUserId(), getQueryFilter(request)).size();
			bpmInstRepository.removeSkipInternal();
			return count;
		});
	}

	private boolean isEnd(APIRequest request) {
		// String.valueOf lets both Boolean true and the string "true" match; a missing key gives
		// "null" and so false.
		return "true".equals(String.valueOf(request.getParameters().get("end")));
	}

	private APIResult<Integer> count(Callable<Integer> query) {
		APIResult<Integer> result = new APIResult<Integer>();
		try {
			result.setData(query.call());
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_BPMN.getCode(), StateEnum.ERROR_BPMN.getText(), e);
		}
		return result;
	}
}
