/*
 * Contract for counting the current user's task change records.
 */
package com.lc.ibps.bpmn.api;

import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIResult;

public interface IBpmTaskChangeService {

	APIResult<Integer> queryCount(APIRequest request);
}
