/*
 * Chart data as a list of ChartBean points, each with total stored as a String.
 */
package com.obvimex.libhttp.model;

import java.util.List;

public class TimeQuestionBean {
    private List<ChartBean> chart;

    public List<ChartBean> getChart() {
        return chart;
    }

    public static class ChartBean {
        private String total;

        public String getTotal() {
            return total;
        }
    }
}
