/*
 * Describes a Gson-mapped structure with a grade map and a versions object whose JSON keys are
 * digit strings. Java field names cannot be bare digits, so @SerializedName binds each key, such
 * as "0" or "21", to a named field. Gson matches on that string, not on the field name or
 * declaration order. VersionsBean reads keys "0" and "2" as string arrays and keys "4" and "5" as
 * KeyFourBean and KeyFiveBean objects. Gson skips keys not named here, and a named key missing
 * from the input leaves its field null.
 */
package com.obvimex.libhttp.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

public class CustomizedConditionBean {


    /**
     * A Map, unlike the fixed fields of versions, accepts whatever keys arrive. A lookup such as
     * getGrade().get("3") returns null when that key is absent.
     */
    private Map<String, String> grade; //年级
    /**
     * versions is null when its key is missing, so getVersions() needs a null check before its
     * sub-objects are read.
     */
    private VersionsBean versions;

    public Map<String, String> getGrade() {
        return grade;
    }

    public VersionsBean getVersions() {
        return versions;
    }

    public void setGrade(Map<String, String> grade) {
        this.grade = grade;
    }

    public void setVersions(VersionsBean versions) {
        this.versions = versions;
    }

    /**
     * Static nested class, so Gson or a caller can create it without a CustomizedConditionBean
     * instance.
     */
    public static class VersionsBean {

        /**
         * Key "0" must be a JSON array of strings. If that key holds an object or a plain string,
         * Gson fails the parse with an exception.
         */
        @SerializedName("0")
        private List<String> keyZeroList;

        /**
         * Key "2" is read the same way as "0". Keys "1" and "3" have no field in this class, so
         * any values under them are dropped.
         */
        @SerializedName("2")
        private List<String> keyTwoList;

        /**
         * Key "4" is an object whose digit keys bind to KeyFourBean fields, not a list like keys
         * "0" and "2".
         */
        @SerializedName("4")
        private KeyFourBean keyFourBean;
        /**
         * Key "5" binds to KeyFiveBean, which accepts a different set of digit keys than
         * KeyFourBean.
         */
        @SerializedName("5")
        private KeyFiveBean keyFiveBean;

        /**
         * The getters return the stored lists directly, so changes made through them alter this
         * object.
         */
        public List<String> getKeyZeroList() {
            return keyZeroList;
        }

        public List<String> getKeyTwoList() {
            return keyTwoList;
        }

        public KeyFourBean getKeyFourBean() {
            return keyFourBean;
        }

        public KeyFiveBean getKeyFiveBean() {
            return keyFiveBean;
        }

        public void setKeyZeroList(List<String> keyZeroList) {
            this.keyZeroList = keyZeroList;
        }

        public void setKeyTwoList(List<String> keyTwoList) {
            this.keyTwoList = keyTwoList;
        }

        public void setKeyFourBean(KeyFourBean keyFourBean) {
            this.keyFourBean = keyFourBean;
        }

        public void setKeyFiveBean(KeyFiveBean keyFiveBean) {
            this.keyFiveBean = keyFiveBean;
        }

        /**
         * Thirteen digit keys, each bound to a String field whose name spells the key's number in
         * words. KeyFiveBean has key "0", which KeyFourBean lacks. It has no field for "4", "5",
         * "6", "8", "11", "13", "14", "17" or "20", so values under those keys are ignored.
         */
        public static class KeyFiveBean {
            /**
             * The fields follow string order of their keys, which is why "10" comes before "2".
             * Reordering the fields would not change which key binds where.
             */
            @SerializedName("0")
            private String textZero;
            @SerializedName("1")
            private String textOne;
            /**
             * Key "10" binds to textTen; the number in each field name matches its annotation.
             */
            @SerializedName("10")
            private String textTen;
            @SerializedName("12")
            private String textTwelve;
            @SerializedName("15")
            private String textFifteen;
            @SerializedName("16")
            private String textSixteen;
            @SerializedName("18")
            private String textEighteen;
            @SerializedName("19")
            private String textNineteen;
            /**
             * Key "2" sorts after "19" as a string, so it appears here and not near "1".
             */
            @SerializedName("2")
            private String textTwo;
            /**
             * "21" is the highest key in this class and is also present in KeyFourBean.
             */
            @SerializedName("21")
            private String textTwentyOne;
            @SerializedName("3")
            private String textThree;
            @SerializedName("7")
            private String textSeven;
            /**
             * "9" sorts last as a string, after "7".
             */
            @SerializedName("9")
            private String textNine;

            /**
             * Each getter returns null when its key was absent from the object under "5".
             */
            public String getTextZero() {
                return textZero;
            }

            public String getTextOne() {
                return textOne;
            }

            public String getTextTen() {
                return textTen;
            }

            public String getTextTwelve() {
                return textTwelve;
            }

            public String getTextFifteen() {
                return textFifteen;
            }

            public String getTextSixteen() {
                return textSixteen;
            }

            public String getTextEighteen() {
                return textEighteen;
            }

            public String getTextNineteen() {
                return textNineteen;
            }

            public String getTextTwo() {
                return textTwo;
            }

            public String getTextTwentyOne() {
                return textTwentyOne;
            }

