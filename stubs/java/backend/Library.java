package backend;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import backend.BackendServer.Req;

/**
 * Part of the backend STAND-IN: the members' image and video library (a daily set, a daily
 * download quota, server-side watermarks, history), private custom content, quick watermarking of
 * the user's own media, link beautifying and AI pictures, banners, articles and designers.
 */
final class Library extends Base {
    private Library() {
    }

    static List<String> files(JsonObject item) {
        List<String> l = new ArrayList<>();
        for (com.google.gson.JsonElement e : item.getAsJsonArray("files")) l.add(e.getAsString());
        return l;
    }

    /** A library item as PicBean (type 1) or VideoBean (type 2) reads it. */
    static JsonObject view(JsonObject item, int viewer) {
        JsonObject v = J.o("id", J.i(item, "id"), "name", J.s(item, "name"), "type", J.i(item, "type"),
                "category", J.s(item, "category"), "disLikeNum",
                db().count("dislikes", d -> J.i(d, "userId") == viewer && J.i(d, "imgId") == J.i(item, "id")));
        List<JsonObject> fl = new ArrayList<>();
        for (String f : files(item)) fl.add(J.safety(J.o("fileUrl", f, "fileViewUrl", f), "fileUrl", "fileViewUrl"));
        if (J.i(item, "type") == 1) v.add("ymzsImageFiles", J.arr(fl));
        else J.put(v, "fileUrl", files(item).get(0), "fileViewUrl", files(item).get(0));
        return J.safety(v, "fileUrl", "fileViewUrl");
    }

