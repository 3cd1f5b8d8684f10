/*
 * Serializable holder of a login result's string code, message, token and related fields, with
 * accessors generated by Lombok's @Data.
 */
package club.dorririo.app.xuhtdx0.bean.home;

import java.io.Serializable;

import lombok.Data;

@Data
public class UmengLoginBean  implements Serializable {

    private String carrierFailedResultData;
    private String code;
    private String msg;
    private int requestCode;
    private String requestId;
    private String token;
    private String vendorName;
}
