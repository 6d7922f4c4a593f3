/*
 * A bpm_inst row, mapped by column names with a trailing underscore such as proc_def_id_;
 * procDefName is filled afterwards by BpmInstBuilder.build from bpm_define.
 */
package com.lc.ibps.bpmn.persistence.entity;

public class BpmInstPo {
	private String id;
	private String subject;
	private String procDefId;
	/**
	 * Holds one of the values BpmInstRepository queries for: running, end, draft or revoke.
	 */
	private String status;
	/**
	 * Compared with the current user id to list that user's own instances.
	 */
	private String createBy;
	private String procDefName;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getProcDefId() {
		return procDefId;
	}

	public void setProcDefId(String procDefId) {
		this.procDefId = procDefId;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getCreateBy() {
		return createBy;
	}

	public void setCreateBy(String createBy) {
		this.createBy = createBy;
	}

	public String getProcDefName() {
		return procDefName;
	}

	public void setProcDefName(String procDefName) {
		this.procDefName = procDefName;
	}
}
