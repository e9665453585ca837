/*
 * JPA entity holding a characteristic specification's code, name, type and table name; the id is
 * generated when the entity is saved, and only the id can be read back through an accessor.
 */
package com.ai.bss.characteristic.spec.model;

import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.Id;

@Entity
public class CharacteristicSpec {

	/**
	 * Stays null until the entity is saved; the tests read it from the object that save returns.
	 */
	@Id
	@GeneratedValue
	private Long charSpecId;

	private String charSpecCode;

	private String charSpecName;

	private String charSpecType;

	private String tableName;

	public Long getCharSpecId() {
		return charSpecId;
	}

	public void setCharSpecCode(String charSpecCode) {
		this.charSpecCode = charSpecCode;
	}

	public void setCharSpecName(String charSpecName) {
		this.charSpecName = charSpecName;
	}

	public void setCharSpecType(String charSpecType) {
		this.charSpecType = charSpecType;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}
}
