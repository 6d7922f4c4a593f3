/*
 * A dashboard box, one for each count shown to the user. The dashboard tests read alias as the
 * box's identity, such as pending or myDraft, and dataText as its count written as text, "0" when
 * no user is known. The remaining fields carry display and statistic settings that this class only
 * holds.
 */
package com.lc.ibps.common.desktop.entity;

public class Infobox {
	private String icon;
	private String color;
	private String dataContent;
	private String url;
	private String alias;
	private String dataText;
	/**
	 * statType, statStatus and statData are stored as given; no meaning is applied to them here.
	 */
	private Integer statType;
	private Integer statStatus;
	private String statData;
	private String message;

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public String getDataContent() {
		return dataContent;
	}

	public void setDataContent(String dataContent) {
		this.dataContent = dataContent;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public String getDataText() {
		return dataText;
	}

	public void setDataText(String dataText) {
		this.dataText = dataText;
	}

	public Integer getStatType() {
		return statType;
	}

	public void setStatType(Integer statType) {
		this.statType = statType;
	}

	public Integer getStatStatus() {
		return statStatus;
	}

	public void setStatStatus(Integer statStatus) {
		this.statStatus = statStatus;
	}

	public String getStatData() {
		return statData;
	}

	public void setStatData(String statData) {
		this.statData = statData;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
