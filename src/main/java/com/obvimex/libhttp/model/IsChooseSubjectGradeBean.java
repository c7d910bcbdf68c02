/*
 * Reports a status code plus a chosen subject and module, each an id and name pair, nested under
 * module.
 */
package com.obvimex.libhttp.model;

public class IsChooseSubjectGradeBean {
    /**
     * An int, so a missing key reads 0.
     */
    private int status;
    /**
     * The JSON key module appears twice: at this level it holds the subject and module pair, and
     * one level down it names just the module.
     */
    private ModuleBeanX module;

    public int getStatus() {
        return status;
    }

    public ModuleBeanX getModule() {
        return module;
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
}
