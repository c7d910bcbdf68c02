/*
 * Data holder for a practice report. module pairs a subject with a module, each an id and a name;
 * assess holds a content text and its author; result is a list of named groups, each listing
 * entries with a name, an integer number and a rate kept as a String. The class has getters only
 * and never sets a field itself. A value missing from the source data stays null, or 0 for number.
 */
package com.obvimex.libhttp.model;

import java.util.List;

public class AIPracticeReportBean {
    private ModuleBeanX module;
    private AssessBean assess;
    private List<ResultBean> result;

    public ModuleBeanX getModule() {
        return module;
    }

    public AssessBean getAssess() {
        return assess;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ModuleBeanX {
        private SubjectBean subject;
        private ModuleBean module;

        public SubjectBean getSubject() {
            return subject;
        }

        public ModuleBean getModule() {
            return module;
        }

        public static class SubjectBean {
            private String id;
            private String name;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }
        }

        public static class ModuleBean {
            private String id;
            private String name;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }
        }
    }

    public static class AssessBean {
        private String content;
        private String author;

        public String getContent() {
            return content;
        }

        public String getAuthor() {
            return author;
        }
    }

    public static class ResultBean {
        private String name;
        /**
         * Each group's entries; a different type from the top-level module field.
         */
        private List<ModuleBeanXX> module;

        public String getName() {
            return name;
        }

        public List<ModuleBeanXX> getModule() {
            return module;
        }

        public static class ModuleBeanXX {
            private String name;
            /**
             * number is an int, so it reads 0 when absent; rate is a String and reads null when
             * absent.
             */
            private int number;
            private String rate;

            public String getName() {
                return name;
            }

            public int getNumber() {
                return number;
            }

            public String getRate() {
                return rate;
            }
        }
    }
}
