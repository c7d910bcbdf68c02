/*
 * Two-level tree of subjects: each SubjectsBean has an id, a name and a list of ModulesBean
 * children with their own id and name. Lists are returned as stored and may be null, so check them
 * before iterating.
 */
package com.obvimex.libhttp.model;

import java.util.List;

public class SubjectAndModuleBean {
    private List<SubjectsBean> subjects;

    public List<SubjectsBean> getSubjects() {
        return subjects;
    }

    public static class SubjectsBean {
        private String id;
        private String name;
        private List<ModulesBean> modules;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public List<ModulesBean> getModules() {
            return modules;
        }

        public static class ModulesBean {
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
