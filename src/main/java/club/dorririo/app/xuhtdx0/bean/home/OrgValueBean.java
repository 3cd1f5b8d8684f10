/*
 * Holds a response envelope whose data payload is four string lists; Lombok generates the
 * accessors.
 */
package club.dorririo.app.xuhtdx0.bean.home;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
public class OrgValueBean implements Serializable {

    private String msg;
    private int code;
    private DataBean data;

    @NoArgsConstructor
    @Data
    public static class DataBean implements Serializable {
        /**
         * Each list starts empty, so a new DataBean has no null list until a setter assigns one.
         */
        private List<String> orgCertification = new ArrayList<>();
        private List<String> orgServe = new ArrayList<>();
        private List<String> orgQuality = new ArrayList<>();
        private List<String> orgPeriod = new ArrayList<>();
    }

}
