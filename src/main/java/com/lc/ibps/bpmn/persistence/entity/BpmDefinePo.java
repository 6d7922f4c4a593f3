/*
 * A bpm_define row, mapped by column names with a trailing underscore, e.g. type_id_ to typeId.
 * typeName and favorites are set after the query; favorites is set by
 * BpmDefineRepository.loadFavorites.
 */
package com.lc.ibps.bpmn.persistence.entity;

public class BpmDefinePo {
	private String id;
	private String name;
	private String typeId;
	private String isMain;
	private String status;
	private String typeName;
	/**
	 * Stays false unless loadFavorites finds this id among the user's favorites; the test expects
	 * false when skipBuildInternal is set.
	 */
	private boolean favorites;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTypeId() {
		return typeId;
	}

	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}

	public String getIsMain() {
		return isMain;
	}

	public void setIsMain(String isMain) {
		this.isMain = isMain;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public boolean isFavorites() {
		return favorites;
	}

	public void setFavorites(boolean favorites) {
		this.favorites = favorites;
	}
}
