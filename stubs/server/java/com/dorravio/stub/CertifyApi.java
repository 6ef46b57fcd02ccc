package com.dorravio.stub;

/*
 * Stand-in back end: a driver's identity, truck and licences.
 * Picture reading (ID card, vehicle licence, driving licence): the stand-in stores the picture and
 * answers its URL; it reads nothing from it, so the recognized fields come back empty and the
 * driver types them, as after a failed reading.
 *   /app/carsales/uploadtruckidcard  file, type face|back    -> {url, name, num, address} (total 0, as the app reads it)
 *   /file/upLoadTruck                file                    -> {url, plate_num, vin, engine_num, owner, ...}
 *   /file/upLoadDriver               file                    -> {url, name, num, sex, vehicle_type, ...}
 * Owner check (车主认证, table data/90030.json, by phone):
 *   /Api/Bdt/saveBdtCheckInfo   param {username, name, user_code, car_no, id_card_face, id_card_back}
 *   /Api/Driver/getCheckInfo    param {username}             -> the stored check (total 0, as the app reads it)
 *   /Api/App/updateCarNo        param {username, car_no}     -> a new plate on the stored check
 * Three-factor check (model 548): /app/checkThreePart param {tel, customID, aliseName, idenNum, frontUrl, backUrl}:
 *   the phone must be the customer's and the ID number not verified for another customer.
 * Binding (model 35 trucks, 34 drivers, 33 customers' CAR_ID and DRIVER_ID):
 *   /app/logistics/car/customBindingCar     par {id, code, vin, engine, master, idImage, ...} -> the truck's CAR_ID,
 *       submitted for review (CAR_STATUS 7); a plate bound to another customer's truck is refused
 *   /app/logistics/driver/customBindingDriver par {id, name, num, sex, type, image, address, ...} -> DRIVER_ID
 * Vehicle registry (/ext/getData par {name, item {vclN}}): vQueryLicenseV2 gives the truck's weights and
 *   length in kg and mm, vQueryRTCNo its road transport number; an unknown plate has no data.
 */

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

public final class CertifyApi {

    static final int CHECKS = 90030;
    static final int AUTHS = 548;
    static final int DRIVERS = 34;

    private static int stored;

    private CertifyApi() {
    }

    static void register() {
        StubServer.route("/app/carsales/uploadtruckidcard", CertifyApi::idCard);
        StubServer.route("/file/upLoadTruck", CertifyApi::truckLicence);
        StubServer.route("/file/upLoadDriver", CertifyApi::drivingLicence);
        StubServer.route("/Api/Bdt/saveBdtCheckInfo", CertifyApi::saveCheck);
        StubServer.route("/Api/Driver/getCheckInfo", CertifyApi::getCheck);
        StubServer.route("/Api/App/updateCarNo", CertifyApi::updateCarNo);
        StubServer.route("/app/checkThreePart", CertifyApi::threeFactors);
        StubServer.route("/app/logistics/car/customBindingCar", CertifyApi::bindCar);
        StubServer.route("/app/logistics/driver/customBindingDriver", CertifyApi::bindDriver);
        StubServer.route("/ext/getData", CertifyApi::registry);
    }

    static void idCard(Call call) throws IOException {
        if (!call.tokenAccepted()) return;
        String url = store(call);
        if (url == null) return;
        Map<String, String> data = fields(url, "name", "num", "address");
        call.send(Call.envelope(true, 1, "上传成功", data, 0));
    }

    static void truckLicence(Call call) throws IOException {
        if (!call.tokenAccepted()) return;
        String url = store(call);
        if (url == null) return;
        call.send(Call.envelope(true, 1, "上传成功", fields(url, "plate_num", "vehicle_type", "owner", "addr", "use_character",
                "model", "vin", "engine_num", "register_date", "issue_date"), 1));
    }

    static void drivingLicence(Call call) throws IOException {
        if (!call.tokenAccepted()) return;
        String url = store(call);
        if (url == null) return;
        call.send(Call.envelope(true, 1, "上传成功", fields(url, "name", "num", "sex", "addr", "vehicle_type",
                "birth_date", "issue_date", "start_date", "end_date"), 1));
    }

    static void saveCheck(Call call) {
        if (!call.tokenAccepted()) return;
        JsonObject param = param(call);
        String phone = WaybillApi.text(param, "username");
        if (LoginApi.customerByPhone(phone) == null) {
            call.fail("用户不存在");
            return;
        }
        Map<String, String> check = WaybillApi.first(CHECKS, "username", phone);
        if (check == null) {
            check = new LinkedHashMap<>();
            check.put("username", phone);
            check = Tables.get(CHECKS).insert(check);
        }
        for (String key : new String[]{"name", "user_code", "car_no", "id_card_face", "id_card_back"}) {
            String value = WaybillApi.text(param, key);
            if (value != null) check.put(key, value);
        }
        LoginApi.customerByPhone(phone).put("CUSTOM_AUTH", "1");
        call.send(Call.envelope(true, 1, "认证成功", null, 0));
    }

