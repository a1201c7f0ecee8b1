/*
 * Registers the HTTP handlers for the backend hosts in one table. register() calls each section
 * method, and each adds routes to the BackendServer by host name and method plus path pattern:
 * open for login and other calls that do not use r.user, route for those that do. Each handler
 * reads request fields through Req, reads and changes rows in the shared Store by table name, and
 * returns ok(...) or fail(message). Most queries keep to the caller's enterprise through sameEnt,
 * list rows newest first, and page with page() or slice(). Messages saved through
 * saveMobileMessage are queued in the push table, and GET /v2/push/pull hands them to a phone and
 * removes them.
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

import static backend.BackendServer.fail;
import static backend.BackendServer.ok;
import static backend.Store.now;
import static backend.Store.same;

/**
 * The endpoints of the backend stand-in (see shared/design/api.md): a dispatch table from path
 * to a small handler working on the {@link Store}. "api" routes are those of
 * openapi.company.example (and of the LAN host); "portal", "news" and "xg" the other hosts.
 */
class Api {
    /** enterprise fields the app edits; the completeness percentage counts the filled ones */
    private static final List<String> ENT_EDITABLE = Arrays.asList("address", "floorspace", "fixedasset", "tscharge",
            "margin", "employe", "enroldept", "initcapital", "income", "zcdz", "lxdh", "dzyx", "yzbm", "prname",
            "aqfzrgddhhm", "prtel", "aqfzrdzyx", "zyfzr", "zyfzrgddhhm", "zyfzryddhhm", "main_person_email",
            "rejiggercircs", "cyrysl", "tzzyrysl", "cse_number", "safety_number", "emergency_number");
    private static final String[] NODES = {"nodei", "nodeii", "nodeiii", "nodeiiii", "nodeiiiii"};

    private final BackendServer srv;
    private final Store db;

    Api(BackendServer srv, Store db) {
        this.srv = srv;
        this.db = db;
    }

    void register() {
        users();
        enterprise();
        hazards();
        dangers();
        perils();
        inspections();
        checks();
        guides();
        files();
        home();
        misc();
        otherHosts();
    }

    // ================================================================ users, login

    private void users() {
        srv.open("api", "POST /base/ent/entLogin", r -> {
            JSONObject u = one(db.where("user", "loginname", r.s("loginname")));
            if (u == null || !u.getString("password").equalsIgnoreCase(r.s("password", "")))
                return fail("用户名或密码错误");
            return ok(userInfo(u, db.login(u)));
        });
        srv.open("api", "GET /base/ent/isExisitOpenId/{type}/{openid}", r -> {
            JSONObject u = one(db.where("user", x -> x.getJSONArray("bindings") != null
                    && x.getJSONArray("bindings").contains(r.s("type") + ":" + r.s("openid"))));
            if (u == null) {
                JSONObject o = ok(null);
                o.put("msg", "该账号未绑定");
                return o;
            }
            return ok(userInfo(u, db.login(u)));
        });
        srv.open("api", "POST /base/ent/bindingAccount", r -> {
            JSONObject u = one(db.where("user", "loginname", r.s("loginname")));
            if (u == null || !u.getString("password").equalsIgnoreCase(r.s("password", "")))
                return fail("用户名或密码错误");
            if (!r.has("openid")) return fail("缺少第三方账号标识");
            bindings(u).add(r.s("type") + ":" + r.s("openid"));
            return ok(userInfo(u, db.login(u)));
        });
        srv.route("api", "POST /base/ent/editEntUserPassword", r -> {
            if (!r.user.getString("password").equalsIgnoreCase(r.s("password", ""))) return fail("原密码错误");
            if (!r.has("editpassword")) return fail("新密码不能为空");
            r.user.put("password", r.s("editpassword").toUpperCase());
            return ok(null);
        });
        srv.route("api", "POST /base/ent/findEntUserLoginData", r -> ok(page(r,
                map(db.where("user", u -> sameEnt(r, u) && u.getIntValue("isadmin") != 1), u -> pick(u,
                        "userid", "username", "loginname", "tel", "email", "mobileEntLevel", "regtime")))));
        srv.route("api", "GET /base/ent/resetEntUserPassword/{openkey}/{userid}", r -> {
            JSONObject u = db.find("user", r.s("userid"));
            if (u == null || !sameEnt(r, u)) return fail("用户不存在");
            u.put("password", Store.md5Upper("111111"));
            return ok(null);
        });
        srv.route("api", "POST /base/ent/saveEntUserLoginInfo", r -> {
            if (!r.has("loginname") || !r.has("usernames")) return fail("用户名和姓名不能为空");
            if (r.s("password", "").length() < 6 || r.s("password").length() > 20) return fail("密码长度应为6-20位");
            if (!db.where("user", "loginname", r.s("loginname")).isEmpty()) return fail("登录名已存在");
            JSONObject u = new JSONObject();
            u.put("loginname", r.s("loginname"));
            u.put("username", r.s("usernames"));
            u.put("password", Store.md5Upper(r.s("password")));
            u.put("tel", r.s("tel", ""));
            u.put("email", r.s("email", ""));
            u.put("mobileEntLevel", r.i("mobileEntLevel") == 2 ? 2 : 1);
            u.put("isadmin", 0);
            u.put("departid", 0);
            u.put("enterpriseid", entId(r));
            u.put("regtime", now());
            db.insert("user", u);
            return ok(null);
        });
        srv.route("api", "POST /base/ent/updateEntUserLoginInfo", r -> {
            JSONObject u = r.has("userids") ? db.find("user", r.s("userids")) : r.user;
            if (u == null || !sameEnt(r, u)) return fail("用户不存在");
            if (r.has("mobileEntLevel")) u.put("mobileEntLevel", r.i("mobileEntLevel"));
            if (r.has("username")) u.put("username", r.s("username"));
            if (r.s("tel") != null) u.put("tel", r.s("tel"));
            if (r.s("phone") != null) u.put("tel", r.s("phone"));
            if (r.s("email") != null) u.put("email", r.s("email"));
            return ok(null);
        });
        srv.route("api", "POST /inv/ent/findEntUserLoginInfo", r -> {
            JSONObject u = r.has("loginname") ? one(db.where("user", "loginname", r.s("loginname"))) : r.user;
            return u == null ? fail("用户不存在") : ok(list(userInfo(u, null)));
        });
    }

    private JSONObject userInfo(JSONObject u, String openkey) {
        JSONObject ent = db.find("ent", u.get("enterpriseid"));
        JSONObject admin = one(db.where("user", x -> same(x.get("enterpriseid"), ent.get("enterpriseid")) && x.getIntValue("isadmin") == 1));
        JSONObject o = pick(u, "userid", "loginname", "username", "isadmin", "mobileEntLevel", "enterpriseid", "departid", "tel", "email");
        o.put("openkey", openkey);
        o.put("departname", departName(u.get("departid")));
        o.put("entname", ent.getString("entname"));
        o.put("mainindustryid", ent.getString("mainindustryid"));
        o.put("industryid", ent.getString("mainindustryid"));
        o.put("industryValue", join(ent.getJSONArray("industryids")));
        o.put("adminLoginname", admin == null ? "" : admin.getString("loginname"));
        o.put("adminUsername", admin == null ? "" : admin.getString("username"));
        return o;
    }

    @SuppressWarnings("unchecked")
    private static List<Object> bindings(JSONObject u) {
        if (u.getJSONArray("bindings") == null) u.put("bindings", new JSONArray());
        return u.getJSONArray("bindings");
    }

    // ================================================================ enterprise, products, departments

