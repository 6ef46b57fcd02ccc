package com.dorravio.app.bdt_common.db;

import java.io.Serializable;

/**
 * ETC用户的具体订单
 */
public class EtcBillInfoVo implements Serializable {

}
