/*
 * Holds a message, a numeric code and one data object carrying weekly task state and a list of
 * task entries, with hand-written getters and setters at each level. Unlike the other two beans it
 * neither uses Lombok nor implements Serializable, so it has no generated equals, hashCode or
 * toString.
 */
package club.dorririo.app.xuhtdx0.bean.home;

import java.util.List;

public class TaskBean {

    private String msg;
    private int code;
    private DataBean data;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Exposed through isWeeklyFinishType, the JavaBean form for boolean properties; an unset
         * field is false.
         */
        private boolean weeklyFinishType;
        /**
         * A primitive int, so an unset count is 0, not null.
         */
        private int weeklyTasks;
        /**
         * The getter returns this same list reference, so changes made through it change this
         * bean; it is null until set.
         */
        private List<ListBean> list;

        public int getWeeklyTasks() {
            return weeklyTasks;
        }

        public void setWeeklyTasks(int weeklyTasks) {
            this.weeklyTasks = weeklyTasks;
        }

        public boolean isWeeklyFinishType() {
            return weeklyFinishType;
        }

        public void setWeeklyFinishType(boolean weeklyFinishType) {
            this.weeklyFinishType = weeklyFinishType;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {

            /**
             * Id, type and value are kept as strings, and no numeric check is made on them here.
             */
            private String tasksId;
            private String tasksType;
            private String tasksName;
            private String tasksValue;
            /**
             * tasksNums and tasksTotalNums are independent ints; nothing here keeps tasksNums at
             * or below tasksTotalNums, so progress such as 3 of 5 is only as consistent as the
             * values set.
             */
            private int tasksNums;
            private int tasksTotalNums;
            /**
             * A per-task flag, separate from weeklyFinishType; the bean derives neither flag from
             * the other or from the counts.
             */
            private boolean tasksFinishType;
            private String tasksImgUrl;
            private String tasksButton;

            public String getTasksId() {
                return tasksId;
            }

            public void setTasksId(String tasksId) {
                this.tasksId = tasksId;
            }

            public String getTasksType() {
                return tasksType;
            }

            public void setTasksType(String tasksType) {
                this.tasksType = tasksType;
            }

            public String getTasksName() {
                return tasksName;
            }

            public void setTasksName(String tasksName) {
                this.tasksName = tasksName;
            }

            public String getTasksValue() {
                return tasksValue;
            }

            public void setTasksValue(String tasksValue) {
                this.tasksValue = tasksValue;
            }

            public int getTasksNums() {
                return tasksNums;
            }

            public void setTasksNums(int tasksNums) {
                this.tasksNums = tasksNums;
            }

            public int getTasksTotalNums() {
                return tasksTotalNums;
            }

            public void setTasksTotalNums(int tasksTotalNums) {
                this.tasksTotalNums = tasksTotalNums;
            }

            public boolean isTasksFinishType() {
                return tasksFinishType;
            }

            public void setTasksFinishType(boolean tasksFinishType) {
                this.tasksFinishType = tasksFinishType;
            }

            public String getTasksImgUrl() {
                return tasksImgUrl;
            }

            public void setTasksImgUrl(String tasksImgUrl) {
                this.tasksImgUrl = tasksImgUrl;
            }

            public String getTasksButton() {
                return tasksButton;
            }

            public void setTasksButton(String tasksButton) {
                this.tasksButton = tasksButton;
            }
        }
    }
}