    static String tomorrow() {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, 1);
        return new SimpleDateFormat("yyyy-MM-dd 00:00:00").format(c.getTime());
    }

    /** Today's set of one type: the seeded library turned by the day of the year. */
    static JsonObject daily(Req r, int type) {
        need(isVip(r.user), "开通会员后可查看会员素材");
        List<JsonObject> all = db().find("library", i -> J.i(i, "type") == type);
        Collections.reverse(all);
        int n = Math.min(all.size(), J.i(db().conf("libraryConf"), "dailyCount"));
        int start = all.isEmpty() ? 0 : Calendar.getInstance().get(Calendar.DAY_OF_YEAR) * n % all.size();
        List<JsonObject> out = new ArrayList<>();
        for (int k = 0; k < n; k++) out.add(view(all.get((start + k) % all.size()), r.uid()));
        return okMsg(tomorrow(), out);
    }

    static JsonObject getImages(Req r) {
        return daily(r, 1);
    }

    static JsonObject getVideos(Req r) {
        return daily(r, 2);
    }

    static JsonObject getTeamImages(Req r) {
        need(teamAdmin(r.user) != null, "您还没有加入团队");
        return daily(r, 1);
    }

    static JsonObject getTeamVideos(Req r) {
        need(teamAdmin(r.user) != null, "您还没有加入团队");
        return daily(r, 2);
    }

    static boolean today(JsonObject o) {
        return J.s(o, "time", "").startsWith(J.today());
    }

    /** getDwUserDayIds: the items of one type the user saved today, as a comma list. */
    static JsonObject getDwUserDayIds(Req r) {
        int type = r.i("type", 1);
        List<String> ids = new ArrayList<>();
        for (JsonObject d : db().find("librarySaves", d -> J.i(d, "userId") == r.uid() && J.i(d, "type") == type && today(d)))
            ids.add(J.s(d, "itemId"));
        return ok(String.join(",", ids));
    }

    /** clickSaveImg / clickSaveVideo: counts a save against the daily quota; data is what is left of it. */
    static JsonObject save(Req r, String idKey, int type) {
        need(isVip(r.user), "开通会员后可下载会员素材");
        JsonObject item = db().get("library", r.str(idKey));
        need(item != null && J.i(item, "type") == type, "素材不存在");
        int quota = J.i(r.user, type == 1 ? "imgNumsEveryDay" : "videoNumsEveryDay");
        int used = db().count("librarySaves", d -> J.i(d, "userId") == r.uid() && J.i(d, "type") == type && today(d));
        boolean again = db().first("librarySaves", d -> J.i(d, "userId") == r.uid() && J.i(d, "itemId") == J.i(item, "id") && today(d)) != null;
        need(again || quota < 0 || used < quota, "今日下载次数已用完");
        if (!again) {
            db().add("librarySaves", J.o("userId", r.uid(), "itemId", J.i(item, "id"), "type", type, "time", J.now()));
            used++;
        }
        return ok(quota < 0 ? "不限" : String.valueOf(Math.max(0, quota - used)));
    }

    static JsonObject clickSaveImg(Req r) {
        return save(r, "id", 1);
    }

    static JsonObject clickSaveVideo(Req r) {
        return save(r, "fileId", 2);
    }

    /** The library item (or else the team case) a watermark call names, with the user's approved watermark. */
    static List<String> source(Req r, String idKey) {
        need(member(r.user), "开通会员后可下载");
        JsonObject item = db().get("library", r.str(idKey));
        if (item != null) return files(item);
        JsonObject t = db().get("teamProductions", r.str(idKey));
        need(t != null && J.i(t, "deleted") == 0, "素材不存在");
        List<String> l = new ArrayList<>();
        for (String f : J.s(t, "fileUrl", "").split(",")) if (!f.isEmpty()) l.add(f);
        return l;
    }

    static List<String> marked(Req r, List<String> files, boolean always) {
        JsonObject wm = Content.approvedWatermark(r.user);
        return always || r.str("clientSwitch").equals("1") ? Media.watermark(files, wm, r.i("mvHeight", 0)) : files;
    }

    static JsonObject watermarking(Req r) {
        return ok(marked(r, source(r, "id"), false));
    }

    static JsonObject watermarkingLong(Req r) {
        return ok(Media.stitch(marked(r, source(r, "id"), false)));
    }

    static JsonObject videoProcessing(Req r) {
        return ok(marked(r, source(r, "fileId"), false).get(0));
    }

    /** addWaterAndroidMarking: the watermark drawn where the user dragged it (mvHeight). */
    static JsonObject addWaterAndroidMarking(Req r) {
        return ok(marked(r, source(r, "id"), true).get(0));
    }

    static JsonObject videoAndroidWarter(Req r) {
        return ok(marked(r, source(r, "fileId"), true).get(0));
    }

    /** addWatermarking: a saved item again, as images (type 1), one long image (2) or the video (3). */
    static JsonObject addWatermarking(Req r) {
        List<String> f = marked(r, source(r, "id"), false);
        int type = r.i("type", 1);
        return type == 1 ? ok(f) : ok(type == 2 ? Media.stitch(f) : f.get(0));
    }

    /** downloadHistory: the library items the user saved, type 1 images, 2 videos. */
    static JsonObject downloadHistory(Req r) {
        int type = r.i("type", 1);
        List<JsonObject> l = new ArrayList<>();
        List<Integer> seen = new ArrayList<>();
        for (JsonObject d : db().find("librarySaves", d -> J.i(d, "userId") == r.uid() && J.i(d, "type") == type)) {
            JsonObject item = db().get("library", J.i(d, "itemId"));
            if (item == null || seen.contains(J.i(item, "id")) || !like(J.s(item, "name"), r.str("searchValue"))
                    || r.has("category") && !r.str("category").equals(J.s(item, "category"))) continue;
            seen.add(J.i(item, "id"));
            l.add(J.put(view(item, r.uid()), "time", J.s(d, "time")));
        }
        return ok(J.page(l, r));
    }

    static JsonObject addDislike(Req r) {
        need(db().get("library", r.str("imgId")) != null, "素材不存在");
        db().add("dislikes", J.o("userId", r.uid(), "imgId", r.i("imgId", 0), "reason", r.str("reason"), "type", r.i("type", 1)));
        return okMsg("已减少此类推荐", null);
    }

    // ---- private custom content (made by the operator for one user) ----

    static JsonObject getImageCustomProcess(Req r) {
        need("1".equals(J.s(r.user, "customIs")), "未开通私人定制");
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject c : db().find("customs", c -> J.i(c, "userId") == r.uid()))
            l.add(J.safety(J.put(J.copy(c), "fileViewUrl", J.s(c, "fileUrl")), "fileUrl", "fileViewUrl"));
        return ok(J.page(l, r));
    }

    static JsonObject customProcessDownload(Req r) {
        JsonObject c = db().get("customs", r.str("id"));
        need(c != null && J.i(c, "userId") == r.uid(), "素材不存在");
        c.addProperty("downLoadNum", J.i(c, "downLoadNum") + 1);
        List<String> f = new ArrayList<>();
        for (String s : J.s(c, "fileUrl", "").split(",")) if (!s.isEmpty()) f.add(s);
        return ok(r.str("clientSwitch").equals("1") ? Media.watermark(f, Content.approvedWatermark(r.user), r.i("mvHeight", 0)) : f);
    }

    // ---- quick watermark of the user's own media ----

    static JsonObject addImageCustom(Req r) {
        need(r.has("url"), "请上传图片");
        String url = media(r.str("url"));
        List<String> one = new ArrayList<>();
        one.add(url);
        return ok(Media.watermark(one, Content.approvedWatermark(r.user), r.i("mvHeight", 0)).get(0));
    }

    static JsonObject addImageCustomVideo(Req r) throws IOException {
        Multipart.Part f = r.files.get("file");
        need(f != null && f.bytes.length > 0, "请上传视频");
        Content.approvedWatermark(r.user);
        String ext = f.fileName.contains(".") ? f.fileName.substring(f.fileName.lastIndexOf('.')) : ".mp4";
        return ok(Media.store(f.bytes, "customVideo/" + System.currentTimeMillis() + ext));
    }

    /**
     * removeLogo stands in for a link-parsing service: it reads links to media this server holds and
     * answers any other link with a failure (there is no network to fetch it from).
     */
    static JsonObject removeLogo(Req r) {
        need(member(r.user), "开通会员后可使用视频美化");
        String url = media(r.str("url"));
        boolean known = Media.file(url) != null;
        List<JsonObject> medias = new ArrayList<>();
        if (known) medias.add(J.o("media_type", Media.video(url) ? "video" : "image", "resource_url", url,
                "headers", J.o("Referer", BackendServer.base)));
        return ok(J.o("code", known ? 0 : 1, "succ", known, "data", J.o("text", "", "overseas", 0, "medias", medias)));
    }

    /** toTextToImage stands in for an AI picture service: the job makes a plain picture from the prompt. */
    static JsonObject toTextToImage(Req r) {
        need(r.has("prompt"), "请输入描述");
        String uuid = UUID.randomUUID().toString();
        db().add("aiJobs", J.o("userId", r.uid(), "generateUuid", uuid, "prompt", r.str("prompt"),
                "imageUrl", Media.placeholder(r.str("prompt"))));
        return ok(J.o("code", 0, "msg", "ok", "data", J.o("generateUuid", uuid)));
    }

    static JsonObject toGetImageByStatus(Req r) {
        JsonObject j = db().first("aiJobs", o -> r.str("generateUuid").equals(J.s(o, "generateUuid")) && J.i(o, "userId") == r.uid());
        need(j != null, "任务不存在");
        List<JsonObject> imgs = new ArrayList<>();
        imgs.add(J.o("imageUrl", J.s(j, "imageUrl")));
        return ok(J.o("code", 0, "msg", "ok", "data", J.o("generateUuid", J.s(j, "generateUuid"), "percentCompleted", 1, "images", imgs)));
    }

    // ---- operator content ----

    static JsonObject clientSwitch(Req r) {
        return ok(J.s(db().conf("libraryConf"), "clientSwitch"));
    }

    /** overduePrompt: "1" when the membership ends within seven days. */
    static JsonObject overduePrompt(Req r) {
        long left = J.time(J.s(r.user, "expireTime")) - System.currentTimeMillis();
        return ok(left > 0 && left < 7 * 86_400_000L ? "1" : "0");
    }

    static JsonObject article(Req r) {
        return ok(db().all("articles"));
    }

    static JsonObject getBanner(Req r) {
        return ok(db().find("banners", b -> r.str("whereShow").equals(J.s(b, "whereShow"))));
    }

    static JsonObject queryDesignerInfoList(Req r) {
        return ok(db().all("designers"));
    }

    static JsonObject queryPosterList(Req r) {
        int type = r.i("designerType", 0);
        return ok(J.page(db().find("posters", p -> (!r.has("designerId") || r.str("designerId").equals(J.s(p, "designerId")))
                && (type == 0 || J.i(p, "type") == type)), r));
    }
}
