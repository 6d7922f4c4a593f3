/*
 * Result codes with display texts: 200 marks success, and 6100 is what the providers set when a
 * query throws.
 */
package com.lc.ibps.api.base.constants;

public enum StateEnum {
	SUCCESS(200, "成功"),
	ERROR_BPMN(6100, "流程服务异常");

	private final int code;
	private final String text;

	StateEnum(int code, String text) {
		this.code = code;
		this.text = text;
	}

	public int getCode() {
		return code;
	}

	public String getText() {
		return text;
	}
}
