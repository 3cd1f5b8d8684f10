package club.dorririo.app.xuhtdx0.bean.home;

import java.io.Serializable;

/**
 * One number of a phone contact with the contact's display name.
 */
public class PhoneBean implements Serializable {

    private String name;
    private String phone;

    public PhoneBean(String name, String phone) {
        this.name = name;
        this.phone = phone;
    }
}
