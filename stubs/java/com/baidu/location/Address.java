// Stand-in for the Baidu location SDK (com.baidu.location, a device/online location service on native
// libraries; not served).
package com.baidu.location;

public class Address {
    public final String country;
    public final String province;
    public final String city;
    public final String district;
    public final String town;
    public final String street;
    /** The whole address in one line. */
    public final String address;

    Address(String province, String city, String district, String street) {
        this.country = "";
        this.province = province;
        this.city = city;
        this.district = district;
        this.town = "";
        this.street = street;
        this.address = province + city + district + street;
    }
}