    private void enterprise() {
        srv.route("api", "POST /base/ent/findEnterpriseInfo", r -> {
            JSONObject e = copy(ent(r));
            e.put("openkey", r.s("openkey"));
            e.put("complete", completeness(ent(r)) + "%");
            return ok(list(e));
        });
        srv.route("api", "POST /base/ent/updateEnterpriseInfo", r -> {
            JSONObject e = ent(r);
            if (r.has("enterpriseid") && !same(r.s("enterpriseid"), e.get("enterpriseid"))) return fail("企业不存在");
            for (String k : r.body.keySet()) {
                if (!ENT_EDITABLE.contains(k)) continue;
                String v = r.s(k, "").trim();
                Object old = e.get(k);
                try {
                    if (old instanceof Integer) e.put(k, v.isEmpty() ? 0 : Integer.parseInt(v));
                    else if (old instanceof Number) e.put(k, v.isEmpty() ? 0 : Double.parseDouble(v));
                    else e.put(k, v);
                } catch (NumberFormatException ex) {
                    return fail("请输入数字");
                }
            }
            return ok(null);
        });
        srv.route("api", "POST /base/ent/findEnterpriseProductData", r ->
                ok(db.where("product", p -> sameEnt(r, p))));
        srv.route("api", "POST /base/ent/saveEnterpriseProduct", r -> {
            if (!r.has("promname")) return fail("名称不能为空");
            JSONObject p = new JSONObject();
            p.put("enterpriseid", entId(r));
            return saveProduct(r, db.insert("product", p));
        });
        srv.route("api", "POST /base/ent/updateEnterpriseProduct", r -> {
            JSONObject p = db.find("product", r.s("promtid"));
            if (p == null || !sameEnt(r, p)) return fail("产品不存在");
            return saveProduct(r, p);
        });

        srv.route("api", "POST /base/ent/findEntDepartMentData", r -> ok(page(r, map(departs(r), d -> {
            JSONObject o = copy(d);
            o.put("usercount", db.where("user", "departid", d.get("enterprisedepartid")).size());
            return o;
        }))));
        srv.route("api", "GET /base/ent/getEnterpriseDepart/{openkey}", r ->
                ok(map(departs(r), d -> pick(d, "enterprisedepartid", "enterprisedepartname"))));
        srv.route("api", "GET /base/ent/saveEntDepartMentInfo/{openkey}/{departName}", r -> {
            String name = r.s("departName").trim();
            if (name.isEmpty()) return fail("部门名称不能为空");
            for (JSONObject d : departs(r))
                if (d.getString("enterprisedepartname").equals(name)) return fail("部门名称已存在");
            JSONObject d = new JSONObject();
            d.put("enterprisedepartname", name);
            d.put("enterpriseid", entId(r));
            d.put("status", 1);
            db.insert("depart", d);
            return ok(null);
        });
        srv.route("api", "GET /base/ent/deleteEntDepartMentInfo/{openkey}/{enterpriseDepartId}", r -> {
            JSONObject d = db.find("depart", r.s("enterpriseDepartId"));
            if (d == null || !sameEnt(r, d)) return fail("部门不存在");
            for (JSONObject u : db.where("user", "departid", d.get("enterprisedepartid"))) u.put("departid", 0);
            db.delete("depart", d.get("enterprisedepartid"));
            return ok(null);
        });
        srv.route("api", "POST /base/ent/findEntDepartMentUserInfo", r ->
                ok(map(db.where("user", u -> sameEnt(r, u) && same(u.get("departid"), r.s("enterprisedepartid"))), this::member)));
        srv.route("api", "POST /base/ent/findEntDepartMentUserInfos", r ->
                ok(map(db.where("user", u -> sameEnt(r, u) && u.getIntValue("isadmin") != 1
                        && !same(u.get("departid"), r.s("enterprisedepartid"))), this::member)));
        srv.route("api", "GET /base/ent/saveEntDepartMentUserInfo/{openkey}/{enterprisedepartid}/{userids}", r -> {
            if (db.find("depart", r.s("enterprisedepartid")) == null) return fail("部门不存在");
            List<JSONObject> us = usersOf(r, r.s("userids"));
            if (us == null) return fail("用户不存在");
            for (JSONObject u : us) u.put("departid", r.i("enterprisedepartid"));
            return ok(null);
        });
        srv.route("api", "GET /base/ent/deleteEntDepartMentUserInfo/{openkey}/{enterprisedepartid}/{userids}", r -> {
            List<JSONObject> us = usersOf(r, r.s("userids"));
            if (us == null) return fail("用户不存在");
            for (JSONObject u : us) if (same(u.get("departid"), r.s("enterprisedepartid"))) u.put("departid", 0);
            return ok(null);
        });
        srv.route("api", "GET /base/ent/findUserNoDeaprtUserList/{openkey}", r ->
                ok(map(db.where("user", u -> sameEnt(r, u) && u.getIntValue("isadmin") != 1
                        && departName(u.get("departid")).isEmpty()), this::member)));
        srv.route("api", "POST /base/ent/saveEntDepartUserInfo", r -> {
            JSONObject u = db.find("user", r.s("userid"));
            if (u == null || !sameEnt(r, u)) return fail("用户不存在");
            if (db.find("depart", r.s("enterpriseDepartId")) == null) return fail("部门不存在");
            u.put("departid", r.i("enterpriseDepartId"));
            return ok(null);
        });
    }

    private Object saveProduct(BackendServer.Req r, JSONObject p) {
        p.put("promname", r.s("promname", ""));
        p.put("promtpye", r.i("promtpye"));
        p.put("doannual", r.body.getLongValue("doannual"));
        p.put("status", r.i("status"));
        return ok(null);
    }

    private int completeness(JSONObject e) {
        int n = 0;
        for (String k : ENT_EDITABLE) {
            Object v = e.get(k);
            if (v instanceof Number ? ((Number) v).doubleValue() != 0 : v != null && !v.toString().trim().isEmpty()) n++;
        }
        return n * 100 / ENT_EDITABLE.size();
    }

    private List<JSONObject> departs(BackendServer.Req r) {
        return db.where("depart", d -> sameEnt(r, d));
    }

    private String departName(Object id) {
        JSONObject d = db.find("depart", id);
        return d == null ? "" : d.getString("enterprisedepartname");
    }

    private JSONObject member(JSONObject u) {
        JSONObject o = pick(u, "username", "tel", "mobileEntLevel");
        o.put("userid", u.getString("userid"));
        return o;
    }

    /** users named by a comma-separated id list, or null if one is unknown */
    private List<JSONObject> usersOf(BackendServer.Req r, String ids) {
        List<JSONObject> out = new ArrayList<>();
        for (String id : ids.split(",")) {
            JSONObject u = db.find("user", id.trim());
            if (u == null || !sameEnt(r, u)) return null;
            out.add(u);
        }
        return out;
    }

    // ================================================================ risk points

    private void hazards() {
        srv.route("api", "POST /base/ent/findEntHazardsInfo", r -> {
            List<JSONObject> rows = db.where("hazard", h -> sameEnt(r, h));
            if (!r.has("limit")) return ok(rows);
            if (ent(r).getBooleanValue("nohazards")) {
                JSONObject none = new JSONObject();
                for (String k : new String[]{"importdangerousid", "dangeroustype", "isdangerous"}) none.put(k, "0");
                none.put("dangerouspoint", "不涉及");
                none.put("hazards", "");
                none.put("status", "1");
                none.put("type", "2");
                return ok(list(none));
            }
            return ok(page(r, rows));
        });
        srv.route("api", "POST /base/ent/findEntHazardsData", r -> {
            JSONObject h = db.find("hazard", r.s("importdangerousid"));
            return ok(h == null || !sameEnt(r, h) ? list() : list(h));
        });
        srv.route("api", "POST /base/ent/saveEntHazardsInfo", r -> {
            JSONObject h = new JSONObject();
            h.put("enterpriseid", entId(r));
            h.put("status", "1");
            h.put("type", "1");
            Object res = saveHazard(r, h);
            if (res != null) return res;
            db.insert("hazard", h);
            ent(r).put("nohazards", false);
            return ok(null);
        });
        srv.route("api", "POST /base/ent/updateEntHazardsInfo", r -> {
            JSONObject h = db.find("hazard", r.s("dangersourceid"));
            if (h == null || !sameEnt(r, h)) return fail("风险点不存在");
            Object res = saveHazard(r, h);
            return res != null ? res : ok(null);
        });
        srv.route("api", "POST /base/ent/deleteEntHazards", r -> {
            JSONObject h = db.find("hazard", r.s("importdangerousid"));
            if (h == null || !sameEnt(r, h)) return fail("风险点不存在");
            db.delete("hazard", h.get("importdangerousid"));
            return ok(null);
        });
        srv.route("api", "POST /base/ent/addNoEntHazards", r -> {
            if (!db.where("hazard", h -> sameEnt(r, h)).isEmpty()) return fail("已登记风险点，不能报备为不涉及");
            ent(r).put("nohazards", true);
            return ok(null);
        });
    }

    /** fills a risk point from the request; a reply when the request is not valid, else null */
    private Object saveHazard(BackendServer.Req r, JSONObject h) {
        if (!r.has("dangerouspoint")) return fail("风险点名称不能为空");
        if (r.i("dangeroustype") < 0 || r.i("dangeroustype") > 5 || r.i("isdangerous") < 0 || r.i("isdangerous") > 3)
            return fail("类型错误");
        h.put("dangerouspoint", r.s("dangerouspoint"));
        h.put("dangeroustype", String.valueOf(r.i("dangeroustype")));
        h.put("isdangerous", String.valueOf(r.i("isdangerous")));
        h.put("hazards", r.s("hazards", ""));
        return null;
    }

    // ================================================================ hidden dangers (一般隐患)

    private void dangers() {
        srv.route("api", "POST /inv/ent/findInvAccountData", r -> ok(page(r, newest(db.where("danger", d -> sameEnt(r, d)
                && like(d, "troname", r.s("troname")) && like(d, "trono", r.s("trono")) && like(d, "dutyperson", r.s("dutyperson"))
                && within(d.getString("finddate"), r.s("startfinddate"), r.s("endfinddate"))
                && within(d.getString("factenddate"), r.s("startfactenddate"), r.s("endfactenddate")))))));
        srv.route("api", "POST /rtm/ent/findEntNotCorrectInvesAccount", r -> ok(newest(unrectified(r))));
        srv.route("api", "POST /rtm/ent/findEntfourAccount", r -> ok(newest(upgraded(r))));
        srv.route("api", "GET /inv/ent/findDangerCalling/{openkey}", r -> {
            JSONObject o = new JSONObject();
            List<JSONObject> trade = new ArrayList<>();
            for (Object id : ent(r).getJSONArray("industryids")) trade.add(pick(db.find("industry", id), "name", "value"));
            o.put("trade", trade);
            o.put("isadmin", r.user.getIntValue("isadmin"));
            o.put("loginName", r.user.getString("loginname"));
            return ok(o);
        });
        srv.route("api", "GET /inv/ent/entInvAccountController/{openkey}/{type}/{parentid}", r -> {
            JSONObject d = r.i("parentid") > 0 ? one(db.where("danger", x -> sameEnt(r, x)
                    && same(x.get("type"), r.i("type")) && same(x.get("parentid"), r.i("parentid")))) : null;
            if (d == null && r.i("type") == 3 && !sameEntRow(r, db.find("censorship", r.i("parentid")))) return fail("检查记录不存在");
            if (d == null) d = newDanger(r, r.i("type"), r.i("parentid"));
            return ok(pick(d, "investigationid", "trono"));
        });
        srv.route("api", "GET /inv/ent/findInvAccountDrafeInfo/{openkey}/{investigationid}", r -> {
            JSONObject d = danger(r, r.s("investigationid"));
            if (d == null) return fail("隐患不存在");
            JSONObject o = copy(d);
            // the form's date fields hold a day ("yyyy-MM-dd"), as the date picker writes it
            for (String k : new String[]{"finddate", "curedate"})
                if (o.getString(k) != null && o.getString(k).length() > 10) o.put(k, o.getString(k).substring(0, 10));
            List<String> paths = new ArrayList<>();
            for (JSONObject f : files(d.getString("fileids"))) paths.add(f.getString("filepath"));
            o.put("filetro", paths);
            return ok(list(o));
        });
        srv.route("api", "POST /inv/ent/saveInvAccountInfo", r -> saveDanger(r, true));
        srv.route("api", "POST /inv/ent/updateInvAccountDraft", r -> saveDanger(r, false));
        srv.route("api", "GET /inv/ent/findInvAccountInfo/{openkey}/{investigationid}", r -> {
            JSONObject d = danger(r, r.s("investigationid"));
            if (d == null) return fail("隐患不存在");
            JSONObject o = copy(d);
            JSONObject item = d.getIntValue("type") == 2 ? db.find("checkitem", d.get("parentid")) : null;
            o.put("stdatainfodto", item == null ? list() : list(item));
            JSONObject c = d.getIntValue("type") == 3 ? db.find("censorship", d.get("parentid")) : null;
            List<JSONObject> rec = new ArrayList<>();
            if (c != null) {
                JSONObject s = pick(c, "departname", "checkname", "censorshipid", "enterpriseid", "departid");
                s.put("finddate", c.getString("starttime"));
                s.put("currentdate", c.getString("endtime"));
                s.put("question", c.getString("context"));
                rec.add(s);
            }
            o.put("orgCheckRecord", rec);
            o.put("filetro", files(d.getString("fileids")));
            List<JSONObject> del = new ArrayList<>();
            if (d.getIntValue("trostatus") == 3) {
                JSONObject s = pick(d, "delcasereason", "filler", "investigationid");
                s.put("filldate", d.getString("factenddate"));
                s.put("status", 1);
                del.add(s);
            }
            o.put("trodelcaseinfo", del);
            o.put("filedelcase", files(d.getString("rectfileids")));
            return ok(list(o));
        });
        srv.route("api", "POST /inv/ent/saveInvAccountRectification", r -> {
            JSONObject d = danger(r, r.s("investigationid"));
            if (d == null) return fail("隐患不存在");
            if (d.getIntValue("trostatus") != 2) return fail("该隐患不在整改中");
            if (!r.has("delcasereason") || !r.has("filler")) return fail("整改说明和填写人不能为空");
            d.put("delcasereason", r.s("delcasereason"));
            d.put("filler", r.s("filler"));
            d.put("factenddate", r.has("filldatetime") ? r.s("filldatetime") : now());
            d.put("rectfileids", r.s("fileids", ""));
            d.put("trostatus", 3);
            d.put("trostatusname", "已整改");
            return ok(null);
        });
    }

