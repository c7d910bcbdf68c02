/*
 * Holds one postal address for a gift: id, real name, mobile, province, city and area, a street
 * address, and a default marker. Gson fills the fields by name.
 */
package com.obvimex.libhttp.model;

import com.google.gson.annotations.SerializedName;

public class AddressForGiftBean {
    private String id;
    private String realname;
    private String mobile;
    private ProvinceBean province;
    private CityBean city;
    private AreaBean area;
    private String address;
    @SerializedName("default")
    private int defaultX;

    public String getId() {
        return id;
    }

    public String getRealname() {
        return realname;
    }

    public String getMobile() {
        return mobile;
    }

    public ProvinceBean getProvince() {
        return province;
    }

    public CityBean getCity() {
        return city;
    }

    public AreaBean getArea() {
        return area;
    }

    public String getAddress() {
        return address;
    }

    public int getDefaultX() {
        return defaultX;
    }

    /**
     * Province, city and area are three separate single-name types; each getter returns null if
     * that level was absent.
     */
    public static class ProvinceBean {
        private String name;

        public String getName() {
            return name;
        }
    }

    public static class CityBean {
        private String name;

        public String getName() {
            return name;
        }
    }

    public static class AreaBean {
        private String name;

        public String getName() {
            return name;
        }
    }
}
