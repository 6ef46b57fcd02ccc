/*
 * Wraps a list of exchange records so they travel as one Serializable object. recordBeanList is
 * null until setRecordBeanList is called.
 */
package com.dorravio.app.bdt_common.db;

import java.io.Serializable;
import java.util.List;

/**
 * 兑换记录
 */
public class ExchangeRecordArrayBean implements Serializable {

	public List<ExchangeRecordBean> recordBeanList;

	public List<ExchangeRecordBean> getRecordBeanList() {
		return recordBeanList;
	}

	public void setRecordBeanList(List<ExchangeRecordBean> recordBeanList) {
		this.recordBeanList = recordBeanList;
	}
}