    private List<JSONObject> unrectified(BackendServer.Req r) {
        return db.where("danger", d -> sameEnt(r, d) && d.getIntValue("trostatus") == 2);
    }

    /** rectifying hidden dangers past their deadline: they are handled as level-four dangers */
    private List<JSONObject> upgraded(BackendServer.Req r) {
        return db.where("danger", d -> sameEnt(r, d) && d.getIntValue("trostatus") == 2
                && !d.getString("curedate").isEmpty() && d.getString("curedate").substring(0, 10).compareTo(Store.day(0)) < 0);
    }

    private JSONObject danger(BackendServer.Req r, String id) {
        JSONObject d = db.find("danger", id);
        return d == null || !sameEnt(r, d) ? null : d;
    }

    private JSONObject newDanger(BackendServer.Req r, int type, int parentid) {
        JSONObject d = new JSONObject();
        for (String k : new String[]{"troname", "dutyperson", "dutypersontel", "dutydept", "dutydeptname", "troaddress",
                "troexplain", "cureplan", "finddate", "curedate", "filldate", "factenddate", "callingname",
                "rectificationtypename", "enterprisedepartname", "fileids", "rectfileids"})
            d.put(k, "");
        d.put("enterpriseid", entId(r));
        d.put("userid", r.user.get("userid"));
        d.put("type", type == 0 ? 1 : type);
        d.put("typename", code("dangertype", d.get("type")));
        d.put("parentid", parentid);
        d.put("status", 1);
        d.put("trostatus", 1);
        d.put("trostatusname", "草稿");
        db.insert("danger", d);
        d.put("trono", "YH" + Store.day(0).replace("-", "") + String.format("%03d", d.getIntValue("investigationid")));
        return d;
    }

    /** registration (submit) or draft of a hidden danger */
    private Object saveDanger(BackendServer.Req r, boolean submit) {
        JSONObject d = r.i("investigationid") > 0 ? danger(r, r.s("investigationid")) : null;
        if (r.i("investigationid") > 0 && d == null) return fail("隐患不存在");
        if (d != null && d.getIntValue("trostatus") != 1) return fail("该隐患已登记");
        if (submit && !r.has("troname")) return fail("隐患名称不能为空");
        if (d == null && r.i("type") == 2) {
            JSONObject item = db.find("checkitem", r.i("parentid"));
            if (item == null || !sameEnt(r, item)) return fail("检查项不存在");
            if (item.getIntValue("investigationid") > 0) return fail("该检查项已登记隐患");
        }
        if (d == null) d = newDanger(r, r.i("type"), r.i("parentid"));
        for (String k : new String[]{"troname", "dutyperson", "dutypersontel", "dutydept", "troaddress", "troexplain", "cureplan", "fileids"})
            if (r.s(k) != null) d.put(k, r.s(k));
        if (r.s("finddatetime") != null) d.put("finddate", r.s("finddatetime"));
        if (r.s("curedatetime") != null) d.put("curedate", r.s("curedatetime"));
        if (r.i("callingid") > 0) {
            d.put("callingid", r.i("callingid"));
            JSONObject ind = db.find("industry", r.i("callingid"));
            d.put("callingname", ind == null ? "" : ind.getString("name"));
        }
        if (r.i("trotype") > 0) {
            d.put("trotype", r.i("trotype"));
            d.put("dutydeptname", code("trotype", r.i("trotype")));
        }
        if (r.i("rectificationType") > 0) {
            d.put("rectificationtype", r.i("rectificationType"));
            d.put("rectificationtypename", code("rectificationtype", r.i("rectificationType")));
        }
        if (r.i("enterprisedepartid") > 0) {
            d.put("enterprisedepartid", r.i("enterprisedepartid"));
            d.put("enterprisedepartname", departName(r.i("enterprisedepartid")));
        }
        if (submit) {
            d.put("trostatus", 2);
            d.put("trostatusname", "整改中");
            d.put("filldate", now());
            if (d.getIntValue("type") == 2) {
                JSONObject item = db.find("checkitem", d.get("parentid"));
                if (item != null) item.put("investigationid", d.get("investigationid"));
            }
            if (d.getIntValue("type") == 3) {
                JSONObject c = db.find("censorship", d.get("parentid"));
                if (c != null) c.put("investigationid", d.get("investigationid"));
            }
        }
        return ok(null);
    }

    // ================================================================ great perils (重大隐患)

    private void perils() {
        srv.route("api", "POST /inv/ent/queryinvestigationlist", r -> ok(page(r, map(newest(db.where("peril", p -> sameEnt(r, p)
                && like(p, "invesposition", r.s("invesPosition"))
                && (!r.has("investigationLevel") || same(p.get("investigationlevel"), r.s("investigationLevel")))
                && (!r.has("rectificationType") || same(p.get("rectificationtype"), r.s("rectificationType")))
                && within(p.getString("finddate"), r.s("startfinddate"), null))), this::perilView))));
        srv.route("api", "POST /rtm/ent/findEnttroInvestion", r -> ok(map(newest(openPerils(r)), this::perilView)));
        srv.route("api", "POST /inv/ent/saveorupdateinvestigationinfo", r -> {
            if (!r.has("invesposition")) return fail("隐患名称不能为空");
            for (String k : new String[]{"trotype", "rectificationtype", "death_casualties", "economic_loss", "time_money_scope"})
                if (r.i(k) < 1 || r.i(k) > 4) return fail("请完整填写申报信息");
            JSONObject p = new JSONObject();
            for (String k : r.body.keySet()) if (!k.equals("openkey")) p.put(k, r.s(k));
            p.put("investigationlevel", String.valueOf(Math.max(1, Math.min(4, r.i("investigationlevel")))));
            p.put("enterpriseid", entId(r));
            p.put("userid", r.user.get("userid"));
            p.put("step", 2);
            p.put("delflag", 0);
            p.put("disablereason", "");
            p.put("disabledepartname", "");
            db.insert("peril", p);
            addStep(r, p, 1, r.has("departName") ? r.s("departName") : ent(r).getString("entname"), new JSONObject());
            return ok(null);
        });
        srv.route("api", "GET /inv/ent/queryinvestigationstepinfo/{openkey}/{investigationId}", r -> {
            List<JSONObject> steps = db.where("perilstep", "investigationid", r.s("investigationId"));
            Collections.sort(steps, Comparator.comparingInt((JSONObject s) -> s.getIntValue("step")).reversed());
            return ok(map(steps, s -> pick(s, "step", "homologousActionId", "departName", "filler", "fillDate", "stepDate", "fileTel")));
        });
        srv.route("api", "POST /inv/ent/queryinvestigationtails", r -> {
            JSONObject s = db.find("perilstep", r.s("homologousActionId"));
            JSONObject p = s == null ? null : db.find("peril", s.get("investigationid"));
            if (p == null || !sameEnt(r, p) || !same(p.get("investigationid"), r.s("investigationId")))
                return fail("流程记录不存在");
            if (s.getIntValue("step") != 1) return ok(s);
            JSONObject o = new JSONObject();
            o.put("invesPosition", p.getString("invesposition"));
            o.put("trotypeinfo", val(code("trotype", p.get("trotype"))));
            JSONObject ind = db.find("industry", p.get("industryid"));
            o.put("industryIdinfo", val(ind == null ? "" : ind.getString("name")));
            o.put("rectificationTypeinfo", val(code("rectificationtype", p.get("rectificationtype"))));
            o.put("findDate", p.getString("finddate"));
            o.put("troAddress", p.getString("troaddress"));
            o.put("dataCriterion", p.getString("datacriterion"));
            o.put("reportSummaries", p.getString("reportsummaries"));
            o.put("death_casualtiesinfo", val(code("death_casualties", p.get("death_casualties"))));
            o.put("economic_lossinfo", val(code("economic_loss", p.get("economic_loss"))));
            o.put("time_money_scopeinfo", val(code("time_money_scope", p.get("time_money_scope"))));
            o.put("investigationLevelinfo", val(code("investigationlevel", p.get("investigationlevel"))));
            o.put("departName", s.getString("departName"));
            o.put("imagePath", files(p.getString("imagesIds")));
            return ok(o);
        });
        srv.route("api", "POST /inv/ent/saveinvestigationpracticable", r -> perilStep(r, 5, "制订整改措施"));
        srv.route("api", "POST /inv/ent/saveinvestigationaccept", r -> perilStep(r, 6, "新增复查"));
    }

