/*
 * Wraps a list named expired of ExpiredEntity items, each carrying id, name, type_name,
 * expire_time and status as Strings. The list is returned as stored, may be null and has no
 * setter, so callers filter or copy it themselves.
 */
package com.obvimex.libhttp.model;

import java.util.List;

public class UselessCouponBean {
    private List<ExpiredEntity> expired;

    public List<ExpiredEntity> getExpired() {
        return expired;
    }

    public static class ExpiredEntity {
        private String id;
        private String name;
        private String type_name;
        private String expire_time;
        private String status;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getType_name() {
            return type_name;
        }

        public String getExpire_time() {
            return expire_time;
        }

        public String getStatus() {
            return status;
        }
    }
}
