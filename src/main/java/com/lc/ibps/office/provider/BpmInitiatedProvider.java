/*
 * Serves the personal-office process endpoints: a dashboard of count tiles, lists and counts of
 * process definitions the current user may start, the user's favorited definitions, and the user's
 * own requested, completed, draft and revoked process instances, plus deleting drafts. Each
 * dashboard tile helper fills an Infobox with display settings, appends it to the shared result
 * list, then runs a get* method that calls a count endpoint and writes the number into the tile.
 * Every count endpoint runs the same query as its list endpoint and returns only the list size,
 * with the repository query wrapped between setSkipInternal and removeSkipInternal. Public methods
 * never throw; they catch every exception and report it through setExceptionResult with the BPMN
 * error code.
 */
package com.lc.ibps.office.provider;

import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.api.base.query.QueryFilter;
import com.lc.ibps.api.base.query.QueryOP;
import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.framework.executor.MultiTaskExecutor;
import com.lc.ibps.base.web.context.ContextUtil;
import com.lc.ibps.bpmn.api.IBpmTaskChangeService;
import com.lc.ibps.bpmn.api.service.BpmProcInstService;
import com.lc.ibps.bpmn.domain.BpmInst;
import com.lc.ibps.bpmn.helper.BpmInstBuilder;
import com.lc.ibps.bpmn.persistence.entity.BpmDefinePo;
import com.lc.ibps.bpmn.persistence.entity.BpmInstPo;
import com.lc.ibps.bpmn.repository.BpmDefineRepository;
import com.lc.ibps.bpmn.repository.BpmInstRepository;
import com.lc.ibps.bpmn.repository.BpmTaskRepository;
import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.cloud.provider.GenericProvider;
import com.lc.ibps.common.api.ITypeService;
import com.lc.ibps.common.cat.persistence.entity.TypePo;
import com.lc.ibps.common.desktop.entity.Favorites;
import com.lc.ibps.common.desktop.entity.Infobox;
import com.lc.ibps.office.api.IBpmInitiatedService;
import com.lc.ibps.office.api.IBpmReceivedService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.annotation.Resource;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * <pre>
 * 描述：个人办公-已发事宜 接口服务类
 * </pre>
 */
@Api(tags = "个人办公-流程中心", value = "个人办公-流程中心")
@Service
public class BpmInitiatedProvider extends GenericProvider implements IBpmInitiatedService {
	
	/**
	 * Source of process definitions for the new-process and favorites queries; it receives the
	 * current user id and super flag so it can apply start rights.
	 */
	@Resource
	private BpmDefineRepository bpmDefineRepository;
	/**
	 * Source of process instances for the request, completed, draft and revoke lists, and the
	 * factory for the domain object that deletes drafts.
	 */
	@Resource
	private BpmInstRepository bpmInstRepository;
	@Resource
	private BpmProcInstService bpmProcInstService;
	@Resource
	private BpmTaskRepository bpmTaskRepository;
	/**
	 * Looks up a definition's type by id so setTypeName can copy the type's name onto each
	 * definition.
	 */
	@Autowired
	private ITypeService typeService;
	/**
	 * Supplies the pending, handled, handled-task and completed counts that several dashboard
	 * tiles show.
	 */
	@Autowired
	private IBpmReceivedService bpmReceivedService;
	/**
	 * Supplies the count shown on the delegate tile.
	 */
	@Autowired
	private IBpmTaskChangeService bpmTaskChangeService;
	
	
	/**
	 * Builds the desktop dashboard as eight tiles in a fixed order: pending, handled, completed,
	 * delegate, new process, my request, my completed, my draft. Each tile gets its own try/catch,
	 * so a failing count is logged and the remaining tiles are still built.
	 */
	@Override
	@ApiOperation(value = "流程仪表盘", notes = "流程仪表盘")
	public APIResult<List<Infobox>> findDashboard() {
		APIResult<List<Infobox>> result = new APIResult();
		try {
			// With isMulti false, every helper runs its count on this thread and the executor
			// never receives a task or starts; setting it true moves the counts into executor
			// tasks instead.
			boolean isMulti = false;
			
			String name = "Dashboard";
			MultiTaskExecutor executor = new MultiTaskExecutor(name);
			
			
			List<Infobox> list = new ArrayList<Infobox>();
			// The list is attached to the result before any tile is added and then filled in
			// place, so tiles added before an outer exception remain in the returned data.
			result.setData(list);
			
			
			try {
				final Infobox infobox = new Infobox();
				// A tile whose count fails is still in the list, because the helper adds it before
				// counting; it keeps dataText "-1" and carries the failure cause as its message.
				pending(isMulti, name, executor, list, infobox);
			} catch (Exception e) {
				logger.error(e.getMessage(), e);
			}
			
			try {
				final Infobox infobox = new Infobox();
				handled(isMulti, name, executor, list, infobox);
			} catch (Exception e) {
				logger.error(e.getMessage(), e);
			}
			try {
				final Infobox infobox = new Infobox();
				completed(isMulti, name, executor, list, infobox);
			} catch (Exception e) {
				logger.error(e.getMessage(), e);
			}
			
			try {
				final Infobox infobox = new Infobox();
				delegate(isMulti, name, executor, list, infobox);
			} catch (Exception e) {
				logger.error(e.getMessage(), e);
			}
			try {
				final Infobox infobox = new Infobox();
				newProcess(isMulti, name, executor, list, infobox);
			} catch (Exception e) {
				logger.error(e.getMessage(), e);
			}
			
			
			try {
				final Infobox infobox = new Infobox();
				myRequest(isMulti, name, executor, list, infobox);
			} catch (Exception e) {
				logger.error(e.getMessage(), e);
			}
			
			try {
				final Infobox infobox = new Infobox();
				myCompleted(isMulti, name, executor, list, infobox);
			} catch (Exception e) {
				logger.error(e.getMessage(), e);
			}
			try {
				final Infobox infobox = new Infobox();
				myDraft(isMulti, name, executor, list, infobox);
			} catch (Exception e) {
				logger.error(e.getMessage(), e);
			}
			
			// Tasks are only queued by the helpers above, so the executor must start after all of
			// them; waitForTasks blocks until every count has been written, so the returned tiles
			// are complete.
			if(isMulti){
				executor.start();
				executor.waitForTasks();
				executor = null;
			}
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_BPMN.getCode(), StateEnum.ERROR_BPMN.getText(), e);
		}
		