    private List<JSONObject> openPerils(BackendServer.Req r) {
        return db.where("peril", p -> sameEnt(r, p) && p.getIntValue("step") < 10 && p.getIntValue("delflag") != 1);
    }

    /** the enterprise's own step of the workflow: stores its record and moves the peril on */
    private Object perilStep(BackendServer.Req r, int step, String what) {
        JSONObject p = db.find("peril", r.s("investigationId"));
        if (p == null || !sameEnt(r, p)) return fail("重大隐患不存在");
        if (p.getIntValue("step") != step || p.getIntValue("delflag") == 1) return fail("当前阶段不能" + what);
        JSONObject fields = new JSONObject();
        for (String k : r.body.keySet()) if (!k.equals("openkey") && !k.equals("investigationId")) fields.put(k, r.s(k));
        for (String k : fields.keySet()) if (fields.getString(k).trim().isEmpty()) return fail("请完整填写" + what + "信息");
        addStep(r, p, step, ent(r).getString("entname"), fields);
        p.put("step", step + 1);
        return ok(null);
    }

    private void addStep(BackendServer.Req r, JSONObject p, int step, String depart, JSONObject fields) {
        JSONObject s = copy(fields);
        s.put("investigationid", p.get("investigationid"));
        s.put("step", step);
        s.put("departName", depart);
        s.put("filler", r.user.getString("username"));
        s.put("fileTel", r.user.getString("tel"));
        s.put("fillDate", now());
        s.put("stepDate", now());
        db.insert("perilstep", s);
    }

    private JSONObject perilView(JSONObject p) {
        JSONObject o = pick(p, "investigationid", "invesposition", "finddate", "step", "delflag", "disablereason", "disabledepartname");
        o.put("trotypeinfo", val(code("trotype", p.get("trotype"))));
        o.put("rectificationtypeinfo", val(code("rectificationtype", p.get("rectificationtype"))));
        o.put("investigationlevelinfo", val(code("investigationlevel", p.get("investigationlevel"))));
        o.put("death_casualtiesinfo", val(code("death_casualties", p.get("death_casualties"))));
        o.put("economic_lossinfo", val(code("economic_loss", p.get("economic_loss"))));
        o.put("time_money_scopeinfo", val(code("time_money_scope", p.get("time_money_scope"))));
        return o;
    }

    // ================================================================ site and double-random inspections

    private void inspections() {
        srv.route("api", "POST /inv/ent/findEntCensorshipData", r ->
                ok(page(r, map(newest(db.where("censorship", c -> sameEnt(r, c))), this::censorView))));
        srv.route("api", "POST /rtm/ent/findEntCensorshiponeData", r ->
                ok(map(newest(unconfirmed(r)), this::censorView)));
        srv.route("api", "POST /inv/ent/updateEntCensorshipSure", r -> {
            JSONObject c = db.find("censorship", r.s("censorshipid"));
            if (c == null || !sameEnt(r, c)) return fail("检查记录不存在");
            if (c.getIntValue("type1") == 2) return fail("该检查已确认");
            if (r.i("investigationid") > 0) {
                if (danger(r, r.s("investigationid")) == null) return fail("隐患不存在");
                c.put("investigationid", r.i("investigationid"));
            }
            c.put("type1", 2);
            return ok(null);
        });
        srv.route("api", "POST /inv/ent/findEntCensorshipinfo", r -> {
            JSONObject c = db.find("censorship", r.s("censorshipid"));
            if (c == null || !sameEnt(r, c)) return fail("检查记录不存在");
            JSONObject o = censorView(c);
            o.put("Type2", c.get("type2"));
            o.put("filetro", files(c.getString("fileids")));
            return ok(o);
        });

        srv.route("api", "POST /inv/ent/findEntDoubleCheckinfo", r -> ok(page(r, map(newest(db.where("doublecheck", c -> sameEnt(r, c))), c -> {
            JSONObject o = copy(c);
            o.put("idtwo", db.where("doublechecktrouble", "checkid", c.get("checkid")).isEmpty() ? 0 : c.getIntValue("checkid"));
            return o;
        }))));
        srv.route("api", "POST /inv/ent/updateEntDoubleCheckSure", r -> {
            JSONObject c = db.find("doublecheck", r.s("id"));
            if (c == null || !sameEnt(r, c)) return fail("抽查记录不存在");
            c.put("surestatus", r.i("surestatus"));
            return ok(null);
        });
        srv.route("api", "POST /inv/ent/findEntDoubleCheckData", r ->
                ok(page(r, db.where("doublecheckitem", "checkid", r.s("checkid")))));
        srv.route("api", "POST /inv/ent/findEntdouCheckTrouble", r ->
                ok(db.where("doublechecktrouble", "checkid", r.s("checkid"))));
    }

    private List<JSONObject> unconfirmed(BackendServer.Req r) {
        return db.where("censorship", c -> sameEnt(r, c) && c.getIntValue("type1") == 1);
    }

    private JSONObject censorView(JSONObject c) {
        JSONObject o = copy(c);
        JSONObject d = db.find("danger", c.get("investigationid"));
        o.put("trostatus", d == null ? 0 : d.getIntValue("trostatus"));
        o.remove("fileids");
        return o;
    }

    // ================================================================ safety checks (检查台账)

