/*
 * Serializable bean with no fields besides its serialization version id.
 */
package com.garvevo.webservice.daomain;

import java.io.Serializable;

/**
 * 当日剩余号量
 *
 */
public class TodayReg implements Serializable{

	private static final long serialVersionUID = 5608850554155602639L;
}
