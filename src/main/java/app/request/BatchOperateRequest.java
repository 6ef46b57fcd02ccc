/*
 * Builds one encrypted doOperate request that carries several DataTableRequest entries. The
 * constructor fills an ApiRequest with time, terminal, operation, user, group and role from stored
 * preferences, and prepares every entry. getUrl serializes the request with Gson, encrypts it with
 * CryptoUtil and places it in the par query value.
 */
package app.request;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;

import com.dorravio.app.bdt_common.http.IRequest;
import com.dorravio.app.bdt_common.sp.PreManagerCustom;
import com.dorravio.app.bdt_common.utils.DrawManager;
import com.dorravio.app.bdt_common.utils.TimeUtil;

import app.net2.CryptoUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import model.ApiRequest;
import model.ApiResult;
import model.DataTableRequest;
import model.ModelData;

/**
 * description：批量获取资源
 */
public class BatchOperateRequest<T> extends IRequest{

    public Context context;
    public int oper;
    public ApiRequest req = new ApiRequest();
    public PreManagerCustom sp;

    public String spDraw;
    public String spCustomId;

    public BatchOperateRequest(Context context, int oper, ArrayList<DataTableRequest> datas) {
        super(context);
        this.context = context;
        sp = PreManagerCustom.instance(context);

        req.setTime(TimeUtil.getNowStr());// 时间
        req.setTerminal(4); // 终端标识
        req.setOperation(oper); // 操作标识

        this.oper = oper;
        // Integer.valueOf throws on a null or non-numeric stored customer ID. In that case user
        // and group both fall back to 0, even if setUser had already run.
        try {
            req.setUser(Integer.valueOf(sp.getCustomID())); // 发起申请的用户编码，默认0
            req.setGroup(sp.getGroupID());
        } catch (Exception e) {
            req.setUser(0);
            req.setGroup(0);
        }
        req.setRole(0);  // 额外角色，默认0

        this.spDraw = sp.getDraw();
        spCustomId = sp.getCustomID();

        // Entries are changed in place, so the caller's objects keep these settings; a null list
        // throws here.
        for (int i = 0; i < datas.size(); i++) {

            datas.get(i).setKeyType(1);
            datas.get(i).setRowType(1);
            datas.get(i).setOnlyRows(false); // 不只取分页行数据

            // A draw value is set on each entry only when a draw is stored; it is built from the
            // entry's id, the customer ID and the stored draw.
            if (!TextUtils.isEmpty(spDraw)){
                datas.get(i).setDraw(DrawManager.getDraw(String.valueOf(datas.get(i).getId()), spCustomId, spDraw));
            }
        }
        req.setDatas(datas);
    }

    @Override
    public Type getParserType() {
        return new TypeToken<ApiResult<List<ModelData<HashMap<String, String>>>>>() {}.getType();

    }

    @Override
    public String getUrl() {
        String message = "网络请求加密之前的参数:" + mGson.toJson(req);
        String url = "https://app.service.example/app/doOperate?par=" + CryptoUtil.encrypt(mGson.toJson(req));
        return url;

    }

    @Override
    public String getParamJson() {
        return null;
    }
}