    private void checks() {
        srv.route("api", "GET /inv/ent/findSafeTyTagsByOpenKey/{openkey}", r -> {
            JSONObject o = new JSONObject();
            o.put("isadmin", r.user.getString("isadmin"));
            o.put("loginName", r.user.getString("loginname"));
            o.put("enterprisedepartname", departName(r.user.get("departid")));
            o.put("guideResult", map(db.where("guide", g -> sameEnt(r, g) && "3".equals(g.getString("guidestatus"))), g -> {
                JSONObject x = new JSONObject();
                x.put("enttableid", g.getString("guideid"));
                x.put("enttablename", g.getString("industryname") + "隐患排查清单");
                return x;
            }));
            o.put("standardrResult", map(db.where("standard", s -> ent(r).getJSONArray("industryids").contains(s.get("industryid"))),
                    s -> pick(s, "tableid", "tablename")));
            return ok(o);
        });
        srv.route("api", "GET /inv/ent/findStandardItemByIndustry/{openkey}/{industryid}", r ->
                ok(map(db.where("standarditem", "tableid", r.s("industryid")), this::standardItem)));
        srv.route("api", "POST /inv/ent/saveGuideSafeTyItem", r -> {
            JSONArray items = r.body.getJSONArray("items");
            boolean guide = r.i("status") == 3;
            String name;
            if (guide) {
                JSONObject g = db.find("guide", r.s("guideid"));
                if (g == null || !sameEnt(r, g)) return fail("清单不存在");
                name = g.getString("industryname") + "隐患排查清单";
            } else {
                JSONObject s = db.find("standard", r.s("guideid"));
                if (s == null) return fail("标准不存在");
                name = s.getString("tablename");
            }
            if (items == null || items.isEmpty()) return fail("没有检查项");
            List<JSONObject> checked = new ArrayList<>();
            for (int i = 0; i < items.size(); i++) {
                JSONObject it = items.getJSONObject(i);
                JSONObject src = guide ? db.find("guideitem", it.getString("itemid")) : db.find("standarditem", it.getString("itemid"));
                if (src == null || (guide && !same(src.get("guideid"), r.s("guideid"))) || (!guide && !same(src.get("tableid"), r.s("guideid"))))
                    return fail("检查项不存在");
                int v = it.getIntValue("itemvalue");
                if (v != 1 && v != 2) return fail("还有未完善检查项");
                JSONObject c = pick(src, "nodei", "nodeii", "nodeiii", "nodeiiii", "nodeiiiii", "datavalue", "datacriterion",
                        "cycle", "countrycode", "islargetro", "tronumber");
                c.put("itemid", it.getString("itemid"));
                c.put("qualifie", v);
                checked.add(c);
            }
            JSONObject n = new JSONObject();
            n.put("checkdate", now());
            n.put("checkper", r.user.getString("username"));
            n.put("checkplace", departName(r.user.get("departid")).isEmpty() ? ent(r).getString("entname") : departName(r.user.get("departid")));
            n.put("checkpro", name);
            n.put("questions", "");
            n.put("means", "");
            n.put("typename", guide ? "隐患清单" : "行业标准");
            n.put("type", guide ? "3" : "1");
            n.put("status", String.valueOf(r.i("status")));
            n.put("userid", r.user.getString("userid"));
            n.put("enterpriseid", String.valueOf(entId(r)));
            n.put("enterpriseDepartId", r.user.getString("departid"));
            db.insert("safenote", n);
            n.put("tabledataid", n.getString("safecheckid"));
            for (JSONObject c : checked) {
                c.put("safecheckid", n.get("safecheckid"));
                c.put("enterpriseid", entId(r));
                c.put("checkdate", n.get("checkdate"));
                c.put("investigationid", 0);
                db.insert("checkitem", c);
            }
            return ok(null);
        });
        srv.route("api", "POST /inv/ent/findSafeTyNotesByParam", r -> ok(page(r, map(newest(db.where("safenote", n -> sameEnt(r, n)
                && like(n, "checkpro", r.s("checkpro")) && like(n, "checkper", r.s("checkper"))
                && (!r.has("type") || same(n.get("type"), r.s("type")))
                && within(n.getString("checkdate"), r.s("startcheckdate"), r.s("endcheckdate")))), n -> noteView(r, n)))));
        srv.route("api", "POST /inv/ent/getCheckRecordSpecail", r ->
                ok(page(r, map(newest(db.where("safenote", n -> sameEnt(r, n) && "2".equals(n.getString("type")))), n -> noteView(r, n)))));
        srv.route("api", "POST /inv/ent/findUntreatedSafeTyNotes", r ->
                ok(map(db.where("checkitem", "safecheckid", r.s("tabledataid")), this::itemDto)));
        srv.route("api", "GET /inv/ent/getNoQualifiedSafeTyNotes/{openkey}", r -> ok(undone(r)));
        srv.route("api", "POST /rtm/ent/findDataitemInvInfo", r -> ok(map(undone(r), this::itemDto)));
        srv.route("api", "POST /inv/ent/removeSafetyNotesById", r -> removeNote(r, false));
        srv.route("api", "POST /inv/ent/removeSafetyNotesSpecialById", r -> removeNote(r, true));
        srv.route("api", "POST /inv/ent/megerSafeTyData", r -> {
            if (!r.has("checkpro")) return fail("检查项目不能为空");
            JSONObject n = r.i("safecheckid") > 0 ? db.find("safenote", r.s("safecheckid")) : null;
            if (n == null) {
                n = new JSONObject();
                n.put("type", "2");
                n.put("typename", "专项检查");
                n.put("status", "2");
                n.put("userid", r.user.getString("userid"));
                n.put("enterpriseid", String.valueOf(entId(r)));
                n.put("enterpriseDepartId", r.user.getString("departid"));
                db.insert("safenote", n);
                n.put("tabledataid", n.getString("safecheckid"));
            } else if (!sameEnt(r, n) || !"2".equals(n.getString("type"))) {
                return fail("检查记录不存在");
            }
            for (String k : new String[]{"checkplace", "checkpro", "checkper", "questions", "means"}) n.put(k, r.s(k, ""));
            long ms = r.body.getLongValue("checkdate");
            n.put("checkdate", ms > 0 ? new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(ms)) : now());
            return ok(null);
        });
    }

    /** unqualified check items with no hidden danger registered for them yet */
    private List<JSONObject> undone(BackendServer.Req r) {
        return db.where("checkitem", c -> sameEnt(r, c) && c.getIntValue("qualifie") == 2 && c.getIntValue("investigationid") == 0);
    }

    private JSONObject itemDto(JSONObject c) {
        JSONObject o = pick(c, "nodei", "nodeii", "nodeiii", "nodeiiii", "nodeiiiii", "datavalue", "datacriterion", "cycle", "datavalueid");
        boolean okItem = c.getIntValue("qualifie") == 1;
        o.put("status", okItem ? "达标" : "未达标");
        o.put("statusstr", okItem ? "" : c.getIntValue("investigationid") > 0 ? "已处理" : "未处理");
        return o;
    }

    private JSONObject noteView(BackendServer.Req r, JSONObject n) {
        JSONObject o = copy(n);
        List<JSONObject> items = db.where("checkitem", "safecheckid", n.get("safecheckid"));
        int bad = 0, open = 0;
        for (JSONObject c : items)
            if (c.getIntValue("qualifie") == 2) {
                bad++;
                if (c.getIntValue("investigationid") == 0) open++;
            }
        o.put("nostandard", String.valueOf(bad));
        o.put("nodispose", String.valueOf(open));
        o.put("isRemove", r.user.getIntValue("isadmin") == 1 || same(n.get("userid"), r.user.get("userid")) ? 1 : 0);
        return o;
    }

    private Object removeNote(BackendServer.Req r, boolean special) {
        JSONObject n = db.find("safenote", r.s("safecheckid"));
        if (n == null || !sameEnt(r, n) || special != "2".equals(n.getString("type"))) return fail("检查记录不存在");
        if (noteView(r, n).getIntValue("isRemove") != 1) return fail("无权删除该检查记录");
        for (JSONObject c : db.where("checkitem", "safecheckid", n.get("safecheckid"))) {
            for (JSONObject d : db.where("danger", x -> x.getIntValue("type") == 2 && same(x.get("parentid"), c.get("datavalueid"))))
                db.delete("danger", d.get("investigationid"));
            db.delete("checkitem", c.get("datavalueid"));
        }
        db.delete("safenote", n.get("safecheckid"));
        return ok(null);
    }

    // ================================================================ hazard checklists (清单)

    private void guides() {
        srv.route("api", "GET /inv/ent/findGuideListBySelf/{openkey}", r -> {
            List<JSONObject> out = new ArrayList<>();
            for (Object ind : ent(r).getJSONArray("industryids")) {
                JSONObject g = one(db.where("guide", x -> sameEnt(r, x) && same(x.get("industryid"), ind)));
                JSONObject o = new JSONObject();
                if (g == null) {
                    o.put("guideid", "");
                    o.put("industryid", String.valueOf(ind));
                    o.put("industryname", db.find("industry", ind).getString("name"));
                    o.put("guidestatus", "0");
                    o.put("standardtype", String.valueOf(Calendar.getInstance().get(Calendar.YEAR)));
                    o.put("description", "");
                    o.put("itemnum", "0");
                } else {
                    o.putAll(pick(g, "guideid", "industryid", "industryname", "guidestatus", "version", "standardtype", "description"));
                    for (String k : o.keySet()) o.put(k, o.getString(k));
                    o.put("itemnum", String.valueOf(db.where("guideitem", "guideid", g.get("guideid")).size()));
                }
                out.add(o);
            }
            return ok(out);
        });
        srv.route("api", "POST /inv/ent/createUpgradeGuide", r -> {
            if ("0".equals(r.s("guidestatus"))) {
                JSONObject ind = db.find("industry", r.s("guideid"));
                if (ind == null || !ent(r).getJSONArray("industryids").contains(ind.get("value"))) return fail("行业不存在");
                if (!db.where("guide", g -> sameEnt(r, g) && same(g.get("industryid"), ind.get("value"))).isEmpty())
                    return fail("清单已创建");
                JSONObject g = new JSONObject();
                g.put("enterpriseid", entId(r));
                g.put("industryid", ind.getString("value"));
                g.put("industryname", ind.getString("name"));
                g.put("guidestatus", "1");
                g.put("version", "1.0");
                g.put("standardtype", String.valueOf(Calendar.getInstance().get(Calendar.YEAR)));
                g.put("description", "");
                db.insert("guide", g);
                return ok(null);
            }
            JSONObject g = db.find("guide", r.s("guideid"));
            if (g == null || !sameEnt(r, g)) return fail("清单不存在");
            if (!"3".equals(r.s("guidestatus")) || !"3".equals(g.getString("guidestatus"))) return fail("当前状态不能创建或升级清单");
            g.put("guidestatus", "1");
            g.put("version", (int) Double.parseDouble(g.getString("version")) + 1 + ".0");
            return ok(null);
        });
        srv.route("api", "GET /inv/ent/findGuideItemByGuideId/{openkey}/{guideid}/{status}", r -> guideItems(r, false));
        srv.route("api", "GET /inv/ent/findGuideItemByGuideIdAndUserid/{openkey}/{guideid}/{status}", r -> guideItems(r, true));
        srv.route("api", "POST /inv/ent/saveGuideItem", r -> {
            JSONObject g = db.find("guide", r.s("guideid"));
            if (g == null || !sameEnt(r, g)) return fail("清单不存在");
            if (!"1".equals(g.getString("guidestatus")) && !"4".equals(g.getString("guidestatus"))) return fail("当前状态不能提交清单");
            JSONArray items = r.body.getJSONArray("items");
            if (items == null || items.isEmpty()) return fail("请选择清单项");
            for (JSONObject old : db.where("guideitem", "guideid", g.get("guideid"))) db.delete("guideitem", old.get("entdataid"));
            for (int i = 0; i < items.size(); i++) {
                JSONObject it = copy(items.getJSONObject(i));
                it.remove("entdataid");
                it.put("guideid", g.get("guideid"));
                it.put("status", "0");
                for (String k : NODES) if (it.get(k) == null) it.put(k, "");
                if (it.get("checkdepartid") == null) it.put("checkdepartid", new JSONArray());
                db.insert("guideitem", it);
            }
            g.put("guidestatus", "2");
            g.put("description", "");
            return ok(null);
        });
        srv.route("api", "POST /inv/ent/addEntTableFile", r -> {
            JSONObject g = guideOf(r);
            if (g == null) return fail("清单不存在");
            if (files(r.s("fileids", "")).size() != r.s("fileids", "").split(",").length) return fail("文件不存在");
            g.put("fileids", r.s("fileids"));
            return ok(null);
        });
        srv.route("api", "POST /inv/ent/addEntTableManual", r -> {
            JSONObject g = guideOf(r);
            if (g == null) return fail("清单不存在");
            g.put("manual", r.s("manual", ""));
            return ok(null);
        });
        srv.route("api", "POST /inv/ent/addEntTableDanger", r -> {
            JSONObject g = guideOf(r);
            if (g == null) return fail("清单不存在");
            for (String id : r.s("dangerids", "").split(","))
                if (!id.trim().isEmpty() && db.find("hazard", id.trim()) == null) return fail("风险点不存在");
            g.put("dangerids", r.s("dangerids", ""));
            return ok(null);
        });
    }

    private JSONObject guideOf(BackendServer.Req r) {
        JSONObject g = db.find("guide", r.s("enttableid"));
        return g == null || !sameEnt(r, g) ? null : g;
    }

    /** status "0": the standard's items to compile from; "1": the compiled checklist's items */
    private Object guideItems(BackendServer.Req r, boolean ownDepartOnly) {
        JSONObject g = db.find("guide", r.s("guideid"));
        if (g == null || !sameEnt(r, g)) return fail("清单不存在");
        if ("0".equals(r.s("status"))) {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject s : db.where("standard", "industryid", g.get("industryid")))
                for (JSONObject it : db.where("standarditem", "tableid", s.get("tableid"))) out.add(standardItem(it));
            return ok(out);
        }
        return ok(db.where("guideitem", it -> same(it.get("guideid"), g.get("guideid"))
                && (!ownDepartOnly || r.user.getIntValue("isadmin") == 1 || departsOf(it).contains(r.user.getString("departid")))));
    }

    private static List<String> departsOf(JSONObject item) {
        List<String> out = new ArrayList<>();
        JSONArray a = item.getJSONArray("checkdepartid");
        if (a != null) for (int i = 0; i < a.size(); i++) out.add(a.getJSONObject(i).getString("enterpriseDepartId"));
        return out;
    }

    private JSONObject standardItem(JSONObject it) {
        JSONObject o = copy(it);
        o.put("entdataid", "");
        o.put("datainfoid", it.getString("dataid"));
        o.put("status", "0");
        o.put("checkdepartid", new JSONArray());
        for (String k : NODES) if (o.get(k) == null) o.put(k, "");
        return o;
    }

    // ================================================================ files, regulations

    private void files() {
        srv.route("api", "POST /base/common/uploadFile", r -> {
            byte[] data = r.files.get("upFile");
            if (data == null) return fail("未收到文件");
            String name = r.fileNames.get("upFile");
            String ext = name.contains(".") ? name.substring(name.lastIndexOf('.')).toLowerCase() : "";
            JSONObject f = new JSONObject();
            f.put("filename", name);
            f.put("mark", r.s("mark", ""));
            f.put("businesstype", r.s("businesstype", ""));
            f.put("userid", r.user.get("userid"));
            f.put("createtime", now());
            db.insert("file", f);
            f.put("filepath", "upload/" + r.s("businesstype", "file") + "/" + f.get("fileid") + ext);
            db.blobs.put(f.getString("filepath"), data);
            return ok(f.getIntValue("fileid"));
        });
        for (String spec : new String[]{"GET /base/common/downFileUrl/{openkey}/{fileid}", "GET /base/downFileUrl/{openkey}/{fileid}"})
            srv.route("api", spec, r -> {
                JSONObject f = db.find("file", r.s("fileid"));
                return f == null ? fail("文件不存在") : ok(f.getString("filepath"));
            });
        srv.route("api", "POST /base/ent/uploadFileRreGuLaToryFrameWork", r -> {
            if (!r.has("bylawName")) return fail("制度名称不能为空");
            if (db.find("file", r.s("fileId")) == null) return fail("文件不存在");
            if (db.where("bylawtype", "value", r.s("mappingtype")).isEmpty()) return fail("制度类别不存在");
            JSONObject b = new JSONObject();
            b.put("bylawname", r.s("bylawName"));
            b.put("mappingtype", r.s("mappingtype"));
            b.put("createdate", now());
            b.put("memo", r.s("memo", ""));
            b.put("effectdate", r.s("effecttime", ""));
            b.put("fileid", r.s("fileId"));
            b.put("status", r.s("status", "1"));
            b.put("enterpriseid", String.valueOf(entId(r)));
            db.insert("bylaw", b);
            return ok(null);
        });
        srv.route("api", "POST /base/ent/getRreGuLaToryFrameWorkInfo", r -> ok(page(r, map(db.all("bylawtype"), t -> {
            JSONObject o = copy(t);
            o.put("count", db.where("bylaw", b -> sameEnt(r, b) && same(b.get("mappingtype"), t.get("value"))).size());
            return o;
        }))));
        // start is 1, 7, 13…: a row offset plus one
        srv.route("api", "POST /base/ent/getRreGuLaToryFrameWorkDetailInfo", r -> ok(slice(newest(db.where("bylaw", b -> sameEnt(r, b)
                && same(b.get("mappingtype"), r.s("mappingtype")))), Math.max(0, r.i("start") - 1), r.i("limit"))));
    }

    // ================================================================ home page, statistics, performance

    private void home() {
        srv.route("api", "POST /rtm/ent/findEntHomePageInvAccData", r -> {
            JSONObject o = new JSONObject();
            o.put("checkentnotdo", cycle(lastCheck(r)).getIntValue("day") > 0 ? 1 : 0);
            o.put("checknodealinvacc", undone(r).size());
            o.put("invaccouttimenorectification", unrectified(r).size());
            o.put("investigationnorectification", openPerils(r).size());
            o.put("invaccshengsiji", upgraded(r).size());
            o.put("checkentsure", unconfirmed(r).size());
            return ok(list(o));
        });
        srv.route("api", "POST /rtm/ent/findEntfifteenDayInfo", r -> {
            JSONObject login = cycle(ent(r).getString("validlogindate")), check = cycle(lastCheck(r)), inves = cycle(lastInves(r));
            JSONObject o = new JSONObject();
            o.put("loginDate", login.get("date"));
            o.put("loginDay", login.getString("day"));
            o.put("checkDate", check.get("date"));
            o.put("checkDay", check.getString("day"));
            o.put("invesDate", inves.get("date"));
            o.put("invesDay", inves.getString("day"));
            return ok(list(o));
        });
        srv.route("api", "GET /rtm/ent/updateSysEnterpriseData/{openkey}", r -> {
            ent(r).put("validlogindate", now());
            return ok(null);
        });
        srv.route("api", "GET /base/ent/findEntDaprtInvCount/{openkey}/{date}", r -> {
            String month = month(r.s("date"));
            if (month == null) return fail("日期格式错误");
            List<JSONObject> ds = db.where("danger", d -> sameEnt(r, d) && d.getIntValue("trostatus") >= 2 && d.getString("finddate").startsWith(month));
            JSONObject o = new JSONObject();
            JSONObject e = invCount(ds, x -> true);
            e.put("enterpriseid", entId(r));
            e.put("entname", ent(r).getString("entname"));
            o.put("entInvs", e);
            o.put("entDepartInvs", map(departs(r), dp -> {
                JSONObject x = invCount(ds, d -> same(d.get("enterprisedepartid"), dp.get("enterprisedepartid")));
                x.putAll(pick(dp, "enterprisedepartid", "enterprisedepartname"));
                return x;
            }));
            o.put("entUserInvs", map(db.where("user", u -> sameEnt(r, u)), u -> {
                JSONObject x = invCount(ds, d -> same(d.get("userid"), u.get("userid")));
                x.putAll(pick(u, "userid", "username"));
                return x;
            }));
            return ok(o);
        });
        srv.route("api", "POST /ach/ent/findEntDateStatistical", r -> {
            String month = month(r.s("filldate", new SimpleDateFormat("yyyy-M").format(new java.util.Date())));
            if (month == null) return fail("日期格式错误");
            String created = new SimpleDateFormat("yyyy-MM").format(new java.util.Date(ent(r).getLongValue("createdate")));
            if (month.compareTo(Store.day(0).substring(0, 7)) > 0 || month.compareTo(created) < 0) return ok(list());
            return ok(list(performance(r, month)));
        });
    }

    private String lastCheck(BackendServer.Req r) {
        return latest(db.where("safenote", n -> sameEnt(r, n)), "checkdate");
    }

    private String lastInves(BackendServer.Req r) {
        return latest(db.where("danger", d -> sameEnt(r, d) && d.getIntValue("trostatus") >= 2), "filldate");
    }

    private String latest(List<JSONObject> rows, String key) {
        String max = null;
        for (JSONObject x : rows) if (x.getString(key) != null && (max == null || x.getString(key).compareTo(max) > 0)) max = x.getString(key);
        return max;
    }

    /** a 15-day cycle from the last time: its deadline date and the days past it (negative: days left) */
    private JSONObject cycle(String last) {
        int sinceLast = last == null ? 15 : Store.daysBetween(last, Store.day(0));
        JSONObject o = new JSONObject();
        o.put("date", Store.day(15 - sinceLast));
        o.put("day", sinceLast - 15);
        return o;
    }

    private JSONObject invCount(List<JSONObject> ds, Predicate<JSONObject> p) {
        int reg = 0, done = 0;
        for (JSONObject d : ds)
            if (p.test(d)) {
                reg++;
                if (d.getIntValue("trostatus") == 3) done++;
            }
        JSONObject o = new JSONObject();
        o.put("registered", reg);
        o.put("caseed", done);
        o.put("rectification", (reg == 0 ? 0 : done * 100 / reg) + "%");
        return o;
    }

    /** "yyyy-M" or "yyyy-MM" as "yyyy-MM"; month 13 (the app's January bug) is December */
    private static String month(String s) {
        if (s == null || !s.matches("\\d{4}-\\d{1,2}")) return null;
        int y = Integer.parseInt(s.substring(0, 4)), m = Math.max(1, Math.min(12, Integer.parseInt(s.substring(5))));
        return String.format("%04d-%02d", y, m);
    }

    /** the monthly score sheet, by the rules the performance screen shows */
    private JSONObject performance(BackendServer.Req r, String month) {
        JSONObject ent = ent(r);
        List<JSONObject> accidents = db.where("casualty", c -> sameEnt(r, c) && String.valueOf(c.get("acc_time")).startsWith(month));
        int deaths = 0, serious = 0, minor = 0;
        for (JSONObject c : accidents) {
            deaths += c.getIntValue("death_number");
            serious += c.getIntValue("seri_inju_number");
            minor += c.getIntValue("minor_number");
        }
        int overdueTimes = 0, overdueDays = 0;
        for (String last : new String[]{ent.getString("validlogindate"), lastCheck(r), lastInves(r)}) {
            int d = cycle(last).getIntValue("day");
            if (d > 0) {
                overdueTimes++;
                overdueDays += d;
            }
        }
        List<JSONObject> hz = db.where("hazard", h -> sameEnt(r, h));
        java.util.Set<String> types = new java.util.HashSet<>();
        boolean assessed = !hz.isEmpty() || ent.getBooleanValue("nohazards");
        for (JSONObject h : hz) {
            types.add(h.getString("dangeroustype"));
            if ("3".equals(h.getString("isdangerous"))) assessed = false;
        }
        List<JSONObject> guides = db.where("guide", g -> sameEnt(r, g));
        boolean compiled = false, filed = false;
        for (JSONObject g : guides) {
            compiled |= !db.where("guideitem", "guideid", g.get("guideid")).isEmpty();
            filed |= "3".equals(g.getString("guidestatus")) || "2".equals(g.getString("guidestatus"));
        }
        List<JSONObject> found = db.where("danger", d -> sameEnt(r, d) && d.getIntValue("trostatus") >= 2 && d.getString("finddate").startsWith(month));
        int done = 0;
        for (JSONObject d : found) if (d.getIntValue("trostatus") == 3) done++;
        int unplanned = 0, fiveOpen = 0, perilOverdue = 0, voided = 0;
        for (JSONObject c : db.where("censorship", c -> sameEnt(r, c) && c.getIntValue("standard") == 2 && String.valueOf(c.get("starttime")).startsWith(month)))
            unplanned++;
        for (JSONObject p : db.where("peril", p -> sameEnt(r, p))) {
            if (p.getIntValue("delflag") == 1) {
                voided++;
                continue;
            }
            if (p.getIntValue("step") == 5) fiveOpen++;
            for (JSONObject s : db.where("perilstep", x -> same(x.get("investigationid"), p.get("investigationid")) && x.getIntValue("step") == 5)) {
                String limit = s.getString("rectificatioTimeLimitDate");
                if (p.getIntValue("step") < 10 && limit != null && limit.length() >= 10 && limit.substring(0, 10).compareTo(Store.day(0)) < 0)
                    perilOverdue++;
            }
        }
        boolean allTel = true;
        for (JSONObject u : db.where("user", u -> sameEnt(r, u))) allTel &= u.getString("tel") != null && !u.getString("tel").isEmpty();
        double avg = db.conf.getJSONObject("performance").getDoubleValue("industryAverageDangers");

        JSONObject o = new JSONObject();
        double[] v = {
                completeness(ent) * 3 / 100.0,
                Math.min(5, db.where("bylaw", b -> sameEnt(r, b)).size() * 5 / 22.0),
                Math.max(0, 5 - serious * 3 - minor * 2),
                Math.max(0, 12 - overdueTimes * 2),
                Math.max(0, 12 - overdueDays * 0.4),
                ent.getBooleanValue("nohazards") ? 5 : Math.max(0, 5 - (5 - types.size())),
                compiled ? 3 : 0,
                filed ? 3 : 0,
                Math.min(14, 14 * found.size() / avg),
                Math.max(0, 3 - unrectified(r).size() * 0.5),
                Math.max(0, 4 - upgraded(r).size() * 2),
                found.isEmpty() ? 4 : 4.0 * done / found.size(),
                Math.max(0, 5 - fiveOpen),
                perilOverdue > 0 ? 0 : 4,
                assessed ? 2 : 0,
                Math.max(0, 4 - unplanned * 0.5),
                allTel ? 0 : -3,
                -voided};
        String[] keys = {"ent_info_point", "bylawman_vlaue", "accident_value", "badday_value", "baddays_value", "dangerouslistvalue",
                "isqingdan_value", "isbeian_value", "inveacc_value", "inveacc_overdue_value", "inveacc_15day_value",
                "invesacc_rectification_value", "inves_five_value", "inves_overdue_value", "dangerousassessmentvalue",
                "checkinvesaccountvalue", "isbinding_mobile_value", "inves_accountclose_value"};
        double total = 12; // the four report-based rows the screen fixes at 3 each
        for (int i = 0; i < keys.length; i++) {
            o.put(keys[i], num(v[i]));
            total += Double.parseDouble(num(v[i]));
        }
        o.put("checkinvestigationvalue", "3");
        o.put("checkdangerousinvesvalue", "3");
        o.put("totalcount", num(deaths > 0 ? 0 : Math.max(0, total)));
        o.put("filldate", month);
        return o;
    }

    private static String num(double d) {
        d = Math.round(d * 10) / 10.0;
        return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d);
    }

    // ================================================================ accidents, announcements, messages, task log

    private void misc() {
        srv.route("api", "POST /inv/ent/findEntCasualtyData", r -> ok(page(r, newest(db.where("casualty", c -> sameEnt(r, c))))));
        // the search sends start as a row offset (0, 6, 12…)
        srv.route("api", "POST /inv/ent/findEntCasualtyData/", r -> ok(slice(newest(db.where("casualty", c -> sameEnt(r, c)
                && like(c, "acc_title", r.s("acctitle"))
                && (r.i("accgrade") == 0 || same(c.get("acc_grade"), r.i("accgrade")))
                && (r.i("acccategory") == 0 || same(c.get("acc_category"), r.i("acccategory")))
                && within(c.getString("create_time"), r.s("startcreatetime"), r.s("endcreatetime")))), r.i("start"), r.i("limit"))));
        srv.route("api", "POST /inv/ent/findEntCasualtyInfo", r -> {
            JSONObject c = db.find("casualty", r.s("casualtyid"));
            return c == null || !sameEnt(r, c) ? fail("事故不存在") : ok(list(c));
        });
        srv.route("api", "POST /inv/ent/saveEntCasualty", r -> {
            JSONObject c = new JSONObject();
            c.put("enterpriseid", String.valueOf(entId(r)));
            Object res = saveCasualty(r, c);
            if (res != null) return res;
            db.insert("casualty", c);
            c.put("casualtyid", c.getString("casualtyid"));
            return ok(null);
        });
        srv.route("api", "POST /inv/ent/updateEntCasualtyInfo", r -> {
            JSONObject c = db.find("casualty", r.i("casualtyId"));
            if (c == null || !sameEnt(r, c)) return fail("事故不存在");
            if (!r.has("updator") || !r.has("updatetime")) return fail("未填写修改人或修改时间");
            Object res = saveCasualty(r, c);
            if (res != null) return res;
            c.put("updator", r.s("updator"));
            c.put("update_time", datetime(r.s("updatetime")));
            return ok(null);
        });

        srv.route("api", "POST /rtm/ent/findAnnouncementData", r -> {
            List<JSONObject> news = new ArrayList<>(db.all("news"));
            Collections.sort(news, Comparator.comparing((JSONObject n) -> n.getString("issuedate")).reversed());
            return ok(page(r, map(news, n -> pick(n, "newsid", "head", "issuetitle", "dnumber", "issuedate"))));
        });
        srv.route("api", "GET /mobile/ent/findCarouselImage/{openkey}", r ->
                ok(db.where("carousel", c -> "1".equals(c.getString("status")))));

        srv.route("api", "POST /mobile/ent/saveMobileMessage", r -> {
            if (!r.has("title") || !r.has("content")) return fail("消息标题和内容不能为空");
            JSONObject m = copy(r.body);
            m.remove("openkey");
            m.remove("id");
            String date = r.s("createTime", "");
            m.put("createTime", date.length() == 10 ? date + now().substring(10) : now());
            m.put("status", 1);
            m.put("type", r.i("type"));
            m.put("senderid", r.user.get("userid"));
            m.put("enterpriseid", entId(r));
            db.insert("message", m);
            // the push service tells each receiver's phone
            for (JSONObject u : db.where("user", u -> addressedTo(m, u))) {
                JSONObject text = new JSONObject();
                text.put("title", m.getString("title"));
                text.put("content", m.getString("content"));
                push(u.getString("loginname"), text.toJSONString());
            }
            return ok(null);
        });
        srv.route("api", "GET /mobile/ent/queryMobileMessage/{openkey}", r -> ok(newest(inbox(r))));
        srv.route("api", "GET /mobile/ent/updateMobileMessage/{openkey}/{id}/{status}", r -> {
            JSONObject m = db.find("message", r.s("id"));
            if (m == null || !inbox(r).contains(m)) return fail("消息不存在");
            m.put("status", r.i("status"));
            return ok(null);
        });
        srv.route("api", "GET /mobile/ent/countbystatus/{openkey}", r -> {
            int n = 0;
            for (JSONObject m : inbox(r)) if (m.getIntValue("status") == 1) n++;
            return ok(n);
        });
        srv.route("api", "POST /mobile/ent/savemobiletaskinfo", r -> {
            if (!r.has("taskName")) return fail("任务名称不能为空");
            JSONObject t = new JSONObject();
            t.put("taskName", r.s("taskName"));
            t.put("checkMan", r.s("checkMan", r.user.getString("username")));
            t.put("taskType", r.s("taskType", ""));
            t.put("taskTime", now());
            t.put("userid", r.user.get("userid"));
            db.insert("task", t);
            return ok(null);
        });
        srv.route("api", "GET /mobile/ent/querytaskinfo/{openkey}/{start}/{limit}", r ->
                ok(page(r, newest(db.where("task", "userid", r.user.get("userid"))))));
    }

    private Object saveCasualty(BackendServer.Req r, JSONObject c) {
        if (!r.has("acc_title")) return fail("事故标题不能为空");
        if (r.i("acc_grade") < 1 || r.i("acc_grade") > 4 || r.i("acc_category") < 1 || r.i("acc_category") > 32)
            return fail("请选择事故等级和类型");
        c.put("acc_title", r.s("acc_title"));
        c.put("acc_desc", r.s("acc_desc", ""));
        c.put("creator", r.s("creator", ""));
        c.put("acc_grade", r.i("acc_grade"));
        c.put("accgradename", code("accgrade", r.i("acc_grade")));
        c.put("acc_category", r.i("acc_category"));
        c.put("acccategoryname", code("acccategory", r.i("acc_category")));
        c.put("acc_time", datetime(r.s("acctime")));
        c.put("create_time", datetime(r.s("createtime")));
        for (String k : new String[]{"death_number", "seri_inju_number", "minor_number"}) c.put(k, String.valueOf(r.i(k)));
        return null;
    }

    /**
     * A date-time as the server reads it: "yyyy-MM-dd HH:mm:ss" from the start of the text, the
     * rest ignored (the app appends " 00:00:00" to a date it shows with its time); no date gives "".
     */
    private static String datetime(String v) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("^\\s*(\\d{4}-\\d{2}-\\d{2})( \\d{2}:\\d{2}:\\d{2})?").matcher(v == null ? "" : v);
        return !m.find() ? "" : m.group(1) + (m.group(2) == null ? " 00:00:00" : m.group(2));
    }

    /** messages for the caller */
    private List<JSONObject> inbox(BackendServer.Req r) {
        return db.where("message", m -> addressedTo(m, r.user));
    }

    /** whether a message is for a user: addressed to their login, or to nobody in particular in their enterprise and not sent by them */
    private static boolean addressedTo(JSONObject m, JSONObject user) {
        if (!same(m.get("enterpriseid"), user.get("enterpriseid"))) return false;
        String to = "";
        for (String k : m.keySet()) if (k.toLowerCase().contains("receiver") && k.toLowerCase().contains("login")) to = m.getString(k);
        return to == null || to.isEmpty() ? !same(m.get("senderid"), user.get("userid")) : to.equals(user.getString("loginname"));
    }

    /** a push to an account, kept until a phone registered for it takes it (GET /v2/push/pull) */
    private JSONObject push(String account, String message) {
        JSONObject push = new JSONObject();
        push.put("account", account);
        push.put("message", message);
        push.put("time", now());
        return db.insert("push", push);
    }

    // ================================================================ portal, news pages, XG push

    private void otherHosts() {
        srv.open("portal", "GET /mobile/login/updateversion.jhtml", r -> {
            JSONObject p = db.conf.getJSONObject("portal");
            JSONObject o = new JSONObject();
            boolean older = r.has("version") && compareVersions(r.s("version"), p.getString("latestVersion")) < 0;
            o.put("code", older ? "1" : "0");
            o.put("path", p.getString("apkPath"));
            return o;
        });
        for (String site : new String[]{"portal", "news"})
            srv.open(site, "GET /structManage/showNews.jhtml", r -> {
                JSONObject n = db.find("news", r.s("newsid"));
                if (n == null) return new BackendServer.Raw(404, "text/html;charset=UTF-8", "<html><body>公告不存在</body></html>".getBytes(StandardCharsets.UTF_8));
                String html = "<html><head><meta charset=\"utf-8\"><title>" + esc(n.getString("head")) + "</title></head><body>"
                        + "<h3>" + esc(n.getString("issuetitle")) + "</h3><p>" + esc(n.getString("dnumber")) + " " + esc(n.getString("issuedate"))
                        + "</p><div>" + esc(n.getString("content")).replace("\n", "<br/>") + "</div></body></html>";
                return new BackendServer.Raw(200, "text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
            });
        // the APK: a file stored at the version check's path, e.g. /mobile/apk/x.apk → apk/x.apk
        srv.open("portal", "GET /mobile/{a}/{b}", r -> srv.file(r.s("a") + "/" + r.s("b")));
        srv.open("xg", "GET /v2/push/single_account", r -> {
            JSONObject xg = db.conf.getJSONObject("xg");
            JSONObject o = new JSONObject();
            List<String> keys = new ArrayList<>(r.query.keySet());
            keys.remove("sign");
            Collections.sort(keys);
            StringBuilder sb = new StringBuilder("GET" + "openapi.xg.qq.com/v2/push/single_account");
            for (String k : keys) sb.append(k).append('=').append(r.query.get(k));
            sb.append(xg.getString("secretKey"));
            if (!xg.getString("accessId").equals(r.s("access_id"))) {
                o.put("ret_code", -1);
                o.put("err_msg", "access_id error");
            } else if (!Store.md5Upper(sb.toString()).equalsIgnoreCase(r.s("sign", ""))) {
                o.put("ret_code", -3);
                o.put("err_msg", "sign error");
            } else if (!r.has("account") || !r.has("message")) {
                o.put("ret_code", -1);
                o.put("err_msg", "account and message are required");
            } else {
                JSONObject push = push(r.s("account"), r.s("message"));
                push.put("message_type", r.s("message_type"));
                o.put("ret_code", 0);
                o.put("err_msg", "");
                JSONObject res = new JSONObject();
                res.put("push_id", String.valueOf(push.get("id")));
                o.put("result", res);
            }
            return o;
        });
        // a law library's page: its entries as a table
        srv.open("law", "GET /{lib}/index.jsp", r -> {
            JSONObject lib = db.conf.getJSONObject("law").getJSONObject(r.s("lib"));
            if (lib == null) return new BackendServer.Raw(404, "text/html;charset=UTF-8", "<html><body>无此资料库</body></html>".getBytes(StandardCharsets.UTF_8));
            StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>" + esc(lib.getString("title"))
                    + "</title></head><body><h3>" + esc(lib.getString("title")) + "</h3><table>");
            html.append(tableRow("th", lib.getJSONArray("head")));
            for (Object row : lib.getJSONArray("rows")) html.append(tableRow("td", (JSONArray) row));
            return new BackendServer.Raw(200, "text/html;charset=UTF-8", html.append("</table></body></html>").toString().getBytes(StandardCharsets.UTF_8));
        });
        // the push service's side of its SDK (stubs/com/tencent/android/tpush): a registered phone takes its account's pushes
        srv.open("xg", "GET /v2/push/pull", r -> {
            List<JSONObject> pushes = db.where("push", "account", r.s("account"));
            db.all("push").removeAll(pushes);
            return map(pushes, p -> JSON.parseObject(p.getString("message")));
        });
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parseOr0(x[i]) : 0, q = i < y.length ? parseOr0(y[i]) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    private static int parseOr0(String s) {
        try {
            return Integer.parseInt(s.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String tableRow(String cell, JSONArray values) {
        StringBuilder tr = new StringBuilder("<tr>");
        for (Object v : values) tr.append('<').append(cell).append('>').append(esc(String.valueOf(v))).append("</").append(cell).append('>');
        return tr.append("</tr>").toString();
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    // ================================================================ shared helpers

    private JSONObject ent(BackendServer.Req r) {
        return db.find("ent", r.user.get("enterpriseid"));
    }

    private int entId(BackendServer.Req r) {
        return r.user.getIntValue("enterpriseid");
    }

    private boolean sameEntRow(BackendServer.Req r, JSONObject row) {
        return row != null && sameEnt(r, row);
    }

    private boolean sameEnt(BackendServer.Req r, JSONObject row) {
        return same(row.get("enterpriseid"), r.user.get("enterpriseid"));
    }

    private String code(String table, Object code) {
        String v = db.conf.getJSONObject("codes").getJSONObject(table).getString(String.valueOf(code));
        return v == null ? "" : v;
    }

    private static JSONObject val(String text) {
        JSONObject o = new JSONObject();
        o.put("val", text);
        return o;
    }

    /** the files named by a comma-separated id list, as [{fileid, filepath}] */
    private List<JSONObject> files(String ids) {
        List<JSONObject> out = new ArrayList<>();
        if (ids != null)
            for (String id : ids.split(",")) {
                JSONObject f = id.trim().isEmpty() ? null : db.find("file", id.trim());
                if (f != null) out.add(pick(f, "fileid", "filepath"));
            }
        return out;
    }

    /** paging by page number: start 1 (or less) is the first page; no limit means everything */
    private static List<JSONObject> page(BackendServer.Req r, List<JSONObject> rows) {
        int limit = r.i("limit");
        return slice(rows, (Math.max(1, r.i("start")) - 1) * Math.max(limit, 0), limit);
    }

    private static List<JSONObject> slice(List<JSONObject> rows, int offset, int limit) {
        if (limit <= 0) limit = Integer.MAX_VALUE;
        offset = Math.max(0, offset);
        return new ArrayList<>(rows.subList(Math.min(offset, rows.size()), (int) Math.min((long) offset + limit, rows.size())));
    }

    /** newest first (rows are kept in the order they were added) */
    private static List<JSONObject> newest(List<JSONObject> rows) {
        List<JSONObject> out = new ArrayList<>(rows);
        Collections.reverse(out);
        return out;
    }

    private static boolean like(JSONObject row, String key, String text) {
        return text == null || text.trim().isEmpty() || String.valueOf(row.get(key)).contains(text.trim());
    }

    /** date within [from, to], by day; empty bounds are open */
    private static boolean within(String date, String from, String to) {
        boolean f = from != null && from.length() >= 10, t = to != null && to.length() >= 10;
        if (!f && !t) return true;
        if (date == null || date.length() < 10) return false;
        String d = date.substring(0, 10);
        return (!f || d.compareTo(from.substring(0, 10)) >= 0) && (!t || d.compareTo(to.substring(0, 10)) <= 0);
    }

    /** a shallow copy (fastjson's JSONObject(Map) would share the map) */
    private static JSONObject copy(JSONObject src) {
        return new JSONObject(new java.util.HashMap<>(src));
    }

    private static JSONObject pick(JSONObject src, String... keys) {
        JSONObject o = new JSONObject();
        for (String k : keys) if (src.containsKey(k)) o.put(k, src.get(k));
        return o;
    }

    private static List<JSONObject> map(List<JSONObject> rows, java.util.function.Function<JSONObject, JSONObject> f) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject x : rows) out.add(f.apply(x));
        return out;
    }

    private static JSONObject one(List<JSONObject> rows) {
        return rows.isEmpty() ? null : rows.get(0);
    }

    private static List<Object> list(Object... xs) {
        return new ArrayList<>(Arrays.asList(xs));
    }

    private static String join(JSONArray a) {
        StringBuilder sb = new StringBuilder();
        for (Object o : a) sb.append(sb.length() > 0 ? "," : "").append(o);
        return sb.toString();
    }

}