		return result;
	}


	/**
	 * Builds the mobile dashboard with the same pattern but a different set and order: pending,
	 * handled, completed, my request, new process, my draft, my revoke, delegate, so it has a
	 * revoke tile and no my-completed tile.
	 */
	@Override
	@ApiOperation(value = "流程仪表盘-移动端", notes = "流程仪表盘-移动端")
	public APIResult<List<Infobox>> findDashboardMobile() {
		APIResult<List<Infobox>> result = new APIResult();
		try {
			boolean isMulti = false;
			
			String name = "Dashboard";
			MultiTaskExecutor executor = new MultiTaskExecutor(name);
			
			
			List<Infobox> list = new ArrayList<Infobox>();
			result.setData(list);
			
			
			try {
				final Infobox infobox = new Infobox();
				pending(isMulti, name, executor, list, infobox);
			} catch (Exception e) {
				logger.error(e.getMessage(), e);
			}
			
			try {
				final Infobox infobox = new Infobox();
				handled(isMulti, name, executor, list, infobox);
			} catch (Exception e) {
				logger.error(e.getMessage(), e);
			}
			try {
				final Infobox infobox = new Infobox();
				completed(isMulti, name, executor, list, infobox);
			} catch (Exception e) {
				logger.error(e.getMessage(), e);
			}
			try {
				final Infobox infobox = new Infobox();
				myRequest(isMulti, name, executor, list, infobox);
			} catch (Exception e) {
				logger.error(e.getMessage(), e);
			}
			try {
				final Infobox infobox = new Infobox();
				newProcess(isMulti, name, executor, list, infobox);
			} catch (Exception e) {
				logger.error(e.getMessage(), e);
			}
			try {
				final Infobox infobox = new Infobox();
				myDraft(isMulti, name, executor, list, infobox);
			} catch (Exception e) {
				logger.error(e.getMessage(), e);
			}
			try {
				final Infobox infobox = new Infobox();
				myRevoke(isMulti, name, executor, list, infobox);
			} catch (Exception e) {
				logger.error(e.getMessage(), e);
			}
			try {
				final Infobox infobox = new Infobox();
				delegate(isMulti, name, executor, list, infobox);
			} catch (Exception e) {
				logger.error(e.getMessage(), e);
			}
			
			
			// In multi mode a count failure is thrown inside the queued task rather than at the
			// helper call, so the per-tile catch blocks above do not see it.
			if(isMulti){
				executor.start();
				executor.waitForTasks();
				executor = null;
			}
			
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_BPMN.getCode(), StateEnum.ERROR_BPMN.getText(), e);
		}
		
		return result;
	}
	
	/**
	 * Each tile helper follows one pattern: set icon, color, label, url and alias, put "-1" in
	 * dataText as the value shown until a count arrives, add the tile to the list, then count. The
	 * infobox is final because the anonymous Callable captures it.
	 */
	private void myRevoke(boolean isMulti, String name, MultiTaskExecutor executor, List<Infobox> list, final Infobox infobox) {
		infobox.setIcon("fa-pencil-square-o");
		infobox.setColor("yellow-crusta");
		infobox.setDataContent("我的撤销");
		infobox.setUrl("myRevoke");
		
		infobox.setAlias("myRevoke");
		infobox.setDataText("-1");
		list.add(infobox);
		
		if(isMulti){
			// The task name joins the executor name and the tile url, e.g. "Dashboard" and
			// "myRevoke" give "Dashboard.myRevoke".
			executor.addTask(name + "." +infobox.getUrl(), new Callable<Void>() {
				@Override
				public Void call() throws Exception {
					logger.debug("myRevoke starting...");
					getMyRevoke(infobox);
					return null;
				}
			});
		}else{
			getMyRevoke(infobox);
		}
	}


	private void myDraft(boolean isMulti, String name, MultiTaskExecutor executor, List<Infobox> list, final Infobox infobox) {
		infobox.setIcon("fa-pencil-square-o");
		infobox.setColor("yellow-crusta");
		infobox.setDataContent("我的草稿");
		// The url "myDrafts" differs from the alias "myDraft"; the task name is built from the
		// url.
		infobox.setUrl("myDrafts");
		
		infobox.setAlias("myDraft");
		infobox.setDataText("-1");
		list.add(infobox);
		
		if(isMulti){
			executor.addTask(name + "." +infobox.getUrl(), new Callable<Void>() {
				@Override
				public Void call() throws Exception {
					logger.debug("myDrafts starting...");
					getMyDrafts(infobox);
					return null;
				}
			});
		}else{
			getMyDrafts(infobox);
		}
	}
	
	

	private void myCompleted(boolean isMulti, String name, MultiTaskExecutor executor, List<Infobox> list, final Infobox infobox) {
		infobox.setIcon("fa-check-square-o");
		infobox.setColor("grey-steel");
		infobox.setDataContent("我的办结");
		// Only this tile and the handled tile set the stat fields; the others leave them unset.
		infobox.setStatType(2);
		infobox.setStatStatus(2);
		// The percentage is random on every call and not taken from any count: Math.random() is in
		// [0,1), so it ends up between "0%" and "99%", e.g. 0.437 gives 43 and "43%".
		infobox.setStatData((int) (Math.random() * 100) + "%");
		infobox.setUrl("myCompleted");
		
		infobox.setAlias("myCompleted");
		infobox.setDataText("-1");
		list.add(infobox);
		
		if(isMulti){
			executor.addTask(name + "." +infobox.getUrl(), new Callable<Void>() {
				@Override
				public Void call() throws Exception {
					logger.debug("myCompleted starting...");
					getMyCompleted(infobox);
					return null;
				}
			});
		}else{
			getMyCompleted(infobox);
		}
	}

	/**
	 * Counts instances the current user started, using this class's own myRequestCount.
	 */
	private void myRequest(boolean isMulti, String name, MultiTaskExecutor executor, List<Infobox> list, final Infobox infobox) {
		infobox.setIcon("fa-hand-o-up");
		infobox.setColor("blue-madison");
		infobox.setDataContent("我的请求");
		infobox.setUrl("myRequest");
		
		infobox.setAlias("myRequest");
		infobox.setDataText("-1");
		list.add(infobox);
		
		if(isMulti){
			executor.addTask(name + "." +infobox.getUrl(), new Callable<Void>() {
				@Override
				public Void call() throws Exception {
					logger.debug("myRequest starting...");
					getMyRequest(infobox);
					return null;
				}
			});
		}else{
			getMyRequest(infobox);
		}
	}

	/**
	 * Counts startable process definitions through this class's processNewCount, so the figure
	 * respects the same super-user and start-right rules as the list.
	 */
	private void newProcess(boolean isMulti, String name, MultiTaskExecutor executor, List<Infobox> list, final Infobox infobox) {
		infobox.setIcon("fa-file-o");
		infobox.setColor("green-meadow");
		infobox.setDataContent("新建流程");
		infobox.setUrl("newProcess");
		
		infobox.setAlias("newProcess");
		infobox.setDataText("-1");
		list.add(infobox);
		
		if(isMulti){
			executor.addTask(name + "." +infobox.getUrl(), new Callable<Void>() {
				@Override
				public Void call() throws Exception {
					logger.debug("newProcess starting...");
					getNewProcess(infobox);
					return null;
				}
			});
		}else{
			getNewProcess(infobox);
		}
	}

	private void delegate(boolean isMulti, String name, MultiTaskExecutor executor, List<Infobox> list, final Infobox infobox) {
		infobox.setIcon("fa-share");
		infobox.setColor("red-pink");
		infobox.setDataContent("转办代理事宜");
		infobox.setUrl("delegateMatters");
		
		// The alias "taskChange" matches neither the url "delegateMatters" nor the method name;
		// the task name still uses the url.
		infobox.setAlias("taskChange");
		infobox.setDataText("-1");
		list.add(infobox);
		
		if(isMulti){
			executor.addTask(name + "." +infobox.getUrl(), new Callable<Void>() {
				@Override
				public Void call() throws Exception {
					logger.debug("delegateMatters starting...");
					getDelegateMatters(infobox);
					return null;
				}
			});
		}else{
			getDelegateMatters(infobox);
		}
	}

	/**
	 * Shares the handled counter with getCompletedMatters filtering; see getCompletedMatters for
	 * how it differs from the handled tile.
	 */
	private void completed(boolean isMulti, String name, MultiTaskExecutor executor, List<Infobox> list, final Infobox infobox) {
		infobox.setIcon("fa-check");
		infobox.setColor("green");
		infobox.setDataContent("办结事宜");
		infobox.setUrl("completedMatters");
		
		infobox.setAlias("completed");
		infobox.setDataText("-1");
		list.add(infobox);
		
		if(isMulti){
			executor.addTask(name + "." +infobox.getUrl(), new Callable<Void>() {
				@Override
				public Void call() throws Exception {
					logger.debug("completedMatters starting...");
					getCompletedMatters(infobox);
					return null;
				}
			});
		}else{
			getCompletedMatters(infobox);
		}
	}

	private void handled(boolean isMulti, String name, MultiTaskExecutor executor, List<Infobox> list, final Infobox infobox) {
		infobox.setIcon("fa-flag");
		infobox.setColor("red");
		infobox.setDataContent("已办事宜");
		infobox.setStatType(1);
		infobox.setStatStatus(1);
		// Like the my-completed tile, the percentage is random each call, between "0%" and "99%".
		infobox.setStatData((int) (Math.random() * 100) + "%");
		infobox.setUrl("handledTasks");
		
		infobox.setAlias("handled");
		infobox.setDataText("-1");
		list.add(infobox);
		
		if(isMulti){
			executor.addTask(name + "." +infobox.getUrl(), new Callable<Void>() {
				@Override
				public Void call() throws Exception {
					logger.debug("handledTasks starting...");
					getHandledTasks(infobox);
					return null;
				}
			});
		}else{
			getHandledTasks(infobox);
		}
	}

	/**
	 * Pending is the first tile on both dashboards and counts through the received-matters
	 * service.
	 */
	private void pending(boolean isMulti, String name, MultiTaskExecutor executor, List<Infobox> list, final Infobox infobox) {
		infobox.setIcon("fa-comments");
		infobox.setColor("blue");
		infobox.setDataContent("待办事宜");
		infobox.setUrl("pendingMatters");
		
		infobox.setAlias("pending");
		infobox.setDataText("-1");
		list.add(infobox);
		
		if(isMulti){
			executor.addTask(name + "." +infobox.getUrl(), new Callable<Void>() {
				@Override
				public Void call() throws Exception {
					logger.debug("pendingMatters starting...");
					getPendingMatters(infobox);
					return null;
				}
			});
		}else{
			getPendingMatters(infobox);
		}
	}
	
	/**
	 * Each get* method sends an empty request, so the count uses no caller filter. On success with
	 * a non-empty count the number becomes the tile's dataText, e.g. 7 gives "7"; otherwise the
	 * cause is copied to the tile's message and a BaseException is thrown for the dashboard's
	 * per-tile catch to log.
	 */
	private void getMyRevoke(Infobox infobox) {
		APIRequest request = new APIRequest();
		APIResult<Integer> revokeResult = myRevokeCount(request);
		if(revokeResult.isSuccess() && BeanUtils.isNotEmpty(revokeResult.getData())){
			infobox.setDataText(revokeResult.getData() + "");
		}else{
			infobox.setMessage(revokeResult.getCause());
			throw new BaseException(revokeResult.getCause());
		}
	}
	
	private void getMyDrafts(Infobox infobox) {
		APIRequest request = new APIRequest();
		APIResult<Integer> draftResult = myDraftCount(request);
		if(draftResult.isSuccess() && BeanUtils.isNotEmpty(draftResult.getData())){
			infobox.setDataText(draftResult.getData() + "");
		}else{
			infobox.setMessage(draftResult.getCause());
			throw new BaseException(draftResult.getCause());
		}
	}
	
	/**
	 * Uses the received-matters service's completedCount, not this class's myCompleted list, so
	 * this tile's number comes from a different query than the my-completed list endpoint.
	 */
	private void getMyCompleted(Infobox infobox) {
		APIRequest request = new APIRequest();
		APIResult<Integer> completedResult = bpmReceivedService.completedCount(request);
		if(completedResult.isSuccess() && BeanUtils.isNotEmpty(completedResult.getData())){
			infobox.setDataText(completedResult.getData() + "");
		}else{
			infobox.setMessage(completedResult.getCause());
			throw new BaseException(completedResult.getCause());
		}
	}
	
	private void getMyRequest(Infobox infobox) {
		APIRequest request = new APIRequest();
		APIResult<Integer> requestResult = myRequestCount(request);
		if(requestResult.isSuccess() && BeanUtils.isNotEmpty(requestResult.getData())){
			infobox.setDataText(requestResult.getData() + "");
		}else{
			infobox.setMessage(requestResult.getCause());
			throw new BaseException(requestResult.getCause());
		}
	}
	
	private void getNewProcess(Infobox infobox) {
		APIRequest request = new APIRequest();
		APIResult<Integer> processNewResult = processNewCount(request);
		if(processNewResult.isSuccess() && BeanUtils.isNotEmpty(processNewResult.getData())){
			infobox.setDataText(processNewResult.getData() + "");
		}else{
			infobox.setMessage(processNewResult.getCause());
			throw new BaseException(processNewResult.getCause());
		}
	}
	
	/**
	 * The delegate count comes from the task-change service rather than from any repository in
	 * this class.
	 */
	private void getDelegateMatters(Infobox infobox) {
		APIRequest request = new APIRequest();
		APIResult<Integer> changeResult = bpmTaskChangeService.queryCount(request);
		if(changeResult.isSuccess() && BeanUtils.isNotEmpty(changeResult.getData())){
			infobox.setDataText(changeResult.getData() + "");
		}else{
			infobox.setMessage(changeResult.getCause());
			throw new BaseException(changeResult.getCause());
		}
	}
	
	private void getCompletedMatters(Infobox infobox) {
		APIRequest request = new APIRequest();
		// Sends end=true to handledCount; getHandledTasks sends the same flag to handledTaskCount,
		// so the completed and handled tiles differ only in which counter they call.
		request.addParameters("end", "true");
		APIResult<Integer> handledResult = bpmReceivedService.handledCount(request);
		if(handledResult.isSuccess() && BeanUtils.isNotEmpty(handledResult.getData())){
			infobox.setDataText(handledResult.getData() + "");
		}else{
			infobox.setMessage(handledResult.getCause());
			throw new BaseException(handledResult.getCause());
		}
	}

	private void getHandledTasks(Infobox infobox) {
		APIRequest request = new APIRequest();
		request.addParameters("end", "true");
		APIResult<Integer> handledResult = bpmReceivedService.handledTaskCount(request);
		if(handledResult.isSuccess() && BeanUtils.isNotEmpty(handledResult.getData())){
			infobox.setDataText(handledResult.getData() + "");
		}else{
			infobox.setMessage(handledResult.getCause());
			throw new BaseException(handledResult.getCause());
		}
	}

	private void getPendingMatters(Infobox infobox) {
		APIRequest request = new APIRequest();
		APIResult<Integer> taskResult = bpmReceivedService.pendingCount(request);
		if(taskResult.isSuccess() && BeanUtils.isNotEmpty(taskResult.getData())){
			infobox.setDataText(taskResult.getData() + "");
		}else{
			infobox.setMessage(taskResult.getCause());
			throw new BaseException(taskResult.getCause());
		}
	}
	
	
	
	/**
	 * Counts deployed main-version definitions the current user may start; same filters as
	 * processNew, but only the list size is returned.
	 */
	@Override
	@ApiOperation(value = "新建流程列表统计", notes = "新建流程列表统计")
	public APIResult<Integer> processNewCount( @ApiParam(name="request", value="传入查询请求json字符串", required=true)@RequestBody(required=true) APIRequest request) {
		APIResult<Integer> result = new APIResult();
		try {
			boolean isSuper = false;
			// Boolean.valueOf reads only "true" (any case) as true, so a missing property or a
			// value like "yes" counts as false. When registration is enabled the super-user check
			// is skipped and isSuper stays false.
			boolean registerEnabled = Boolean.valueOf(AppUtil.getProperty("register.enabled", "false"));
			if(!registerEnabled){
				isSuper = ContextUtil.isSuper();
			}
			
			QueryFilter queryFilter = getQueryFilter(request);
			// is_main_ = Y keeps one main version per definition, status_ = deploy keeps deployed
			// ones, and rightType start asks the repository for definitions the user may start.
			queryFilter.addFilter("is_main_", "Y", QueryOP.EQUAL);
			queryFilter.addFilter("status_", "deploy", QueryOP.EQUAL);
			queryFilter.addParamsFilter("rightType", "start");
			
			// setSkipInternal is turned on just for the counting query and removed straight after,
			// so the list endpoints that share this repository run with their normal setting.
			bpmDefineRepository.setSkipInternal();
			List<BpmDefinePo> list = bpmDefineRepository.query(queryFilter, ContextUtil.getCurrentUserId(), isSuper);
			bpmDefineRepository.removeSkipInternal();
			
			
			// A null list counts as 0; otherwise the count is the size of the whole returned list.
			result.setData(list == null ? 0 : list.size());
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_BPMN.getCode(), StateEnum.ERROR_BPMN.getText(), e);
		}
		
		return result;
	}
	
	/**
	 * Returns the startable-definition list as a page; unless the request carries
	 * skipBuildInternal, each definition is marked with the user's favorites and given its type
	 * name.
	 */
	@Override
	@ApiOperation(value = "新建流程列表", notes = "新建流程列表")
	public APIResult<APIPageList<BpmDefinePo>> processNew( @ApiParam(name="request", value="传入查询请求json字符串", required=true)@RequestBody(required=true) APIRequest request) {
		APIResult<APIPageList<BpmDefinePo>> result = new APIResult();
		try {
			boolean isSuper = false;
			boolean registerEnabled = Boolean.valueOf(AppUtil.getProperty("register.enabled", "false"));
			if(!registerEnabled){
				isSuper = ContextUtil.isSuper();
			}
			
			QueryFilter queryFilter = getQueryFilter(request);
			queryFilter.addFilter("is_main_", "Y", QueryOP.EQUAL);
			queryFilter.addFilter("status_", "deploy", QueryOP.EQUAL);
			queryFilter.addParamsFilter("rightType", "start");
			List<BpmDefinePo> list = bpmDefineRepository.query(queryFilter,  ContextUtil.getCurrentUserId(), isSuper);
			
			// Only the key's presence is checked, so skipBuildInternal=false still skips the
			// favorite and type-name enrichment.
			if(!request.containParameterKey("skipBuildInternal")){
				bpmDefineRepository.loadFavorites(list, ContextUtil.getCurrentUserId());
				setTypeName(list);
				
			}
			APIPageList<BpmDefinePo> apiPageList = getAPIPageList(list);
			result.setData(apiPageList);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_BPMN.getCode(), StateEnum.ERROR_BPMN.getText(), e);
		}
		
		return result;
	}
	
	/**
	 * Fills in type names one lookup per definition that has a type id; definitions without a type
	 * id are left unchanged. A failed lookup is logged as a warning and the loop continues, so one
	 * bad type does not fail the list.
	 */
	private void setTypeName(List<BpmDefinePo> list) {
		// A null or empty list returns straight away with nothing to look up.
		if(BeanUtils.isEmpty(list)){
			return;
		}
		APIResult<TypePo> result = null;
		for (BpmDefinePo po : list) {
			if(BeanUtils.isNotEmpty(po.getTypeId())){
				result = typeService.get(po.getTypeId());
				if(result.isSuccess()){
					if(BeanUtils.isNotEmpty(result.getData())){
						po.setTypeName(result.getData().getName());
					}
				}else{
					logger.warn("{}", result.getCause());
				}
			}
		}
	}
	
	/**
	 * Lists the user's favorited startable definitions with the same filters as processNew, but
	 * queried through queryByFavorites.
	 */
	@Override
	@ApiOperation(value = "流程收藏列表", notes = "流程收藏列表")
	public APIResult<APIPageList<BpmDefinePo>> favorited( @ApiParam(name="request", value="传入查询请求json字符串", required=true)@RequestBody(required=true) APIRequest request) {
		APIResult<APIPageList<BpmDefinePo>> result = new APIResult();
		try {
			boolean isSuper = false;
			boolean registerEnabled = Boolean.valueOf(AppUtil.getProperty("register.enabled", "false"));
			if(!registerEnabled){
				isSuper = ContextUtil.isSuper();
			}
			
			QueryFilter queryFilter = getQueryFilter(request);
			queryFilter.addFilter("is_main_", "Y", QueryOP.EQUAL);
			queryFilter.addFilter("status_", "deploy", QueryOP.EQUAL);
			queryFilter.addParamsFilter("rightType", "start");
			List<BpmDefinePo> list = bpmDefineRepository.queryByFavorites(queryFilter, ContextUtil.getCurrentUserId(), isSuper);
			// Every row comes from the favorites query, so each one is flagged as a favorite
			// directly, instead of through loadFavorites as processNew does.
			for (BpmDefinePo bpmDefinePo : list) {
				bpmDefinePo.setFavorites(true);
			}
			
			if(!request.containParameterKey("skipBuildInternal")){
				setTypeName(list);
			}
			
			APIPageList<BpmDefinePo> apiPageList = getAPIPageList(list);
			result.setData(apiPageList);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_BPMN.getCode(), StateEnum.ERROR_BPMN.getText(), e);
		}
		
		return result;
	}
	
	/**
	 * Same query as favorited, but returns the definitions unpaged inside a single Favorites entry
	 * with key "bpm" and url "favorites", so the result list always has exactly one element when
	 * the query succeeds.
	 */
	@Override
	@ApiOperation(value = "流程收藏列表", notes = "流程收藏列表")
	public APIResult<List<Favorites>> favoritedNew( @ApiParam(name="request", value="传入查询请求json字符串", required=true)@RequestBody(required=true) APIRequest request) {
		APIResult<List<Favorites>> result = new APIResult();
		try {
			boolean isSuper = false;
			boolean registerEnabled = Boolean.valueOf(AppUtil.getProperty("register.enabled", "false"));
			if(!registerEnabled){
				isSuper = ContextUtil.isSuper();
			}
			
			QueryFilter queryFilter = getQueryFilter(request);
			queryFilter.addFilter("is_main_", "Y", QueryOP.EQUAL);
			queryFilter.addFilter("status_", "deploy", QueryOP.EQUAL);
			queryFilter.addParamsFilter("rightType", "start");
			List<BpmDefinePo> list = bpmDefineRepository.queryByFavorites(queryFilter, ContextUtil.getCurrentUserId(), isSuper);
			for (BpmDefinePo bpmDefinePo : list) {
				bpmDefinePo.setFavorites(true);
			}
			
			if(!request.containParameterKey("skipBuildInternal")){
				setTypeName(list);
			}
			List<Favorites> resultFavorites = new ArrayList<Favorites>();
			Favorites bpmFavorites = new Favorites();
			bpmFavorites.setKey("bpm");
			bpmFavorites.setUrl("favorites");
			bpmFavorites.setData(list);
			resultFavorites.add(bpmFavorites);
			
			result.setData(resultFavorites);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_BPMN.getCode(), StateEnum.ERROR_BPMN.getText(), e);
		}
		
		return result;
	}
	
	

	/**
	 * Counts the instances the current user requested, applying the caller's filter; the dashboard
	 * calls it with an empty request.
	 */
	@Override
	@ApiOperation(value = "我的请求列表统计", notes = "我的请求列表统计")
	public APIResult<Integer> myRequestCount( @ApiParam(name="request", value="传入查询请求json字符串", required=true)@RequestBody(required=true) APIRequest request) {
		APIResult<Integer> result = new APIResult();
		try {
			QueryFilter queryFilter = getQueryFilter(request);
			String userId = ContextUtil.getCurrentUserId();
			
			// The skip-internal setting covers only this query and is removed before the size is
			// taken.
			bpmInstRepository.setSkipInternal();
			List<BpmInstPo> list = bpmInstRepository.queryRequest(userId, queryFilter);
			
			bpmInstRepository.removeSkipInternal();
			
			result.setData(list == null ? 0 : list.size());
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_BPMN.getCode(), StateEnum.ERROR_BPMN.getText(), e);
		}
		
		return result;
	}
	
	/**
	 * Lists the user's requested instances as a page; BpmInstBuilder.build adds its extra detail
	 * to each row unless skipBuildInternal is present, whatever its value.
	 */
	@Override
	@ApiOperation(value = "我的请求列表", notes = "我的请求列表")
	public APIResult<APIPageList<BpmInstPo>> myRequest( @ApiParam(name="request", value="传入查询请求json字符串", required=true)@RequestBody(required=true) APIRequest request) {
		APIResult<APIPageList<BpmInstPo>> result = new APIResult();
		try {
			QueryFilter queryFilter = getQueryFilter(request);
			String userId = ContextUtil.getCurrentUserId();
			
			List<BpmInstPo> list = bpmInstRepository.queryRequest(userId, queryFilter);
			if(!request.containParameterKey("skipBuildInternal")){
				BpmInstBuilder.build(list);
			}
			APIPageList<BpmInstPo> apiPageList = getAPIPageList(list);
			result.setData(apiPageList);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_BPMN.getCode(), StateEnum.ERROR_BPMN.getText(), e);
		}
		
		return result;
	}

	/**
	 * Lists instances through queryCompleted for the current user; unlike myRequest it has no
	 * build step and no skipBuildInternal check.
	 */
	@Override
	@ApiOperation(value = "我的办结列表", notes = "我的办结列表")
	public APIResult<APIPageList<BpmInstPo>> myCompleted( @ApiParam(name="request", value="传入查询请求json字符串", required=true)@RequestBody(required=true) APIRequest request) {
		APIResult<APIPageList<BpmInstPo>> result = new APIResult();
		try {
			QueryFilter queryFilter = getQueryFilter(request);
			String userId = ContextUtil.getCurrentUserId();
			
			List<BpmInstPo> list = bpmInstRepository.queryCompleted(userId, queryFilter);
			
			APIPageList<BpmInstPo> apiPageList = getAPIPageList(list);
			result.setData(apiPageList);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_BPMN.getCode(), StateEnum.ERROR_BPMN.getText(), e);
		}
		
		return result;
	}
	
	/**
	 * Counts the current user's drafts with the same query as myDraft, returning 0 when the query
	 * returns null.
	 */
	@Override
	@ApiOperation(value = "我的草稿列表统计", notes = "我的草稿列表统计")
	public APIResult<Integer> myDraftCount( @ApiParam(name="request", value="传入查询请求json字符串", required=true)@RequestBody(required=true) APIRequest request) {
		APIResult<Integer> result = new APIResult();
		try {
			QueryFilter queryFilter = getQueryFilter(request);
			String userId = ContextUtil.getCurrentUserId();
			
			bpmInstRepository.setSkipInternal();
			List<BpmInstPo> list = bpmInstRepository.queryDrafts(userId, queryFilter);
			bpmInstRepository.removeSkipInternal();
			
			result.setData(list == null ? 0 : list.size());
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_BPMN.getCode(), StateEnum.ERROR_BPMN.getText(), e);
		}
		
		return result;
	}
	
	/**
	 * Lists the current user's drafts as a page, with no build step.
	 */
	@Override
	@ApiOperation(value = "我的草稿列表", notes = "我的草稿列表")
	public APIResult<APIPageList<BpmInstPo>> myDraft( @ApiParam(name="request", value="传入查询请求json字符串", required=true)@RequestBody(required=true) APIRequest request) {
		APIResult<APIPageList<BpmInstPo>> result = new APIResult();
		try {
			QueryFilter queryFilter = getQueryFilter(request);
			String userId = ContextUtil.getCurrentUserId();
			
			List<BpmInstPo> list = bpmInstRepository.queryDrafts(userId, queryFilter);
			
			APIPageList<BpmInstPo> apiPageList = getAPIPageList(list);
			result.setData(apiPageList);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_BPMN.getCode(), StateEnum.ERROR_BPMN.getText(), e);
		}
		
		return result;
	}
	
	/**
	 * Counts the current user's revoked instances; it backs the mobile dashboard's revoke tile.
	 */
	@Override
	@ApiOperation(value = "我的撤销列表统计", notes = "我的撤销列表统计")
	public APIResult<Integer> myRevokeCount( @ApiParam(name="request", value="传入查询请求json字符串", required=true)@RequestBody(required=true) APIRequest request) {
		APIResult<Integer> result = new APIResult();
		try {
			QueryFilter queryFilter = getQueryFilter(request);
			String userId = ContextUtil.getCurrentUserId();
			
			bpmInstRepository.setSkipInternal();
			List<BpmInstPo> list = bpmInstRepository.queryRevoke(userId, queryFilter);
			bpmInstRepository.removeSkipInternal();
			
			result.setData(list == null ? 0 : list.size());
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_BPMN.getCode(), StateEnum.ERROR_BPMN.getText(), e);
		}
		
		return result;
	}
	
	/**
	 * Deletes the drafts whose ids are given, through a new BpmInst domain object from the
	 * repository; any failure is reported through the error result, and the success message is
	 * only set once deleteByIds returns.
	 */
	@Override
	@ApiOperation(value = "删除草稿", notes = "删除草稿")
	public APIResult<Void> removeDraft( @ApiParam(name="ids", value="流程草稿id数组", required=true)@RequestParam(name="ids", required=true) String[] ids) {
		APIResult<Void> result = new APIResult();
		try {
			BpmInst bpmInst = bpmInstRepository.newInstance();
			
			bpmInst.deleteByIds(ids);
			
			result.setMessage("删除流程草稿成功");
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_BPMN.getCode(), StateEnum.ERROR_BPMN.getText(), e);
		}
		
		return result;
	}
}