    static void getCheck(Call call) {
        if (!call.tokenAccepted()) return;
        Map<String, String> check = WaybillApi.first(CHECKS, "username", WaybillApi.text(param(call), "username"));
        call.send(Call.envelope(true, check == null ? 0 : 1, check == null ? "暂无认证信息" : "查询成功", check, 0));
    }

    static void updateCarNo(Call call) {
        if (!call.tokenAccepted()) return;
        JsonObject param = param(call);
        Map<String, String> check = WaybillApi.first(CHECKS, "username", WaybillApi.text(param, "username"));
        if (check == null) {
            call.fail("请先完成车主认证");
        } else {
            check.put("car_no", WaybillApi.text(param, "car_no"));
            call.send(Call.envelope(true, 1, "修改成功", null, 0));
        }
    }

    static void threeFactors(Call call) {
        if (!call.tokenAccepted()) return;
        JsonObject param = param(call);
        String customId = WaybillApi.text(param, "customID");
        String idNumber = WaybillApi.text(param, "idenNum");
        Map<String, String> customer = LoginApi.customerById(customId);
        if (customer == null || !customer.get("CUSTOM_MOBILE").equals(WaybillApi.text(param, "tel"))) {
            call.fail("手机号与账号不一致");
            return;
        }
        for (Map<String, String> row : Tables.get(AUTHS).rows) {
            if (idNumber != null && idNumber.equalsIgnoreCase(row.get("IDEN_NUM")) && !customId.equals(row.get("CUSTOM_ID"))) {
                call.fail("该身份证已被其他账号认证");
                return;
            }
        }
        Map<String, String> auth = WaybillApi.first(AUTHS, "CUSTOM_ID", customId);
        if (auth == null) {
            auth = new LinkedHashMap<>();
            auth.put("CUSTOM_ID", customId);
            auth = Tables.get(AUTHS).insert(auth);
        }
        auth.put("IDEN_NAME", WaybillApi.text(param, "aliseName"));
        auth.put("IDEN_NUM", idNumber);
        auth.put("IDEN_FRONT_IMG", WaybillApi.text(param, "frontUrl"));
        auth.put("IDEN_BACK_IMG", WaybillApi.text(param, "backUrl"));
        customer.put("CUSTOM_AUTH", "1");
        customer.put("CUSTOM_IDENTITY", idNumber);
        call.send(Call.envelope(true, 1, "认证成功", null, 0));
    }

    static void bindCar(Call call) {
        if (!call.tokenAccepted()) return;
        JsonObject par = JsonParser.parseString(call.plain("par")).getAsJsonObject();
        String customId = WaybillApi.text(par, "id");
        String plate = WaybillApi.text(par, "code");
        Map<String, String> customer = LoginApi.customerById(customId);
        if (customer == null) {
            call.fail("用户不存在");
            return;
        }
        if (plate == null || plate.isEmpty()) {
            call.fail("请填写车牌号");
            return;
        }
        Map<String, String> truck = WaybillApi.first(WaybillApi.TRUCKS, "CAR_CODE", plate);
        if (truck != null && !customId.equals(truck.get("CUSTOM_ID"))) {
            call.fail("该车辆已被其他用户绑定");
            return;
        }
        if (truck == null) {
            truck = new LinkedHashMap<>();
            truck.put("CAR_CODE", plate);
            truck.put("CUSTOM_ID", customId);
            truck = Tables.get(WaybillApi.TRUCKS).insert(truck);
        }
        put(truck, "CAR_VIN", par, "vin");
        put(truck, "CAR_ENGINE_CODE", par, "engine");
        put(truck, "CAR_MASTER", par, "master");
        put(truck, "CAR_IDIMAGE", par, "idImage");
        put(truck, "REGI_DATE", par, "regist");
        put(truck, "ISSUE_DATE", par, "send");
        put(truck, "CAR_ADDRESS", par, "add");
        put(truck, "USE_NATURE", par, "useType");
        put(truck, "SEND_COMPANY", par, "sendCompany");
        put(truck, "TOTAL_WEIGHT", par, "totalWeight");
        put(truck, "USE_WAY_NUM", par, "useNum");
        put(truck, "CAR_TYPE_NAME", par, "typeName");
        put(truck, "CAR_LENGTH", par, "carLength");
        put(truck, "LOAD_WEIGHT", par, "loadWeight");
        put(truck, "BRAND_MODEL", par, "brandName");
        put(truck, "CAR_MASTER_TYPE", par, "masterType");
        put(truck, "CAR_TYPE_NUM", par, "carTypeNum");
        put(truck, "CAR_ENERGY", par, "energy");
        truck.put("CAR_STATUS", "7");
        customer.put("CAR_ID", truck.get("CAR_ID"));
        call.send(Call.envelope(true, 1, "提交成功", Integer.parseInt(truck.get("CAR_ID")), 1));
    }

