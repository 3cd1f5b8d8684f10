package backend;

import com.google.gson.JsonObject;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import javax.imageio.ImageIO;

/**
 * Part of the backend STAND-IN: the media work the server does on stored objects, with
 * javax.imageio: drawing a watermark on images, stitching a long image. Videos are handed back as
 * they are (no video encoder here).
 */
final class Media {
    private Media() {
    }

    /** The stored file behind one of this server's /oss/ URLs, or null. */
    static File file(String url) {
        String prefix = BackendServer.base + "oss/";
        if (url == null || !url.startsWith(prefix)) return null;
        String key = url.substring(prefix.length());
        File f = new File(BackendServer.ossDir(), key);
        if (!f.isFile()) f = new File(Db.seedMediaDir(), key);
        return f.isFile() && !key.contains("..") ? f : null;
    }

    static String store(byte[] bytes, String key) throws IOException {
        File f = new File(BackendServer.ossDir(), key);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), bytes);
        return BackendServer.base + "oss/" + key;
    }

    static String store(BufferedImage img, String dir) {
        try {
            String key = dir + "/" + UUID.randomUUID().toString().replace("-", "") + ".png";
            File f = new File(BackendServer.ossDir(), key);
            f.getParentFile().mkdirs();
            ImageIO.write(img, "png", f);
            return BackendServer.base + "oss/" + key;
        } catch (IOException e) {
            throw new J.Refused("保存图片失败");
        }
    }

    static BufferedImage read(String url) {
        try {
            File f = file(url);
            return f == null ? null : ImageIO.read(f);
        } catch (IOException e) {
            return null;
        }
    }

    static boolean video(String url) {
        return url.toLowerCase().matches(".*\\.(mp4|mov|3gp|avi|m4v)(\\?.*)?");
    }

    /**
     * Draws the watermark image across the bottom of each image, moved up by -mvHeight pixels
     * (the callers send 0 or less) and faded by its diaphaneity (0-100). Videos and files that
     * aren't images stay as they are.
     */
    static List<String> watermark(List<String> urls, JsonObject wm, int mvHeight) {
        BufferedImage mark = read(J.s(wm, "path"));
        List<String> out = new ArrayList<>();
        for (String u : urls) {
            BufferedImage img = video(u) || mark == null ? null : read(u);
            if (img == null) {
                out.add(u);
                continue;
            }
            BufferedImage o = new BufferedImage(img.getWidth(), img.getHeight(), BufferedImage.TYPE_INT_ARGB);
            Graphics2D g = o.createGraphics();
            g.drawImage(img, 0, 0, null);
            int h = Math.max(1, mark.getHeight() * img.getWidth() / Math.max(1, mark.getWidth()));
            int y = Math.max(0, Math.min(img.getHeight() - h, img.getHeight() - h + mvHeight));
            float alpha = 1f - Math.max(0, Math.min(100, J.i(wm, "diaphaneity"))) / 100f;
            g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, Math.max(0.1f, alpha)));
            g.drawImage(mark, 0, y, img.getWidth(), h, null);
            g.dispose();
            out.add(store(o, "ymzs/marked"));
        }
        return out;
    }

    /** The images one under another, at the width of the first. */
    static String stitch(List<String> urls) {
        List<BufferedImage> imgs = new ArrayList<>();
        for (String u : urls) {
            BufferedImage i = read(u);
            if (i != null) imgs.add(i);
        }
        J.need(!imgs.isEmpty(), "图片不存在");
        int w = imgs.get(0).getWidth(), h = 0;
        for (BufferedImage i : imgs) h += i.getHeight() * w / i.getWidth();
        BufferedImage o = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = o.createGraphics();
        int y = 0;
        for (BufferedImage i : imgs) {
            int ih = i.getHeight() * w / i.getWidth();
            g.drawImage(i, 0, y, w, ih, null);
            y += ih;
        }
        g.dispose();
        return store(o, "ymzs/long");
    }

    /** A plain picture standing in for a generated one: a field in a colour taken from the prompt. */
    static String placeholder(String prompt) {
        BufferedImage o = new BufferedImage(512, 512, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = o.createGraphics();
        g.setColor(new Color(0x404040 | (prompt.hashCode() & 0xbfbfbf)));
        g.fillRect(0, 0, 512, 512);
        g.dispose();
        return store(o, "ai");
    }
}
