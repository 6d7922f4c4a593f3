/*
 * Drives the initiated-process endpoints end to end through MockMvc against an in-memory H2
 * database. Each test loads rows.sql and runs in a transaction that is rolled back, so deletions
 * in one test do not change the counts another test sees. Requests name the user u1 through the
 * X-User-Id header and set X-User-Super where needed.
 */
package com.lc.ibps.office.provider;

import static org.hamcrest.Matchers.contains;
import static org.hamcrest.Matchers.containsString;
import static org.hamcrest.Matchers.everyItem;
import static org.hamcrest.Matchers.hasSize;
import static org.hamcrest.Matchers.is;
import static org.hamcrest.Matchers.nullValue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.test.context.jdbc.Sql;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;
import org.springframework.transaction.annotation.Transactional;

@SpringBootTest(properties = "spring.datasource.url=jdbc:h2:mem:test")
@AutoConfigureMockMvc
@Transactional
@Sql("/rows.sql")
class BpmInitiatedProviderTest {
	private static final String PATH = "/office/bpmInitiated/";
	/**
	 * JSON path of the row ids in an APIPageList reply.
	 */
	private static final String IDS = "$.data.dataResult[*].id";

	@Autowired
	private MockMvc mvc;

	/**
	 * Fails at once unless the HTTP status is 200; service errors still arrive with 200 and carry
	 * an error state in the body.
	 */
	private ResultActions post(String path, String body, boolean isSuper) throws Exception {
		return mvc.perform(MockMvcRequestBuilders.post(PATH + path).header("X-User-Id", "u1").header("X-User-Super", isSuper)
				.contentType(MediaType.APPLICATION_JSON).content(body)).andExpect(status().isOk());
	}

	private ResultActions post(String path, String body) throws Exception {
		// Posts as the ordinary user u1.
		return post(path, body, false);
	}

	// the handled and completed boxes count only ended instances (end=true): 2 and 1, not 3 and 2
	@Test
	void findDashboard() throws Exception {
		mvc.perform(get(PATH + "findDashboard").header("X-User-Id", "u1"))
				.andExpect(jsonPath("$.data[*].alias").value(contains("pending", "handled", "completed", "taskChange", "newProcess", "myRequest", "myCompleted", "myDraft")))
				.andExpect(jsonPath("$.data[*].dataText").value(contains("1", "2", "1", "1", "2", "2", "1", "2")));
	}

	@Test
	void findDashboardMobile() throws Exception {
		// The dashboard counts again, in the mobile order, with myRevoke (1) in place of
		// myCompleted.
		mvc.perform(get(PATH + "findDashboardMobile").header("X-User-Id", "u1"))
				.andExpect(jsonPath("$.data[*].alias").value(contains("pending", "handled", "completed", "myRequest", "newProcess", "myDraft", "myRevoke", "taskChange")))
				.andExpect(jsonPath("$.data[*].dataText").value(contains("1", "2", "1", "2", "2", "2", "1", "1")));
	}

	@Test
	void dashboardWithoutUserGivesZeroInEveryBox() throws Exception {
		// Without a user header no count matches anything, yet the reply is still a success with
		// all eight boxes.
		mvc.perform(get(PATH + "findDashboard")).andExpect(jsonPath("$.state").value(200))
				.andExpect(jsonPath("$.data[*].dataText").value(hasSize(8))).andExpect(jsonPath("$.data[*].dataText").value(everyItem(is("0"))));
	}

	// d3 gives u1 no start right, d4 is not main, d5 not deployed
	@Test
	void processNewListsStartableDefinitionsWithTypeAndFavorite() throws Exception {
		// Only d1 is a favorite of u1, so favorites reads true, then false.
		post("processNew", "{}").andExpect(jsonPath(IDS).value(contains("d1", "d2"))).andExpect(jsonPath("$.data.totalCount").value(2))
				.andExpect(jsonPath("$.data.dataResult[*].typeName").value(contains("Finance", "Finance")))
				.andExpect(jsonPath("$.data.dataResult[*].favorites").value(contains(true, false)));
		// The count agrees with the list's total.
		post("processNewCount", "{}").andExpect(jsonPath("$.data").value(2));
	}

