/*
 * Carries a message, a numeric code and one data record of counters and level figures, with
 * hand-written getters and setters instead of Lombok; unlike HomeGuangGao and HomeImgBean, neither
 * class here implements Serializable.
 */
package club.dorririo.app.xuhtdx0.bean.home;

public class IntegralBean {

    private String msg;
    private int code;
    /**
     * Here data is a single object rather than a list, and it stays null until setData is called.
     */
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

    /**
     * DataBean is a static nested class, so it can be created without an enclosing IntegralBean
     * instance.
     */
    public static class DataBean {

        /**
         * All the counters are primitive int, so a record whose counters were never set reads as
         * zero instead of null, and no value above 2147483647 fits.
         */
        private int empiricalValue;
        private int empiricaAdd;
        private int level;
        private int empiricalValueStart;
        private int scan;
        private int levelAdd;
        private int empiricalValueStartEnd;
        private int publishNums;
        private int downloadNums;

        /**
         * Each getter returns its field as is, and each setter overwrites it with no range or sign
         * check, so negative counts are accepted.
         */
        public int getEmpiricalValue() {
            return empiricalValue;
        }

        public void setEmpiricalValue(int empiricalValue) {
            this.empiricalValue = empiricalValue;
        }

        public int getEmpiricaAdd() {
            return empiricaAdd;
        }

        public void setEmpiricaAdd(int empiricaAdd) {
            this.empiricaAdd = empiricaAdd;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public int getEmpiricalValueStart() {
            return empiricalValueStart;
        }

        public void setEmpiricalValueStart(int empiricalValueStart) {
            this.empiricalValueStart = empiricalValueStart;
        }

        public int getScan() {
            return scan;
        }

        public void setScan(int scan) {
            this.scan = scan;
        }

        public int getLevelAdd() {
            return levelAdd;
        }

        public void setLevelAdd(int levelAdd) {
            this.levelAdd = levelAdd;
        }

        public int getEmpiricalValueStartEnd() {
            return empiricalValueStartEnd;
        }

        public void setEmpiricalValueStartEnd(int empiricalValueStartEnd) {
            this.empiricalValueStartEnd = empiricalValueStartEnd;
        }

        public int getPublishNums() {
            return publishNums;
        }

        public void setPublishNums(int publishNums) {
            this.publishNums = publishNums;
        }

        public int getDownloadNums() {
            return downloadNums;
        }

        public void setDownloadNums(int downloadNums) {
            this.downloadNums = downloadNums;
        }
    }
}
