/*
 * Counts of work a user received: pending tasks, handled tasks, instances with handled tasks, and
 * the user's completed instances.
 */
package com.lc.ibps.office.api;

import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIResult;

public interface IBpmReceivedService {

	APIResult<Integer> pendingCount(APIRequest request);

	APIResult<Integer> handledTaskCount(APIRequest request);

	APIResult<Integer> handledCount(APIRequest request);

	APIResult<Integer> completedCount(APIRequest request);
}
