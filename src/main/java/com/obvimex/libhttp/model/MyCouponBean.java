/*
 * Holds a user's coupons as two separate lists, convert entries and reduction entries, each a flat
 * record of ids, a name, expiry text and an int usable value. Unlike most beans here it has
 * setters for both lists, so a caller can replace either list after the object is built. The
 * getters hand back the held list itself, so changes to it show up in this bean.
 */
package com.obvimex.libhttp.model;

import java.util.List;

public class MyCouponBean {
    /**
     * Stays null, not empty, when nothing sets it, so callers must check before iterating; the
     * same holds for reduction.
     */
    private List<ConvertEntity> convert;
    private List<ReductionEntity> reduction;

    public List<ConvertEntity> getConvert() {
        return convert;
    }

    public List<ReductionEntity> getReduction() {
        return reduction;
    }

    public void setConvert(List<ConvertEntity> convert) {
        this.convert = convert;
    }

    public void setReduction(List<ReductionEntity> reduction) {
        this.reduction = reduction;
    }

    public static class ConvertEntity {
        private int usable;
        private String id;
        private String name;
        private String expire_time;

        public int getUsable() {
            return usable;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getExpire_time() {
            return expire_time;
        }
    }

    /**
     * Adds ut_id and val to the fields ConvertEntity has; val is kept as text, so any arithmetic
     * on it needs parsing first.
     */
    public static class ReductionEntity {
        private int usable;
        private String id;
        private String ut_id;
        private String name;
        private String val;
        private String expire_time;

        public int getUsable() {
            return usable;
        }

        public String getId() {
            return id;
        }

        public String getUt_id() {
            return ut_id;
        }

        public String getName() {
            return name;
        }

        public String getVal() {
            return val;
        }

        public String getExpire_time() {
            return expire_time;
        }
    }
}
