/*
 * Comparison operators for QueryFilter.addFilter; EQUAL writes "=" into the condition.
 */
package com.lc.ibps.api.base.query;

public enum QueryOP {
	EQUAL("=");

	private final String op;

	QueryOP(String op) {
		this.op = op;
	}

	public String getOp() {
		return op;
	}
}
