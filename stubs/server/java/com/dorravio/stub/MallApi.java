package com.dorravio.stub;

/*
 * Stand-in back end: the points mall, the parts mall and truck sales.
 * Points mall (goods of model 18, the goods each store holds in model 214, cards of model 52):
 *   app.mall.example/app/shoppingCart/getGoodList    par = {userId}                -> the customer's points cart:
 *                                                    rows of model 19 (order_status 0) with their good
 *   app.mall.example/app/shoppingCart/updateGoodInfo par = {userId, good_id, good_num} -> adds good_num (less than
 *                                                    0 takes away) to the good's cart row; a row at 0 leaves the cart
 *   mall.example/pay/doAppConsume                    param = PayOrder (payType 13, consumeType 24): an exchange. The
 *       card payCard of the customer pays good_score x num of every good of cart.goodList in points
 *       (CARD_BALANCE_SCORE); a store pickup (pars.order_status 1, pars.store_id) takes the goods from that
 *       store's good_stroe, a courier order (3) from the warehouse (good_warehous); good_nums goes down and
 *       good_sales up; every good gets a record in model 269 under one order_num; the goods leave the cart.
 *       Too few points or too little stock is refused. (The pay password is checked by the app.)
 *   mall.example/integral/order/createSeckillOrder   par = {good, card, pwd, ui, address, name, phone, desc}:
 *       one flash-sale good (seckill_flag 1) from the warehouse, couriered; the pay password is checked here
 *   /app/getCardList  customId, token               -> the customer's cards (model 52)
 * Parts mall:
 *   model 66 in /app/doOperate: the parts orders as the app sees them, a view of order headers and their
 *       lines (stored together in model 66, a line has GOOD_ID and ORDER_ID_GOODS): a select gives one row per
 *       line with its header's columns and its part's PART_STOCK (model 36), and headers without lines alone;
 *       an insert without GOOD_ID opens an order (answered with "value" = its ORDER_ID), with GOOD_ID adds a
 *       line to one; an update of a line's pk writes line columns to the line and the others to its header;
 *       a delete takes the lines of the pk list ("12;15").
 *   pay.shop.example/pay/doAppConsume  param = PayOrder (payType 10, consumeType 4): pays the unpaid order
 *       orderID of the customer with the card payCard: the lines' GOOD_SALES_PRICE x GOOD_NUM from
 *       CARD_BALANCE_AMOUNT (added to CARD_TOTAL_CONSUME); order status 1 and PAY_TIME; PART_STOCK down,
 *       PART_SALES up. Too little money or stock is refused.
 *   api.shop.example/app/upsert        as /app/upsert; model 269 rows then get the STATUS_NAME of their status
 *   app.example/app/upserts            par = [Query, ...]: as /app/upserts, with model 272, the cancel demands
 *       over the exchange records: a query whose pk is {"43": id} writes its values to record id of model
 *       269 (iscancel, demand_cancel_time), the others add a demand
 * Truck sales:
 *   /app/carsales/loadstorecarlist  par = {carId} or {carName, typeId, brandId, carPrice, carLen, carLoad
 *       ("a-b", "-a" = a and up), carSort (1/2 price up/down, 3 bookings, 4 newest), childGroupId}
 *       -> the trucks of data/carsales.json
 *   /app/carsales/carmetting  par (encrypted) = {userId, carId, mGroupId, mTime, mName, mTel, orderStatus}
 *       -> a booking (model 67) with the truck's and the store's columns; the truck's CAR_METTING goes up
 *   model 67 as read (a view, ModelApi.view): each booking carries its truck's CAR_METTING as it is now
 *   /appMallDriver/getLoanCounter  type 1, rate (% a year), money (10,000 yuan), months -> equal monthly
 *       payments: preLoan, totalMoney, interest, principal (yuan)
 */

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class MallApi {

    static final int GOODS = 18;
    static final int CART = 19;
    static final int CARDS = 52;
    static final int STORE_GOODS = 214;
    static final int RECORDS = 269;
    static final int PARTS = 36;
    static final int ORDERS = 66;
    static final int STORES = 24;
    static final int BOOKINGS = 67;

    /** The columns of a parts-order line; every other column of model 66 is its header's. */
    static final Set<String> LINE = new HashSet<>(Arrays.asList("ORDER_ID_GOODS", "GOOD_ID", "GOOD_NAME",
            "GOOD_SALES_PRICE", "GOOD_NUM", "SCORE_PRICE", "GOOD_ICON", "SHOP_ID", "MAKET_PRICE"));

    private static int orderNumbers;

    private MallApi() {
    }

    static void register() {
        StubServer.route("app.mall.example/app/shoppingCart/getGoodList", MallApi::cartList);
        StubServer.route("app.mall.example/app/shoppingCart/updateGoodInfo", MallApi::cartUpdate);
        StubServer.route("mall.example/pay/doAppConsume", MallApi::exchange);
        StubServer.route("mall.example/integral/order/createSeckillOrder", MallApi::seckill);
        StubServer.route("/app/getCardList", CardApi::list);
        ModelApi.model(ORDERS, MallApi::orders);
        StubServer.route("pay.shop.example/pay/doAppConsume", MallApi::payOrder);
        StubServer.route("api.shop.example/app/upsert", MallApi::upsertRecords);
        StubServer.route("app.example/app/upserts", MallApi::cancelDemand);
        StubServer.route("/app/carsales/loadstorecarlist", MallApi::trucks);
        StubServer.route("/app/carsales/carmetting", MallApi::booking);
        ModelApi.view(BOOKINGS, MallApi::bookings);
        StubServer.route("/appMallDriver/getLoanCounter", MallApi::loan);
    }

    // ---- points mall ----

    static void cartList(Call call) {
        JsonObject par = CardApi.json(call, "par");
        if (par == null) return;
        String user = QueryRunner.value(par.get("userId"));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, String> item : Tables.get(CART).rows) {
            if (!user.equals(item.get("user_id")) || !"0".equals(item.get("order_status"))) continue;
            Map<String, String> good = row(GOODS, "good_id", item.get("good_id"));
            if (good == null) continue;
            Map<String, Object> bean = new LinkedHashMap<>();
            bean.put("id", number(item.get("id")));
            bean.put("pk", pk(item.get("pk")));
            bean.put("user_id", number(user));
            bean.put("good_id", number(item.get("good_id")));
            bean.put("good_id_pri", number(item.get("good_id")));
            bean.put("good_num", number(item.get("good_num")));
            bean.put("good_name", good.get("good_name"));
            bean.put("good_image0", good.get("good_image0"));
            bean.put("good_score", number(good.get("good_score")));
            bean.put("good_nums", number(good.get("good_nums")));
            bean.put("good_warehous", number(good.get("good_warehous")));
            bean.put("good_price", good.get("good_price"));
            bean.put("seckill_flag", good.get("seckill_flag"));
            bean.put("isChecked", false);
            rows.add(bean);
        }
        call.send(Call.envelope(true, rows.isEmpty() ? 0 : 1, rows.isEmpty() ? "购物车是空的" : "查询成功", rows, rows.size()));
    }

    static void cartUpdate(Call call) {
        JsonObject par = CardApi.json(call, "par");
        if (par == null) return;
        String user = QueryRunner.value(par.get("userId"));
        String goodId = QueryRunner.value(par.get("good_id"));
        BigDecimal delta = QueryRunner.number(QueryRunner.value(par.get("good_num")));
        if (row(GOODS, "good_id", goodId) == null) {
            call.fail("商品不存在");
            return;
        }
        Tables.Table cart = Tables.get(CART);
        Map<String, String> item = null;
        for (Map<String, String> r : cart.rows) {
            if (user.equals(r.get("user_id")) && goodId.equals(r.get("good_id")) && "0".equals(r.get("order_status"))) item = r;
        }
        if (item == null) {
            Map<String, String> values = new LinkedHashMap<>();
            values.put("user_id", user);
            values.put("user_group_id", customer(user) == null ? "" : customer(user).get("GROUP_ID"));
            values.put("good_id", goodId);
            for (String column : new String[]{"good_name", "good_score", "good_price", "good_image0"}) {
                values.put(column, row(GOODS, "good_id", goodId).get(column));
            }
            values.put("good_num", "0");
            values.put("order_status", "0");
            values.put("create_time", now());
            item = cart.insert(values);
        }
        BigDecimal count = QueryRunner.number(item.get("good_num")).add(delta == null ? BigDecimal.ONE : delta);
        if (count.signum() <= 0) {
            cart.rows.remove(item);
        } else {
            item.put("good_num", count.toPlainString());
        }
        call.send(Call.envelope(true, 1, "操作成功", item, 1));
    }

    /** A points exchange paid with a card's points (PayOrder, payType 13). */
    static void exchange(Call call) {
        Sessions.Session session = call.sessionOrExpired();
        if (session == null) return;
        JsonObject order = CardApi.json(call, "param");
        if (order == null) return;
        JsonObject pars = order.has("pars") && order.get("pars").isJsonObject() ? order.getAsJsonObject("pars") : new JsonObject();
        Map<String, String> card = ownCard(session, text(order, "payCard"));
        if (card == null) {
            call.fail("卡片不存在");
            return;
        }
        boolean pickup = "1".equals(text(pars, "order_status"));
        Map<String, String> store = pickup ? row(STORE_GOODS, "store_id", text(pars, "store_id")) : null;
        if (pickup && store == null) {
            call.fail("门店不存在");
            return;
        }
        List<Map<String, String>> goods = new ArrayList<>();
        List<Integer> nums = new ArrayList<>();
        BigDecimal points = BigDecimal.ZERO;
        for (JsonElement e : order.getAsJsonObject("cart").getAsJsonArray("goodList")) {
            JsonObject item = e.getAsJsonObject();
            Map<String, String> good = row(GOODS, "good_id", QueryRunner.value(item.get("id")));
            int num = item.get("num").getAsBigDecimal().intValue();
            if (good == null || !"1".equals(good.get("good_flag"))) {
                call.fail("商品已下架");
                return;
            }
            if (num < 1) {
                call.fail("兑换数量不能小于1");
                return;
            }
            String left = pickup ? (good.get("good_id").equals(store.get("good_id")) ? store.get("good_stroe") : "0") : good.get("good_warehous");
            if (QueryRunner.number(left).intValue() < num || QueryRunner.number(good.get("good_nums")).intValue() < num) {
                call.fail(good.get("good_name") + "库存不足");
                return;
            }
            goods.add(good);
            nums.add(num);
            points = points.add(QueryRunner.number(good.get("good_score")).multiply(BigDecimal.valueOf(num)));
        }
        if (goods.isEmpty()) {
            call.fail("请选择商品");
            return;
        }
        if (QueryRunner.number(card.get("CARD_BALANCE_SCORE")).compareTo(points) < 0) {
            call.fail("卡内积分不足");
            return;
        }
        card.put("CARD_BALANCE_SCORE", QueryRunner.number(card.get("CARD_BALANCE_SCORE")).subtract(points).toPlainString());
        String orderNum = orderNumber("JF");
        Integer first = null;
        for (int i = 0; i < goods.size(); i++) {
            Map<String, String> good = goods.get(i);
            int num = nums.get(i);
            take(good, num, pickup ? store : null);
            Map<String, String> record = record(session.customId, orderNum, good, num, points, pars);
            record.put("order_status", pickup ? "1" : "3");
            record.put("STATUS_NAME", statusName(record.get("order_status")));
            Map<String, String> row = Tables.get(RECORDS).insert(record);
            if (first == null) first = Integer.valueOf(row.get("id"));
            row.put("oredr_id", String.valueOf(first));
            leaveCart(session.customId, good.get("good_id"));
        }
        call.send(Call.envelope(true, 1, "兑换成功", orderNum, 1));
        call.summary = "1 exchange " + orderNum + " of " + points.toPlainString() + " points";
    }

    /** A flash-sale exchange: one good, the pay password checked here. */
    static void seckill(Call call) {
        JsonObject par = CardApi.json(call, "par");
        if (par == null) return;
        String customId = text(par, "ui");
        Map<String, String> customer = customer(customId);
        Map<String, String> good = row(GOODS, "good_id", text(par, "good"));
        if (customer == null) {
            call.fail("用户不存在");
            return;
        }
        if (!String.valueOf(text(par, "pwd")).equals(customer.get("PAY_PWD"))) {
            call.fail("支付密码错误");
            return;
        }
        if (good == null || !"1".equals(good.get("seckill_flag"))) {
            call.fail("该商品不在抢购中");
            return;
        }
        Map<String, String> card = null;
        for (Map<String, String> c : Tables.get(CARDS).rows) {
            if (String.valueOf(text(par, "card")).equals(c.get("CARD_ID")) && customId.equals(c.get("CUSTOM_ID"))) card = c;
        }
        if (card == null) {
            call.fail("卡片不存在");
            return;
        }
        if (QueryRunner.number(good.get("good_warehous")).intValue() < 1) {
            call.fail("商品已抢完");
            return;
        }
        BigDecimal points = QueryRunner.number(good.get("good_score"));
        if (QueryRunner.number(card.get("CARD_BALANCE_SCORE")).compareTo(points) < 0) {
            call.fail("卡内积分不足");
            return;
        }
        card.put("CARD_BALANCE_SCORE", QueryRunner.number(card.get("CARD_BALANCE_SCORE")).subtract(points).toPlainString());
        take(good, 1, null);
        JsonObject pars = new JsonObject();
        pars.addProperty("user_name", text(par, "name"));
        pars.addProperty("order_tel", text(par, "phone"));
        pars.addProperty("order_address", text(par, "address"));
        pars.addProperty("order_comments", text(par, "desc"));
        String orderNum = orderNumber("MS");
        Map<String, String> record = record(customId, orderNum, good, 1, points, pars);
        record.put("order_status", "3");
        record.put("STATUS_NAME", statusName("3"));
        record.put("intergal_name", "限时抢购");
        Map<String, String> row = Tables.get(RECORDS).insert(record);
        row.put("oredr_id", row.get("id"));
        call.send(Call.envelope(true, 1, "抢购成功", orderNum, 1));
    }

    /** /app/upsert, after which the touched exchange records (model 269) carry the name of their status. */
    static void upsertRecords(Call call) {
        ModelApi.upsert(call);
        for (Map<String, String> record : Tables.get(RECORDS).rows) {
            record.put("STATUS_NAME", statusName(record.get("order_status")));
        }
    }

    static void cancelDemand(Call call) {
        if (!call.tokenAccepted()) return;
        String par = call.plain("par");
        if (par == null || par.isEmpty()) {
            call.fail("缺少参数");
            return;
        }
        List<Map<String, String>> written = new ArrayList<>();
        for (JsonElement e : JsonParser.parseString(par).getAsJsonArray()) {
            JsonObject query = e.getAsJsonObject();
            int model = query.get("modelID").getAsInt();
            if (model != 272) {
                written.addAll(QueryRunner.upsert(Tables.get(model), query));
                continue;
            }
            String recordId = null;
            Map<String, String> values = new LinkedHashMap<>();
            for (JsonElement f : query.getAsJsonArray("filters")) {
                JsonObject field = f.getAsJsonObject();
                String link = text(field, "link");
                if ("pk".equals(text(field, "name")) && field.get("objVal").isJsonObject() && field.getAsJsonObject("objVal").has("43")) {
                    recordId = QueryRunner.value(field.getAsJsonObject("objVal").get("43"));
                } else if ("$upsert".equals(link) || "$insert".equals(link)) {
                    values.put(text(field, "name"), text(field, "objVal"));
                }
            }
            if (recordId == null) {
                written.add(Tables.get(272).insert(values));
                continue;
            }
            Map<String, String> record = row(RECORDS, "id", recordId);
            if (record == null) {
                call.fail("未找到要修改的记录");
                return;
            }
            record.putAll(values);
            written.add(record);
        }
        call.send(Call.envelope(true, 1, "保存成功", written, written.size()));
    }

    private static void take(Map<String, String> good, int num, Map<String, String> store) {
        good.put("good_nums", String.valueOf(QueryRunner.number(good.get("good_nums")).intValue() - num));
        good.put("good_sales", String.valueOf(QueryRunner.number(good.get("good_sales")).intValue() + num));
        if (store != null) {
            store.put("good_stroe", String.valueOf(QueryRunner.number(store.get("good_stroe")).intValue() - num));
        } else {
            good.put("good_warehous", String.valueOf(QueryRunner.number(good.get("good_warehous")).intValue() - num));
        }
        for (Map<String, String> held : Tables.get(STORE_GOODS).rows) {
            if (good.get("good_id").equals(held.get("good_id"))) {
                held.put("good_nums", good.get("good_nums"));
                held.put("good_sales", good.get("good_sales"));
            }
        }
    }

    private static Map<String, String> record(String customId, String orderNum, Map<String, String> good, int num,
                                              BigDecimal points, JsonObject pars) {
        Map<String, String> record = new LinkedHashMap<>();
        record.put("order_num", orderNum);
        record.put("user_id", customId);
        record.put("user_name", text(pars, "user_name"));
        record.put("order_score", points.toPlainString());
        record.put("order_price", "0");
        record.put("order_time", now());
        record.put("order_address", text(pars, "order_address"));
        record.put("order_tel", text(pars, "order_tel"));
        record.put("order_desc", text(pars, "order_comments"));
        record.put("store_id", text(pars, "store_id"));
        record.put("shop_id", text(pars, "shop_id"));
        record.put("good_id35", good.get("good_id"));
        record.put("good_id43", good.get("good_id"));
        record.put("good_name", good.get("good_name"));
        record.put("good_image0", good.get("good_image0"));
        record.put("good_score", good.get("good_score"));
        record.put("good_num36", String.valueOf(num));
        record.put("good_nums", String.valueOf(num));
        record.put("intergal_name", "积分兑换");
        return record;
    }

    private static void leaveCart(String customId, String goodId) {
        Tables.get(CART).rows.removeIf(r -> customId.equals(r.get("user_id")) && goodId.equals(r.get("good_id")) && "0".equals(r.get("order_status")));
    }

    static String statusName(String status) {
        switch (String.valueOf(status)) {
            case "1":
                return "待自提";
            case "2":
                return "已完成";
            case "3":
                return "待发货";
            case "4":
                return "已发货";
            case "5":
            case "6":
                return "已取消";
            case "7":
                return "已自提";
            default:
                return "";
        }
    }

    // ---- parts mall ----

    /** Model 66: order headers and lines. */
    static void orders(Call call, int operation, JsonObject data) {
        Tables.Table stored = Tables.get(ORDERS);
        List<QueryRunner.Column> columns = QueryRunner.columns(stored, data.getAsJsonArray("datas"));
        switch (operation) {
            case 0: {
                Tables.Table view = new Tables.Table(ORDERS);
                view.columns.putAll(stored.columns);
                view.rows.addAll(orderView());
                QueryRunner.Page page = QueryRunner.selectTable(view, data);
                boolean some = page.total > 0;
                call.send(Call.envelope(true, some ? 1 : 0, some ? "查询成功" : "暂无数据", ModelApi.modelData(ORDERS, page), page.total));
                return;
            }
            case 1: {
                Map<String, String> values = new LinkedHashMap<>();
                for (QueryRunner.Column c : columns) if (c.value != null && !"pk".equals(c.name)) values.put(c.name, c.value);
                Map<String, String> answer;
                if (values.containsKey("GOOD_ID")) {
                    Map<String, String> header = header(values.get("ORDER_ID_GOODS"));
                    if (header == null || !"0".equals(header.get("ORDER_STATUS"))) {
                        call.fail("订单不存在");
                        return;
                    }
                    answer = new LinkedHashMap<>(stored.insert(values));
                } else {
                    int id = 1;
                    for (Map<String, String> row : stored.rows) {
                        if (row.get("ORDER_ID") != null) id = Math.max(id, QueryRunner.number(row.get("ORDER_ID")).intValue() + 1);
                    }
                    values.put("ORDER_ID", String.valueOf(id));
                    values.put("ORDER_NUM", orderNumber("PJ"));
                    values.put("ORDER_TIME", now());
                    answer = new LinkedHashMap<>(stored.insert(values));
                    answer.put("value", answer.get("ORDER_ID"));
                }
                List<Map<String, String>> rows = new ArrayList<>();
                rows.add(answer);
                call.send(Call.envelope(true, 1, "新增成功", ModelApi.modelData(ORDERS, new QueryRunner.Page(rows, 1)), 1));
                return;
            }
            case 2: {
                List<Map<String, String>> rows = rowsOf(stored, columns);
                if (rows.isEmpty()) {
                    call.fail("未找到要修改的记录");
                    return;
                }
                for (Map<String, String> row : rows) {
                    Map<String, String> header = row.get("GOOD_ID") == null ? row : header(row.get("ORDER_ID_GOODS"));
                    for (QueryRunner.Column c : columns) {
                        if ("pk".equals(c.name) || c.value == null) continue;
                        (LINE.contains(c.name) && row != header ? row : header).put(c.name, c.value);
                    }
                }
                call.send(Call.envelope(true, 1, "操作成功", rows.size(), rows.size()));
                return;
            }
            case 3: {
                List<Map<String, String>> rows = rowsOf(stored, columns);
                rows.removeIf(row -> row.get("GOOD_ID") == null);
                if (rows.isEmpty()) {
                    call.fail("未找到要删除的记录");
                    return;
                }
                stored.rows.removeAll(rows);
                call.send(Call.envelope(true, 1, "删除成功", rows.size(), rows.size()));
                return;
            }
            default:
                call.fail("不支持的操作 " + operation);
        }
    }

    /** One row per line, with its header's columns and its part's stock; a header without lines alone. */
    private static List<Map<String, String>> orderView() {
        List<Map<String, String>> view = new ArrayList<>();
        Set<String> withLines = new HashSet<>();
        for (Map<String, String> line : Tables.get(ORDERS).rows) {
            if (line.get("GOOD_ID") == null) continue;
            Map<String, String> header = header(line.get("ORDER_ID_GOODS"));
            if (header == null) continue;
            withLines.add(header.get("ORDER_ID"));
            Map<String, String> row = new LinkedHashMap<>(header);
            row.putAll(line);
            Map<String, String> part = row(PARTS, "GOOD_ID", line.get("GOOD_ID"));
            if (part != null) {
                row.put("PART_STOCK", part.get("PART_STOCK"));
                row.put("PART_NAME", part.get("PART_NAME"));
            }
            BigDecimal amount = QueryRunner.number(line.get("GOOD_SALES_PRICE"));
            if (amount != null) row.put("GOOD_AMOUNT", amount.multiply(QueryRunner.number(line.get("GOOD_NUM"))).toPlainString());
            view.add(row);
        }
        for (Map<String, String> header : Tables.get(ORDERS).rows) {
            if (header.get("GOOD_ID") == null && !withLines.contains(header.get("ORDER_ID"))) view.add(new LinkedHashMap<>(header));
        }
        return view;
    }

    private static Map<String, String> header(String orderId) {
        for (Map<String, String> row : Tables.get(ORDERS).rows) {
            if (row.get("GOOD_ID") == null && orderId != null && orderId.equals(row.get("ORDER_ID"))) return row;
        }
        return null;
    }

    /** The stored rows of the pk column ("5", "1:5", several with ';' or ','). */
    private static List<Map<String, String>> rowsOf(Tables.Table table, List<QueryRunner.Column> columns) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (QueryRunner.Column c : columns) {
            if (!"pk".equals(c.name) || !c.hasValue()) continue;
            for (String pk : c.value.split("[;,]")) {
                for (Map<String, String> row : QueryRunner.byPk(table, pk.trim())) if (!rows.contains(row)) rows.add(row);
            }
        }
        return rows;
    }

    /** Pays a parts order with a card's money (PayOrder, payType 10). */
    static void payOrder(Call call) {
        Sessions.Session session = call.sessionOrExpired();
        if (session == null) return;
        JsonObject order = CardApi.json(call, "param");
        if (order == null) return;
        Map<String, String> header = header(text(order, "orderID"));
        if (header == null || !session.customId.equals(header.get("PAY_CUSTOM_ID")) || !"0".equals(header.get("ORDER_STATUS"))) {
            call.fail("订单不存在或已支付");
            return;
        }
        Map<String, String> card = ownCard(session, text(order, "payCard"));
        if (card == null) {
            call.fail("卡片不存在");
            return;
        }
        List<Map<String, String>> lines = new ArrayList<>();
        BigDecimal total = BigDecimal.ZERO;
        for (Map<String, String> line : Tables.get(ORDERS).rows) {
            if (line.get("GOOD_ID") == null || !header.get("ORDER_ID").equals(line.get("ORDER_ID_GOODS"))) continue;
            Map<String, String> part = row(PARTS, "GOOD_ID", line.get("GOOD_ID"));
            int num = QueryRunner.number(line.get("GOOD_NUM")).intValue();
            if (part == null || QueryRunner.number(part.get("PART_STOCK")).intValue() < num) {
                call.fail(line.get("GOOD_NAME") + "库存不足");
                return;
            }
            lines.add(line);
            total = total.add(QueryRunner.number(line.get("GOOD_SALES_PRICE")).multiply(BigDecimal.valueOf(num)));
        }
        if (lines.isEmpty()) {
            call.fail("订单中没有商品");
            return;
        }
        if (QueryRunner.number(card.get("CARD_BALANCE_AMOUNT")).compareTo(total) < 0) {
            call.fail("卡内余额不足");
            return;
        }
        card.put("CARD_BALANCE_AMOUNT", QueryRunner.number(card.get("CARD_BALANCE_AMOUNT")).subtract(total).setScale(2, RoundingMode.HALF_UP).toPlainString());
        CardApi.add(card, "CARD_TOTAL_CONSUME", total);
        for (Map<String, String> line : lines) {
            Map<String, String> part = row(PARTS, "GOOD_ID", line.get("GOOD_ID"));
            int num = QueryRunner.number(line.get("GOOD_NUM")).intValue();
            part.put("PART_STOCK", String.valueOf(QueryRunner.number(part.get("PART_STOCK")).intValue() - num));
            part.put("PART_SALES", String.valueOf(QueryRunner.number(part.get("PART_SALES")).intValue() + num));
        }
        header.put("ORDER_STATUS", "1");
        header.put("PAY_TIME", now());
        header.put("PAY_CARD_ID", card.get("CARD_ID"));
        call.send(Call.envelope(true, 1, "支付成功", header.get("ORDER_NUM"), 1));
        call.summary = "1 parts order " + header.get("ORDER_NUM") + " paid " + total.toPlainString();
    }

    // ---- truck sales ----

    static void trucks(Call call) throws Exception {
        JsonObject par = CardApi.json(call, "par");
        if (par == null) return;
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> car : trucks()) {
            if (has(par, "carId") && !text(par, "carId").equals(car.get("CAR_ID"))) continue;
            if (has(par, "carName") && !(car.get("BRAND_NAME") + car.get("CAR_NAME")).contains(text(par, "carName"))) continue;
            if (has(par, "typeId") && !text(par, "typeId").equals(car.get("TYPE_ID"))) continue;
            if (has(par, "brandId") && !text(par, "brandId").equals(car.get("BRAND_ID"))) continue;
            if (has(par, "childGroupId") && !text(par, "childGroupId").equals(car.get("GROUP_ID"))) continue;
            if (!inRange(car.get("SALE_PRICE"), text(par, "carPrice")) || !inRange(car.get("CAR_LEN"), text(par, "carLen"))
                    || !inRange(car.get("CAR_LOAD"), text(par, "carLoad"))) continue;
            Map<String, String> copy = new LinkedHashMap<>(car);
            Map<String, String> booked = row(STORES, "GOOD_ID", car.get("CAR_ID"));
            if (booked != null) copy.put("SHOP_ID", booked.get("GROUP_ID"));
            found.add(copy);
        }
        String sort = text(par, "carSort");
        Comparator<Map<String, String>> order = null;
        if ("1".equals(sort) || "2".equals(sort)) order = Comparator.comparing(c -> QueryRunner.number(c.get("SALE_PRICE")));
        if ("3".equals(sort)) order = Comparator.comparing((Map<String, String> c) -> QueryRunner.number(c.get("CAR_METTING"))).reversed();
        if ("4".equals(sort)) order = Comparator.comparing((Map<String, String> c) -> c.get("CREATE_TIME")).reversed();
        if ("2".equals(sort)) order = order.reversed();
        if (order != null) found.sort(order);
        call.send(Call.envelope(true, found.isEmpty() ? 0 : 1, found.isEmpty() ? "暂无车辆" : "查询成功", found, found.size()));
    }

    /** "a-b": from a to b; "-a": a and up (the truck mall's "a以上"); empty: any. */
    private static boolean inRange(String value, String range) {
        if (range == null || range.isEmpty()) return true;
        BigDecimal x = QueryRunner.number(value);
        if (x == null) return false;
        String[] ends = range.split("-", -1);
        if (ends[0].isEmpty()) return x.compareTo(new BigDecimal(ends[1])) >= 0;
        return x.compareTo(new BigDecimal(ends[0])) >= 0 && (ends[1].isEmpty() || x.compareTo(new BigDecimal(ends[1])) <= 0);
    }

    static void booking(Call call) throws Exception {
        Sessions.Session session = call.sessionOrExpired();
        if (session == null) return;
        JsonObject par = CardApi.json(call, "par");
        if (par == null) return;
        Map<String, String> car = null;
        for (Map<String, String> c : trucks()) if (String.valueOf(text(par, "carId")).equals(c.get("CAR_ID"))) car = c;
        Map<String, String> store = null;
        for (Map<String, String> s : Tables.get(STORES).rows) {
            if (String.valueOf(text(par, "mGroupId")).equals(s.get("GROUP_ID")) && car != null && car.get("CAR_ID").equals(s.get("GOOD_ID"))) store = s;
        }
        if (car == null) {
            call.fail("车辆不存在");
            return;
        }
        if (store == null) {
            call.fail("该门店不销售此车型");
            return;
        }
        Map<String, String> booking = new LinkedHashMap<>();
        for (String column : new String[]{"CAR_ID", "GOOD_ID", "BRAND_NAME", "CAR_NAME", "TYPE_NAME", "CAR_TYPE", "SALE_PRICE", "GUIDE_PRICE", "CAR_IMAGE"}) {
            booking.put(column, car.get(column));
        }
        for (String column : new String[]{"GROUP_ID", "GROUP_NAME", "GROUP_ADDRESS", "GROUP_TEL", "GROUP_LATITUDE", "GROUP_LONGITUDE"}) {
            booking.put(column, store.get(column));
        }
        booking.put("USER_ID", session.customId);
        booking.put("ORDER_TIME", text(par, "mTime"));
        booking.put("ORDER_CUSTOM_NAME", text(par, "mName"));
        booking.put("ORDER_CUSTOM_TEL", text(par, "mTel"));
        booking.put("ORDER_STATUS", text(par, "orderStatus") == null ? "1" : text(par, "orderStatus"));
        Tables.get(BOOKINGS).insert(booking);
        car.put("CAR_METTING", String.valueOf(QueryRunner.number(car.get("CAR_METTING")).intValue() + 1));
        call.send(Call.envelope(true, 1, "预约成功", null, 0));
    }

    static List<Map<String, String>> bookings() {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> stored : Tables.get(BOOKINGS).rows) {
            Map<String, String> booking = new LinkedHashMap<>(stored);
            try {
                for (Map<String, String> car : trucks()) if (car.get("CAR_ID").equals(stored.get("CAR_ID"))) booking.put("CAR_METTING", car.get("CAR_METTING"));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            rows.add(booking);
        }
        return rows;
    }

    static void loan(Call call) {
        BigDecimal money = QueryRunner.number(call.param("money"));
        BigDecimal rate = QueryRunner.number(call.param("rate"));
        BigDecimal months = QueryRunner.number(call.param("months"));
        if (money == null || rate == null || months == null || months.signum() <= 0 || money.signum() < 0) {
            call.fail("参数错误");
            return;
        }
        double principal = money.doubleValue() * 10000;
        double r = rate.doubleValue() / 100 / 12;
        int n = months.intValue();
        double monthly = r == 0 ? principal / n : principal * r * Math.pow(1 + r, n) / (Math.pow(1 + r, n) - 1);
        double total = monthly * n;
        Map<String, String> result = new LinkedHashMap<>();
        result.put("months", String.valueOf(n));
        result.put("preLoan", money2(monthly));
        result.put("totalMoney", money2(total));
        result.put("interest", money2(total - principal));
        result.put("principal", money2(principal));
        call.send(Call.envelope(true, 1, "计算成功", result, 1));
    }

    private static List<Map<String, String>> trucks;

    /** data/carsales.json, read once per reset of the back end. */
    private static synchronized List<Map<String, String>> trucks() throws Exception {
        if (trucks != null && trucksOf == Tables.get(BOOKINGS)) return trucks;
        trucksOf = Tables.get(BOOKINGS);
        trucks = new ArrayList<>();
        JsonObject json = JsonParser.parseString(new String(Files.readAllBytes(new File(StubServer.dir(), "data/carsales.json").toPath()),
                StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement e : json.getAsJsonArray("rows")) {
            Map<String, String> row = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) row.put(f.getKey(), f.getValue().getAsString());
            trucks.add(row);
        }
        return trucks;
    }

    /** The bookings table the trucks were read with: a reset makes a new one, and the trucks are read again. */
    private static Tables.Table trucksOf;

    // ---- helpers ----

    private static Map<String, String> ownCard(Sessions.Session session, String cardId) {
        for (Map<String, String> card : Tables.get(CARDS).rows) {
            if (String.valueOf(cardId).equals(card.get("CARD_ID")) && session.customId.equals(card.get("CUSTOM_ID"))) return card;
        }
        return null;
    }

    private static Map<String, String> customer(String customId) {
        return LoginApi.customerById(customId);
    }

    private static Map<String, String> row(int model, String column, String value) {
        if (value == null) return null;
        for (Map<String, String> row : Tables.get(model).rows) {
            if (value.equals(row.get(column))) return row;
        }
        return null;
    }

    private static String text(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? QueryRunner.value(o.get(name)) : null;
    }

    private static boolean has(JsonObject o, String name) {
        String v = text(o, name);
        return v != null && !v.isEmpty();
    }

    private static Object number(String text) {
        BigDecimal n = QueryRunner.number(text);
        return n == null ? text : n;
    }

    private static Map<String, Object> pk(String pk) {
        Map<String, Object> key = new LinkedHashMap<>();
        if (pk != null && pk.contains(":")) key.put(pk.substring(0, pk.indexOf(':')), Long.valueOf(pk.substring(pk.indexOf(':') + 1)));
        return key;
    }

    private static String money2(double value) {
        return new BigDecimal(value, MathContext.DECIMAL64).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static synchronized String orderNumber(String prefix) {
        return prefix + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", ++orderNumbers);
    }
}
