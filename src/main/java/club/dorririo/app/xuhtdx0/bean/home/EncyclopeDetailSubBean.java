/*
 * Serializable holder for an id, type, name and image value, with accessors and equality generated
 * by Lombok @Data.
 */
package club.dorririo.app.xuhtdx0.bean.home;

import java.io.Serializable;

import lombok.Data;

/**
 * @ClassName EncyclopeDetailSubBean
 * @Description 百科详情的子对象
 */
@Data
public class EncyclopeDetailSubBean implements Serializable {

    private int id;
    private int type;
    private String name;
    private String showImg;

}
