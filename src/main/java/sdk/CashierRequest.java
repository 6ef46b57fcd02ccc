/*
 * Supplies request parameters from the inherited buildParams with the fixed pair "cashier" and
 * "main".
 */
package sdk;

import request.BaseJsonRequest;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收银台
 */

public class CashierRequest extends BaseJsonRequest {

  @Override
  public JSONObject getParams() throws JSONException {
    return buildParams("cashier", "main");
  }

}