            public String getTextThree() {
                return textThree;
            }

            public String getTextSeven() {
                return textSeven;
            }

            public String getTextNine() {
                return textNine;
            }

            /**
             * Setters replace one field without touching the others, so this object can hold any
             * subset of its keys.
             */
            public void setTextZero(String textZero) {
                this.textZero = textZero;
            }

            public void setTextOne(String textOne) {
                this.textOne = textOne;
            }

            public void setTextTen(String textTen) {
                this.textTen = textTen;
            }

            public void setTextTwelve(String textTwelve) {
                this.textTwelve = textTwelve;
            }

            public void setTextFifteen(String textFifteen) {
                this.textFifteen = textFifteen;
            }

            public void setTextSixteen(String textSixteen) {
                this.textSixteen = textSixteen;
            }

            public void setTextEighteen(String textEighteen) {
                this.textEighteen = textEighteen;
            }

            public void setTextNineteen(String textNineteen) {
                this.textNineteen = textNineteen;
            }

            public void setTextTwo(String textTwo) {
                this.textTwo = textTwo;
            }

            public void setTextTwentyOne(String textTwentyOne) {
                this.textTwentyOne = textTwentyOne;
            }

            public void setTextThree(String textThree) {
                this.textThree = textThree;
            }

            public void setTextSeven(String textSeven) {
                this.textSeven = textSeven;
            }

            public void setTextNine(String textNine) {
                this.textNine = textNine;
            }
        }

        /**
         * Fourteen digit keys bound to String fields, declared in string order as in KeyFiveBean.
         * Seven keys ("1", "2", "3", "7", "12", "16", "21") exist in both classes under the same
         * field names. The classes share no common type, so code handling both must treat them
         * separately.
         */
        public static class KeyFourBean {

            /**
             * There is no "0" key here, unlike KeyFiveBean, so a "0" value inside the object under
             * "4" is dropped.
             */
            @SerializedName("1")
            private String textOne;
            @SerializedName("12")
            private String textTwelve;
            /**
             * Keys "13" and "14" exist only in this class, not in KeyFiveBean.
             */
            @SerializedName("13")
            private String textThirteen;
            @SerializedName("14")
            private String textFourteen;
            @SerializedName("16")
            private String textSixteen;
            @SerializedName("17")
            private String textSeventeen;
            @SerializedName("2")
            private String textTwo;
            /**
             * Key "20" is also found only in this class.
             */
            @SerializedName("20")
            private String textTwenty;
            @SerializedName("21")
            private String textTwentyOne;
            @SerializedName("3")
            private String textThree;
            /**
             * Key "4" is a field here but has no field in KeyFiveBean.
             */
            @SerializedName("4")
            private String textFour;
            @SerializedName("6")
            private String textSix;
            @SerializedName("7")
            private String textSeven;
            @SerializedName("8")
            private String textEight;

            /**
             * Getters return null for any key the object under "4" did not contain.
             */
            public String getTextOne() {
                return textOne;
            }

            public String getTextTwelve() {
                return textTwelve;
            }

            public String getTextThirteen() {
                return textThirteen;
            }

            public String getTextFourteen() {
                return textFourteen;
            }

            public String getTextSixteen() {
                return textSixteen;
            }

            public String getTextSeventeen() {
                return textSeventeen;
            }

            public String getTextTwo() {
                return textTwo;
            }

            public String getTextTwenty() {
                return textTwenty;
            }

            public String getTextTwentyOne() {
                return textTwentyOne;
            }

            public String getTextThree() {
                return textThree;
            }

            public String getTextFour() {
                return textFour;
            }

            public String getTextSix() {
                return textSix;
            }

            public String getTextSeven() {
                return textSeven;
            }

            public String getTextEight() {
                return textEight;
            }

            /**
             * Setters store each value as given, null included, with no check against the other
             * fields.
             */
            public void setTextOne(String textOne) {
                this.textOne = textOne;
            }

            public void setTextTwelve(String textTwelve) {
                this.textTwelve = textTwelve;
            }

            public void setTextThirteen(String textThirteen) {
                this.textThirteen = textThirteen;
            }

            public void setTextFourteen(String textFourteen) {
                this.textFourteen = textFourteen;
            }

            public void setTextSixteen(String textSixteen) {
                this.textSixteen = textSixteen;
            }

            public void setTextSeventeen(String textSeventeen) {
                this.textSeventeen = textSeventeen;
            }

            public void setTextTwo(String textTwo) {
                this.textTwo = textTwo;
            }

            public void setTextTwenty(String textTwenty) {
                this.textTwenty = textTwenty;
            }

            public void setTextTwentyOne(String textTwentyOne) {
                this.textTwentyOne = textTwentyOne;
            }

            public void setTextThree(String textThree) {
                this.textThree = textThree;
            }

            public void setTextFour(String textFour) {
                this.textFour = textFour;
            }

            public void setTextSix(String textSix) {
                this.textSix = textSix;
            }

            public void setTextSeven(String textSeven) {
                this.textSeven = textSeven;
            }

            public void setTextEight(String textEight) {
                this.textEight = textEight;
            }
        }
    }


}