    static void bindDriver(Call call) {
        if (!call.tokenAccepted()) return;
        JsonObject par = JsonParser.parseString(call.plain("par")).getAsJsonObject();
        String customId = WaybillApi.text(par, "id");
        Map<String, String> customer = LoginApi.customerById(customId);
        if (customer == null) {
            call.fail("用户不存在");
            return;
        }
        Map<String, String> driver = WaybillApi.first(DRIVERS, "CUSTOM_ID", customId);
        if (driver == null) {
            driver = new LinkedHashMap<>();
            driver.put("CUSTOM_ID", customId);
            driver = Tables.get(DRIVERS).insert(driver);
        }
        put(driver, "DRIVER_NAME", par, "name");
        put(driver, "DRIVER_IDENTITY", par, "num");
        put(driver, "DRIVER_LICENCE", par, "num");
        put(driver, "SEX_NAME", par, "sex");
        put(driver, "DRVIER_TYPE", par, "type");
        put(driver, "DRIVER_IMAGE", par, "image");
        put(driver, "DRIVER_ADDRESS", par, "address");
        driver.put("DRIVER_TEL", customer.get("CUSTOM_MOBILE"));
        driver.put("DRIVER_STATUS", "6");
        driver.put("UPDATE_TIME50", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        customer.put("DRIVER_ID", driver.get("DRIVER_ID"));
        call.send(Call.envelope(true, 1, "提交成功", Integer.parseInt(driver.get("DRIVER_ID")), 1));
    }

    static void registry(Call call) {
        if (!call.tokenAccepted()) return;
        JsonObject par = JsonParser.parseString(call.plain("par")).getAsJsonObject();
        JsonObject item = par.has("item") && par.get("item").isJsonObject() ? par.getAsJsonObject("item") : new JsonObject();
        Map<String, String> truck = WaybillApi.first(WaybillApi.TRUCKS, "CAR_CODE", WaybillApi.text(item, "vclN"));
        String name = WaybillApi.text(par, "name");
        Map<String, String> data = new LinkedHashMap<>();
        if (truck != null && "vQueryLicenseV2".equals(name)) {
            data.put("vclTon", thousandths(truck.get("TOTAL_WEIGHT")));
            data.put("vclLng", thousandths(truck.get("CAR_LENGTH")));
            data.put("ldTn", thousandths(truck.get("LOAD_WEIGHT")));
        } else if (truck != null && "vQueryRTCNo".equals(name)) {
            data.put("roadTransport", truck.get("USE_WAY_NUM"));
        }
        if (data.isEmpty()) {
            call.send(Call.envelope(true, 0, "未查询到车辆信息", null, 0));
        } else {
            call.send(Call.envelope(true, 1, "查询成功", data, 1));
        }
    }

    private static String thousandths(String value) {
        return value == null || value.isEmpty() ? "" : new BigDecimal(value).movePointRight(3).toBigInteger().toString();
    }

    private static void put(Map<String, String> row, String column, JsonObject par, String name) {
        if (par.has(name) && !par.get(name).isJsonNull()) {
            JsonElement value = par.get(name);
            row.put(column, value.isJsonPrimitive() ? value.getAsString() : value.toString());
        }
    }

    private static Map<String, String> fields(String url, String... names) {
        Map<String, String> data = new LinkedHashMap<>();
        data.put("url", url);
        for (String name : names) data.put(name, "");
        return data;
    }

    /** Stores the uploaded picture where /upload/ serves it; null after answering when there is none. */
    private static String store(Call call) throws IOException {
        Call.Upload file = call.files.get("file");
        if (file == null) {
            call.fail("没有上传文件");
            return null;
        }
        File folder = new File(System.getProperty("java.io.tmpdir"), "stub-server-uploads");
        folder.mkdirs();
        String name = "licence-" + (++stored) + "-" + file.fileName.replaceAll("[^A-Za-z0-9._-]", "_");
        Files.write(new File(folder, name).toPath(), file.bytes);
        return ModelApi.UPLOAD_HOST + ModelApi.UPLOAD_PREFIX + name;
    }

    private static JsonObject param(Call call) {
        String param = call.plain("param");
        return param == null || param.isEmpty() ? new JsonObject() : JsonParser.parseString(param).getAsJsonObject();
    }
}
