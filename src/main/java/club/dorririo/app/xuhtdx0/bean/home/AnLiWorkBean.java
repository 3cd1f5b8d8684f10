package club.dorririo.app.xuhtdx0.bean.home;

import java.io.Serializable;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import lombok.Data;

/**
 * A case waiting to be published, kept as JSON under "ANLI_WORK". Status 1 is uploading, 2 is
 * queued, anything else failed. The time it was made (epoch milliseconds as text) names it.
 */
@Data
public class AnLiWorkBean implements Serializable {

    private String userId;
    private String content;
    private String type;
    private String source;
    private String suffix;
    private List<String> urlPathList;
    private String priceId;
    private String price;
    private String selTags;
    private int status;
    private String time = String.valueOf(System.currentTimeMillis());

    /**
     * Sorts the works newest first.
     */
    public static void search(List<AnLiWorkBean> list) {
        Collections.sort(list, new Comparator<AnLiWorkBean>() {
            @Override
            public int compare(AnLiWorkBean a, AnLiWorkBean b) {
                return Long.compare(millis(b), millis(a));
            }
        });
    }

    /**
     * Moves the uploading work first and the queued ones after it, keeping the order within each.
     */
    public static void search2(List<AnLiWorkBean> list) {
        Collections.sort(list, new Comparator<AnLiWorkBean>() {
            @Override
            public int compare(AnLiWorkBean a, AnLiWorkBean b) {
                return Integer.compare(rank(a), rank(b));
            }
        });
    }

    private static int rank(AnLiWorkBean bean) {
        return bean.status == 1 ? 0 : bean.status == 2 ? 1 : 2;
    }

    private static long millis(AnLiWorkBean bean) {
        try {
            return Long.parseLong(bean.time);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
