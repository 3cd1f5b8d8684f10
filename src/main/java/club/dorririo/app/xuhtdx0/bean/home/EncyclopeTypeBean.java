/*
 * Models a response envelope (msg, code) whose data is a three-level tree of dictionary entries:
 * each top-level DataBean holds second-level entries, and each of those holds third-level entries.
 * Lombok's @Data generates getters, setters, equals, hashCode and toString at every level.
 */
package club.dorririo.app.xuhtdx0.bean.home;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class EncyclopeTypeBean implements Serializable {

    private String msg;
    private int code;
    private List<DataBean> data;

    @Data
    public static class DataBean implements Serializable {

        private int dictCode;
        private String dictLabel;
        private String dictValue;
        private boolean flag;
        private int level;
        private int type;
        /**
         * Has no initializer, so it stays null until a setter assigns it.
         */
        private List<DictDataTwoListBean> dictDataTwoList;

        @Data
        public static class DictDataTwoListBean implements Serializable {

            private int dictCode;
            private String dictLabel;
            private String dictValue;
            private boolean flag;
            private int level;
            private int type;
            private List<DictDataThreeListBean> dictDataThreeList;
            /**
             * The sel field exists on the second and third levels only, not on DataBean.
             */
            private boolean sel;

            @Data
            public static class DictDataThreeListBean implements Serializable {

                private int dictCode;
                private String dictLabel;
                private String dictValue;
                private boolean flag;
                private int level;
                private int type;
                private boolean sel;
            }
        }
    }
}
