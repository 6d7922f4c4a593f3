/*
 * HTTP contract under /office/bpmInitiated for a user's start page: dashboard boxes, startable and
 * favorite definitions, and the user's own instances by status, most with a count endpoint. List
 * replies are APIPageList pages; count replies are a bare Integer in data.
 */
package com.lc.ibps.office.api;

import java.util.List;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

import com.lc.ibps.bpmn.persistence.entity.BpmDefinePo;
import com.lc.ibps.bpmn.persistence.entity.BpmInstPo;
import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.common.desktop.entity.Favorites;
import com.lc.ibps.common.desktop.entity.Infobox;

@ResponseBody
@RequestMapping("/office/bpmInitiated")
public interface IBpmInitiatedService {

	/**
	 * Eight boxes whose counts are given as text, in a fixed order the test checks.
	 */
	@GetMapping("/findDashboard")
	APIResult<List<Infobox>> findDashboard();

	/**
	 * Also eight boxes, with myRevoke in place of myCompleted and in a different order.
	 */
	@GetMapping("/findDashboardMobile")
	APIResult<List<Infobox>> findDashboardMobile();

	@PostMapping("/processNewCount")
	APIResult<Integer> processNewCount(APIRequest request);

	/**
	 * Definitions the user may start, with typeName and favorites filled unless the parameter
	 * skipBuildInternal is true.
	 */
	@PostMapping("/processNew")
	APIResult<APIPageList<BpmDefinePo>> processNew(APIRequest request);

	/**
	 * Only definitions the user may start and has also marked as favorite.
	 */
	@PostMapping("/favorited")
	APIResult<APIPageList<BpmDefinePo>> favorited(APIRequest request);

	/**
	 * The same favorites, grouped into Favorites entries by key.
	 */
	@PostMapping("/favoritedNew")
	APIResult<List<Favorites>> favoritedNew(APIRequest request);

	@PostMapping("/myRequestCount")
	APIResult<Integer> myRequestCount(APIRequest request);

	@PostMapping("/myRequest")
	APIResult<APIPageList<BpmInstPo>> myRequest(APIRequest request);

	@PostMapping("/myCompleted")
	APIResult<APIPageList<BpmInstPo>> myCompleted(APIRequest request);

	@PostMapping("/myDraftCount")
	APIResult<Integer> myDraftCount(APIRequest request);

	@PostMapping("/myDraft")
	APIResult<APIPageList<BpmInstPo>> myDraft(APIRequest request);

	@PostMapping("/myRevokeCount")
	APIResult<Integer> myRevokeCount(APIRequest request);

	/**
	 * ids arrive as request parameters; the test expects a request without ids to get status 400.
	 */
	@PostMapping("/removeDraft")
	APIResult<Void> removeDraft(String[] ids);
}
