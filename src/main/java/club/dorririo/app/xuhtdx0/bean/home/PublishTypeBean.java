/*
 * Describes a two-level tree of type nodes inside a message-and-code envelope: each DataBean
 * carries display flags and a list of ChildrenBean nodes. Both levels add a sel flag that starts
 * false.
 */
package club.dorririo.app.xuhtdx0.bean.home;

import java.io.Serializable;
import java.util.ArrayList;

import lombok.Data;

@Data
public class PublishTypeBean implements Serializable {
    private String msg;
    private int code;
    private ArrayList<DataBean> data;

    @Data
    public static class DataBean implements Serializable {

        private int id;
        private int pId;
        private Object name;
        private String title;
        private boolean checked;
        private boolean open;
        private boolean nocheck;
        private ArrayList<ChildrenBean> children;

        public boolean isSel() {
            return sel;
        }

        public void setSel(boolean sel) {
            this.sel = sel;
        }

        private boolean sel=false;

        @Data
        public static class ChildrenBean implements Serializable {
            private String id;
            private int pId;
            private Object name;
            private String title;
            private boolean checked;
            private boolean open;
            private boolean nocheck;
            private boolean sel=false;
            /**
             * The wildcard list type means elements are read back only as Object.
             */
            private ArrayList<?> children;
            public boolean isSel() {
                return sel;
            }

            public void setSel(boolean sel) {
                this.sel = sel;
            }
        }
    }
}
