package com.obvimex.libhttp.model;

import java.util.List;

public class MyCouponBean {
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

        public int getUsable() {
            return usable;
        }
    }

    public static class ReductionEntity {
        private int usable;

        public int getUsable() {
            return usable;
        }
    }
}
