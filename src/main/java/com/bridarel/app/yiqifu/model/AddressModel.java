/*
 * Serializable holder of one delivery address: contact name and phone, three levels of region, the
 * street line and the default flag. It has no setters and no constructor, so its values arrive
 * only through reflection-based parsing or Java deserialisation.
 */
package com.bridarel.app.yiqifu.model;

import java.io.Serializable;

/**
 * One delivery address; status "1" marks the default one.
 */
public class AddressModel implements Serializable {

    private String id;
    private String name;
    private String mobile;
    private String region;
    private String city;
    private String xian;
    private String address;
    /**
     * Kept as text, so a default check compares it with the string "1", not a number.
     */
    private String status;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getRegion() {
        return region;
    }

    public String getCity() {
        return city;
    }

    public String getXian() {
        return xian;
    }

    public String getAddress() {
        return address;
    }

    public String getStatus() {
        return status;
    }
}