	@Test
	void skipBuildInternalLeavesTypeAndFavoriteUnfilled() throws Exception {
		// With skipBuildInternal the later filling step is skipped, so typeName stays null and
		// favorites keeps its default, false.
		post("processNew", "{\"parameters\":{\"skipBuildInternal\":true}}").andExpect(jsonPath("$.data.dataResult[*].typeName").value(contains(nullValue(), nullValue())))
				.andExpect(jsonPath("$.data.dataResult[*].favorites").value(contains(false, false)));
	}

	@Test
	void superUserSeesEveryDeployedMainDefinitionUnlessRegisterEnabled() throws Exception {
		// A super user bypasses the right check, so d3 appears as well.
		post("processNew", "{}", true).andExpect(jsonPath(IDS).value(contains("d1", "d2", "d3")));
		// Set as a system property, which the Spring environment also reads; clearing it in
		// finally keeps the other tests unaffected.
		System.setProperty("register.enabled", "true");
		try {
			post("processNew", "{}", true).andExpect(jsonPath(IDS).value(contains("d1", "d2")));
		} finally {
			System.clearProperty("register.enabled");
		}
	}

	@Test
	void favoritedListsFavoritesTheUserMayStart() throws Exception {
		post("favorited", "{}").andExpect(jsonPath(IDS).value(contains("d1"))).andExpect(jsonPath("$.data.dataResult[0].favorites").value(true))
				.andExpect(jsonPath("$.data.dataResult[0].typeName").value("Finance"));
		// favoritedNew groups the same favorite, d1, under the key "bpm".
		post("favoritedNew", "{}").andExpect(jsonPath("$.data[0].key").value("bpm")).andExpect(jsonPath("$.data[0].data[*].id").value(contains("d1")));
	}

	@Test
	void myRequest() throws Exception {
		// Running instances come back in id order with their definition names filled.
		post("myRequest", "{}").andExpect(jsonPath(IDS).value(contains("i1", "i2")))
				.andExpect(jsonPath("$.data.dataResult[*].procDefName").value(contains("Leave", "Expense")));
		post("myRequestCount", "{}").andExpect(jsonPath("$.data").value(2));
	}

	@Test
	void myCompleted() throws Exception {
		// Of u1's instances, only i3 has ended.
		post("myCompleted", "{}").andExpect(jsonPath(IDS).value(contains("i3")));
	}

	@Test
	void myDraft() throws Exception {
		post("myDraft", "{}").andExpect(jsonPath(IDS).value(contains("i4", "i5")));
		post("myDraftCount", "{}").andExpect(jsonPath("$.data").value(2));
	}

	@Test
	void myRevokeCount() throws Exception {
		post("myRevokeCount", "{}").andExpect(jsonPath("$.data").value(1));
	}

	@Test
	void pageGivesItsRowsAndTotalWhileCountCountsAll() throws Exception {
		String page = "{\"pageNo\":2,\"pageSize\":1}";
		// Page 2 with size 1 has offset 1, which gives i5 alone while totalCount still reports
		// both drafts; the count endpoint ignores the page.
		post("myDraft", page).andExpect(jsonPath(IDS).value(contains("i5"))).andExpect(jsonPath("$.data.totalCount").value(2));
		post("myDraftCount", page).andExpect(jsonPath("$.data").value(2));
	}

	@Test
	void failedQueryGivesErrorStateAndCause() throws Exception {
		// pageNo 0 gives offset (0 - 1) * 1 = -1, which the database rejects; the reply carries
		// state 6100 and a cause mentioning OFFSET.
		post("myDraft", "{\"pageNo\":0,\"pageSize\":1}").andExpect(jsonPath("$.state").value(6100))
				.andExpect(jsonPath("$.cause").value(containsString("OFFSET")));
	}

	@Test
	void removeDraft() throws Exception {
		// The ids are sent as form parameters, not JSON, and without user headers.
		mvc.perform(MockMvcRequestBuilders.post(PATH + "removeDraft").param("ids", "i4", "i5")).andExpect(jsonPath("$.state").value(200));
		// Both of u1's drafts are gone.
		post("myDraftCount", "{}").andExpect(jsonPath("$.data").value(0));
	}

	@Test
	void removeDraftWithoutIdsIsRefused() throws Exception {
		mvc.perform(MockMvcRequestBuilders.post(PATH + "removeDraft")).andExpect(status().isBadRequest());
		// The refused request deleted nothing.
		post("myDraftCount", "{}").andExpect(jsonPath("$.data").value(2));
	}
}
