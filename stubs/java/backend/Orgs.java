package backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import backend.BackendServer.Req;

/**
 * Part of the backend STAND-IN: hospitals/organisations and channel agents that onboard
 * (organisations in steps; a complete form is listed), browse each other and get in touch.
 */
final class Orgs extends Base {
    /** audit: 0 being filled in, 2 complete and listed. */
    private Orgs() {
    }

    static String region(String code) {
        JsonObject g = code == null ? null : db().first("regions", o -> code.equals(J.s(o, "code")));
        return g == null ? (code == null ? "" : code) : J.s(g, "name");
    }

    static JsonObject orgOf(int userId) {
        return db().first("orgs", o -> J.i(o, "userId") == userId && J.i(o, "deleted") == 0);
    }

    static JsonObject agentOf(int userId) {
        return db().first("agents", o -> J.i(o, "userId") == userId && J.i(o, "deleted") == 0);
    }

    static JsonObject orgView(JsonObject o) {
        JsonObject u = user(J.i(o, "userId"));
        int id = J.i(o, "id");
        return J.put(J.copy(o), "provinceName", region(J.s(o, "provinceCode")), "cityName", region(J.s(o, "cityCode")),
                "areaName", region(J.s(o, "areaCode")), "avatar", J.s(u, "avatar"), "phone", J.s(u, "phone"),
                "projectList", db().find("orgProjects", p -> J.i(p, "organizationId") == id),
                "emList", db().find("orgEms", p -> J.i(p, "orgId") == id));
    }

    static JsonObject agentView(JsonObject a) {
        JsonObject u = user(J.i(a, "userId"));
        List<String> names = new ArrayList<>();
        for (String c : J.s(a, "useCome", "").split(",")) if (!c.isEmpty()) names.add(region(c));
        return J.put(J.copy(a), "useComeStr", String.join(",", names), "name", name(u), "phone", J.s(u, "phone"),
                "avatar", J.s(u, "avatar"));
    }

    /** 1 an organisation, 2 an agent (the screens' WahtIs), 0 neither yet. */
    static JsonObject checkIsOrgOrAgentByToken(Req r) {
        return ok(orgOf(r.uid()) != null ? "1" : agentOf(r.uid()) != null ? "2" : "0");
    }

    static JsonObject myOrg(Req r) {
        JsonObject o = r.has("orgId") ? db().get("orgs", r.str("orgId")) : orgOf(r.uid());
        need(o != null && J.i(o, "userId") == r.uid() && J.i(o, "deleted") == 0, "请先填写机构基本信息");
        return o;
    }

    /** Step one creates (or edits) the organisation; the user can't be an agent as well. */
    static JsonObject insertOrUpdateOrgInfoOne(Req r) {
        need(agentOf(r.uid()) == null, "您已入驻为代理");
        need(r.has("orgName"), "请输入机构名称");
        need(J.i(r.user, "idcard") == 1, "请先完成实名认证");
        JsonObject o = orgOf(r.uid());
        if (o == null) o = db().add("orgs", J.o("userId", r.uid(), "audit", 0, "deleted", 0));
        for (String k : new String[]{"orgName", "address", "latitude", "longitude", "provinceCode", "cityCode", "areaCode",
                "addrDetails", "orgQuality", "orgCertification", "orgServe", "orgPeriod"})
            if (r.has(k)) o.addProperty(k, r.str(k));
        o.addProperty("updateTime", J.now());
        return ok(J.o("id", J.i(o, "id")));
    }

    static JsonObject insertOrgInfoTwo(Req r) {
        JsonObject o = myOrg(r);
        for (String k : new String[]{"scale", "ticketSales", "remark", "cooperationDesc"}) if (r.has(k)) o.addProperty(k, r.str(k));
        return okMsg("保存成功", null);
    }

    static JsonObject insertOrgInfoThreeProject(Req r) {
        JsonObject o = myOrg(r);
        need(r.has("projectName"), "请输入项目名称");
        db().add("orgProjects", J.o("organizationId", J.i(o, "id"), "projectName", r.str("projectName"),
                "projectMoney", r.str("projectMoney"), "projectScale", r.str("projectScale"), "projectPics", media(r.str("projectPics"))));
        return okMsg("添加成功", null);
    }

