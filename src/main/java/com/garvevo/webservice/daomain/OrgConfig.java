package com.garvevo.webservice.daomain;

import java.io.Serializable;

/**
 * 机构配置
 *
 */
public class OrgConfig implements Serializable{

	private static final long serialVersionUID = 4818980452480413065L;

	/**
	 * Stores one configuration entry as a type and value pair of Strings, so numeric or boolean
	 * settings must be parsed by whoever reads them; nothing here prevents two entries with the
	 * same type.
	 */
	private String configType; //配置类型

	private String configValue; //配置值

	public String getConfigType() {
		return configType;
	}

	public void setConfigType(String configType) {
		this.configType = configType;
	}

	public String getConfigValue() {
		return configValue;
	}

	public void setConfigValue(String configValue) {
		this.configValue = configValue;
	}
}
