/*
 * Serializable response holder with Lombok @Data accessors; the outer and middle levels each carry
 * msg and code, and the innermost level holds only a generateUuid string.
 */
package club.dorririo.app.xuhtdx0.bean.home;

import java.io.Serializable;

import lombok.Data;

@Data
public class AIPhotoUrlBean implements Serializable {

    private String msg;
    private int code;
    private DataBeanX data;

    @Data
    public static class DataBeanX implements Serializable {

        private String msg;
        private int code;
        private DataBean data;

        @Data
        public static class DataBean implements Serializable {

            private String generateUuid;


        }
    }
}
