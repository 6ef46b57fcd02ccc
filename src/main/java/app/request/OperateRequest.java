/*
 * Builds a single doOperate request around one DataTableRequest. Both constructors fill an
 * ApiRequest with time, terminal, operation, paging window, user, group, role and business id. The
 * first adds a draw value, uses the stored role and asks for more than the paged rows; the second
 * skips the draw, uses role 0 and asks only for rows. The chosen operation is kept in oper so
 * getParserType can pick the reply type. getUrl and getNewUrl both serialize the request with Gson
 * and encrypt it.
 */
package app.request;

import android.content.Context;
import android.text.TextUtils;

import app.net2.CryptoUtil;
import com.google.gson.reflect.TypeToken;

import com.dorravio.app.bdt_common.http.IRequest;
import com.dorravio.app.bdt_common.sp.PreManagerCustom;
import com.dorravio.app.bdt_common.utils.DrawManager;
import com.dorravio.app.bdt_common.utils.TimeUtil;

import java.lang.reflect.Type;
import java.util.HashMap;

import model.ApiRequest;
import model.ApiResult;
import model.DataTableRequest;
import model.ModelData;
import model.OperationType;

/**
 * description：获取资源
 */
public class OperateRequest<T> extends IRequest{

    public Context context;
    public int oper;
    public ApiRequest req = new ApiRequest();
    public PreManagerCustom sp;

    public OperateRequest(Context context, int id, int oper, int start, int length, DataTableRequest data) {
        super(context);
        this.context = context;
        sp = PreManagerCustom.instance(context);

        req.setTime(TimeUtil.getNowStr());// 时间
        req.setTerminal(4); // 终端标识
        // The passed DataTableRequest is changed in place. Its draw value is set only when a draw
        // is stored, and is built from the id, the customer ID and the stored draw.
        if (!TextUtils.isEmpty(sp.getDraw())){
            data.setDraw(DrawManager.getDraw(String.valueOf(id), sp.getCustomID(), sp.getDraw()));
        }

        data.setKeyType(1);
        data.setRowType(1);

        req.setData(data);

        req.setOperation(oper); // 操作标识
        this.oper = oper;
        req.getData().setStart(start);
        req.getData().setLength(length);

        // If the stored customer ID is null or not numeric, user and group both become 0;
        // otherwise group is 1 for every id.
        try {
            req.setUser(Integer.valueOf(sp.getCustomID())); // 发起申请的用户编码，默认0
            if (id == 86 || id == 19){
                req.setGroup(1);
            }else{
                req.setGroup(1);
            }
        } catch (Exception e) {
            req.setUser(0);
            req.setGroup(0);
        }
        req.setRole(sp.getCUSTOM_ROLE());  // 额外角色
        req.getData().setId(id); // 关联业务编号

        req.getData().setOnlyRows(false); // 不只取分页行数据
    }
    // 只取分页行数据，不带防篡改码
    public OperateRequest(Context context, int id, int oper, int start, int length, DataTableRequest data,boolean only) {
        super(context);
        this.context = context;
        sp = PreManagerCustom.instance(context);

        req.setTime(TimeUtil.getNowStr());// 时间
        req.setTerminal(4); // 终端标识
        data.setKeyType(1);
        data.setRowType(1);
        req.setData(data);

        req.setOperation(oper);
        this.oper = oper;
        req.getData().setStart(start);
        req.getData().setLength(length);

        try {
            req.setUser(Integer.valueOf(sp.getCustomID()));
            req.setGroup(1);
        } catch (Exception e) {
            req.setUser(0);
            req.setGroup(0);
        }
        req.setRole(0);
        req.getData().setId(id);

        req.getData().setOnlyRows(true);
    }

    /**
     * Returns only the encrypted request, without the host and path that getUrl adds.
     */
    public String getNewUrl(){
        String message = "网络请求加密之前的参数:" + mGson.toJson(req);
        return CryptoUtil.encrypt(mGson.toJson(req));
    }

    @Override
    public Type getParserType() {
        // GetAndIncrement, Update and Delete replies parse as ApiResult<Integer>; all other
        // operations expect one ModelData of string maps.
        if (oper == OperationType.GetAndIncrement.intValue() || oper == OperationType.Update.intValue()|| oper == OperationType.Delete.intValue()) {
            return new TypeToken<ApiResult<Integer>>() {
            }.getType();
        }
        return new TypeToken<ApiResult<ModelData<HashMap<String, String>>>>() {
        }.getType();

    }

    @Override
    public String getUrl() {
        String message = "网络请求加密之前的参数:" + mGson.toJson(req);
        String operMessage = "oper=" + req.getOperation() + "https://app.service.example/app/doOperate?par=" + CryptoUtil.encrypt(mGson.toJson(req));
        return "https://app.service.example/app/doOperate?par=" + CryptoUtil.encrypt(mGson.toJson(req));

    }


    @Override
    public String getParamJson() {
        return null;
    }
}
