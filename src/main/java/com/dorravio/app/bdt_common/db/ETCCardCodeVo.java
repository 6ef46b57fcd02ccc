/*
 * Carries a single ETC balance amount as a String, so callers must parse it before doing
 * arithmetic.
 */
package com.dorravio.app.bdt_common.db;

import java.io.Serializable;

public class ETCCardCodeVo implements Serializable{
	
	public String ETC_BALANCE_AMT;

	public String getETC_BALANCE_AMT() {
		return ETC_BALANCE_AMT;
	}

	public void setETC_BALANCE_AMT(String eTC_BALANCE_AMT) {
		ETC_BALANCE_AMT = eTC_BALANCE_AMT;
	}

}
