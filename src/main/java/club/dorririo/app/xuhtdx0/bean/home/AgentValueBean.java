/*
 * Serializable Lombok @Data response whose data holds four string lists of selectable option
 * values, alongside msg and code.
 */
package club.dorririo.app.xuhtdx0.bean.home;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lombok.Data;

@Data
public class AgentValueBean implements Serializable {

    private String msg;
    private int code;
    private DataBean data;

    @Data
    public static class DataBean implements Serializable {
        private List<String> jobYears;
        private List<String> monthNums;
        private List<String> hopeScale;
        private List<String> agentPeriod;

        /**
         * Starts every list empty rather than null, so callers can read or add to them before any
         * values are set.
         */
        public DataBean(){
            jobYears=new ArrayList<>();
            monthNums=new ArrayList<>();
            hopeScale=new ArrayList<>();
            agentPeriod=new ArrayList<>();
        }
    }
}