    /** The last step: licence pictures and contact; a complete form is listed. */
    static JsonObject insertOrgInfoFive(Req r) {
        JsonObject o = myOrg(r);
        J.put(o, "licensePic", media(r.str("licensePic")), "licenseKey", media(r.str("licenseKey")),
                "certificatePic", media(r.str("certificatePic")), "relationName", r.str("relationName"),
                "relationPhone", r.str("relationPhone"), "relationWx", r.str("relationWx"));
        boolean complete = !J.s(o, "orgName", "").isEmpty() && !J.s(o, "cityCode", "").isEmpty()
                && r.has("licensePic") && r.has("relationName") && r.str("relationPhone").matches("1\\d{10}");
        need(complete, "请完整填写机构信息");
        o.addProperty("audit", 2);
        return okMsg("提交成功", null);
    }

    /** insertOrgInfoFourEm: a picture set of the organisation's premises. */
    static JsonObject insertOrgInfoFourEm(Req r) {
        JsonObject o = myOrg(r);
        need(r.has("addrName") && r.has("addrPics"), "请填写名称并上传图片");
        db().add("orgEms", J.o("orgId", J.i(o, "id"), "addrName", r.str("addrName"), "addrPics", media(r.str("addrPics"))));
        return okMsg("添加成功", null);
    }

    static JsonObject deleteProjectById(Req r) {
        JsonObject o = myOrg(r);
        need(db().remove("orgProjects", p -> J.s(p, "id").equals(r.str("projectId")) && J.i(p, "organizationId") == J.i(o, "id")), "项目不存在");
        return okMsg("删除成功", null);
    }

    static JsonObject deleteEmById(Req r) {
        JsonObject o = myOrg(r);
        need(db().remove("orgEms", p -> J.s(p, "id").equals(r.str("emId")) && J.i(p, "orgId") == J.i(o, "id")), "环境图不存在");
        return okMsg("删除成功", null);
    }

    static JsonObject queryOrgInfor(Req r) {
        JsonObject o = orgOf(r.uid());
        need(o != null, "未入驻");
        return ok(orgView(o));
    }

    static JsonObject queryOrgInfoByOrgId(Req r) {
        JsonObject o = db().get("orgs", r.str("orgId"));
        need(o != null && J.i(o, "deleted") == 0, "机构不存在");
        return ok(orgView(o));
    }

    static JsonObject queryOrgSelectValues(Req r) {
        return ok(db().conf("orgValues"));
    }

    static JsonObject queryAgentSelectValues(Req r) {
        return ok(db().conf("agentValues"));
    }

    static boolean in(String list, String v) {
        return v.isEmpty() || Arrays.asList(list == null ? new String[0] : list.split(",")).containsAll(Arrays.asList(v.split(",")));
    }

