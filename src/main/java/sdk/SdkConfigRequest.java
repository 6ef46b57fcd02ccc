/*
 * Supplies parameters from buildParams with "sdkConfig" and "obtain", and overrides getVersion to
 * return the fixed "5.0.0".
 */
package sdk;

import request.BaseJsonRequest;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询sdk配置信息
 */

public class SdkConfigRequest extends BaseJsonRequest {

  @Override
  public JSONObject getParams() throws JSONException {
    return buildParams("sdkConfig", "obtain");
  }

  @Override
  public String getVersion() {
    return "5.0.0";
  }

}
