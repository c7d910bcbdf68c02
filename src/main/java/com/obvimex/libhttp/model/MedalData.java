/*
 * Holds a medal count and two medal lists, basic and special. Both lists share one item type with
 * an id, a name, a description and an isown flag.
 */
package com.obvimex.libhttp.model;

import java.util.List;

public class MedalData {
    /**
     * Sent separately from the lists, so it need not match the sum of their sizes; it reads 0 when
     * missing.
     */
    private int counts;
    private MedalBean medal;

    public int getCounts() {
        return counts;
    }

    public MedalBean getMedal() {
        return medal;
    }

    public static class MedalBean {
        private List<BaseMedalBean> basic;
        private List<BaseMedalBean> special;

        public List<BaseMedalBean> getBasic() {
            return basic;
        }

        public List<BaseMedalBean> getSpecial() {
            return special;
        }

        public static class BaseMedalBean {
            private int id;
            private String name;
            private String desc;
            /**
             * An int flag; a missing key reads 0.
             */
            private int isown;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getDesc() {
                return desc;
            }

            public int getIsown() {
                return isown;
            }
        }
    }
}