    /** queryOrgList: the listed organisations, filtered by name, city and the picked values. */
    static JsonObject queryOrgList(Req r) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject o : db().find("orgs", o -> J.i(o, "audit") == 2 && J.i(o, "deleted") == 0
                && like(J.s(o, "orgName"), r.str("orgName")) && (r.str("cityCode").isEmpty() || in(r.str("cityCode"), J.s(o, "cityCode", "")))
                && in(J.s(o, "orgCertification"), r.str("orgCertification")) && in(J.s(o, "orgPeriod"), r.str("orgPeriod"))
                && in(J.s(o, "orgQuality"), r.str("orgQuality")) && in(J.s(o, "orgServe"), r.str("orgServe"))))
            l.add(orgView(o));
        if (r.str("sort").equals("1")) l.sort(Comparator.comparing((JsonObject o) -> J.s(o, "createTime", "")));
        return ok(J.page(l, r));
    }

    static List<JsonObject> cities(List<String> codes) {
        List<JsonObject> out = new ArrayList<>();
        List<String> seen = new ArrayList<>();
        for (String c : codes) {
            if (c.isEmpty() || seen.contains(c)) continue;
            seen.add(c);
            JsonObject g = db().first("regions", o -> c.equals(J.s(o, "code")));
            out.add(J.o("cityCode", c, "cityName", region(c), "provinceCode", g == null ? c.substring(0, Math.min(2, c.length())) + "0000" : J.s(g, "province")));
        }
        return out;
    }

    static JsonObject queryOrgInfoCityList(Req r) {
        List<String> codes = new ArrayList<>();
        for (JsonObject o : db().find("orgs", o -> J.i(o, "audit") == 2 && J.i(o, "deleted") == 0)) codes.add(J.s(o, "cityCode", ""));
        return ok(cities(codes));
    }

    static JsonObject queryAgentInfoCityList(Req r) {
        List<String> codes = new ArrayList<>();
        for (JsonObject a : db().find("agents", a -> J.i(a, "isShow") == 1 && J.i(a, "deleted") == 0))
            codes.addAll(Arrays.asList(J.s(a, "useCome", "").split(",")));
        return ok(cities(codes));
    }

    static JsonObject insertOrUpdateAgentInfor(Req r) {
        need(orgOf(r.uid()) == null, "您已入驻为机构");
        need(J.i(r.user, "idcard") == 1, "请先完成实名认证");
        need(r.has("agentName") && r.str("agentPhone").matches("1\\d{10}"), "请完整填写代理信息");
        JsonObject a = agentOf(r.uid());
        if (a == null) a = db().add("agents", J.o("userId", r.uid(), "audit", 2, "deleted", 0, "isShow", 1));
        for (String k : new String[]{"agentName", "agentWx", "agentPhone", "jobYears", "monthNums", "hopeScale", "agentPeriod", "useCome"})
            if (r.has(k)) a.addProperty(k, r.str(k));
        if (r.has("isShow")) a.addProperty("isShow", r.i("isShow", 1));
        return okMsg("保存成功", J.i(a, "id"));
    }

    static JsonObject queryAgentInfor(Req r) {
        JsonObject a = agentOf(r.uid());
        need(a != null, "未入驻");
        return ok(agentView(a));
    }

    static JsonObject updateIsShow(Req r) {
        JsonObject a = agentOf(r.uid());
        need(a != null && (!r.has("agentId") || r.str("agentId").equals(J.s(a, "id"))), "未入驻");
        a.addProperty("isShow", r.i("isShow", 1));
        return okMsg("设置成功", null);
    }

    /** queryAgentList: the agents who show themselves, filtered by name, area and the picked values. */
    static JsonObject queryAgentList(Req r) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject a : db().find("agents", a -> J.i(a, "isShow") == 1 && J.i(a, "deleted") == 0
                && like(J.s(a, "agentName"), r.str("agentName"))
                && (r.str("hopeScale").isEmpty() || r.str("hopeScale").equals(J.s(a, "hopeScale")))
                && (r.str("jobYears").isEmpty() || r.str("jobYears").equals(J.s(a, "jobYears")))
                && (r.str("monthNums").isEmpty() || r.str("monthNums").equals(J.s(a, "monthNums")))
                && (r.str("agentPeriod").isEmpty() || r.str("agentPeriod").equals(J.s(a, "agentPeriod")))
                && (r.str("useCome").isEmpty() || !java.util.Collections.disjoint(Arrays.asList(J.s(a, "useCome", "").split(",")),
                Arrays.asList(r.str("useCome").split(","))))))
            l.add(agentView(a));
        return ok(J.page(l, r));
    }

    /** buildAgentAndOrg / buildOrgAndAgent: an agent and an organisation get in touch (the chat follows in IM). */
    static JsonObject build(Req r, boolean agentAsks) {
        JsonObject o = agentAsks ? db().get("orgs", r.str("orgId")) : orgOf(r.uid());
        JsonObject a = agentOf(agentAsks ? r.uid() : r.i("agentId", 0)); // DaiLiAdapter sends the agent's user id
        need(o != null && a != null, agentAsks ? "请先入驻为代理" : "请先入驻为机构");
        if (db().first("contacts", c -> J.i(c, "orgId") == J.i(o, "id") && J.i(c, "agentId") == J.i(a, "id")) == null)
            db().add("contacts", J.o("orgId", J.i(o, "id"), "agentId", J.i(a, "id"), "by", r.uid()));
        return ok(J.o("orgUserId", J.i(o, "userId"), "agentUserId", J.i(a, "userId")));
    }

    static JsonObject buildAgentAndOrg(Req r) {
        return build(r, true);
    }

    static JsonObject buildOrgAndAgent(Req r) {
        return build(r, false);
    }

    /** queryOrgOrAgentInfoByUserId: who a chat partner is; msg tells an organisation from an agent. */
    static JsonObject queryOrgOrAgentInfoByUserId(Req r) {
        int id = r.i("userId", 0);
        JsonObject o = orgOf(id);
        if (o != null) return okMsg("机构数据", orgView(o));
        JsonObject a = agentOf(id);
        need(a != null, "未入驻");
        return okMsg("代理数据", agentView(a));
    }
}
