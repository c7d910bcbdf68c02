/*
 * Wraps one optional DialogBean giving a dialog's id, image and link URL; getDialog() returns null
 * when none was filled.
 */
package com.obvimex.libhttp.model;

public class ActivityDialogInfoBean {
    private DialogBean dialog;

    public DialogBean getDialog() {
        return dialog;
    }

    public static class DialogBean {
        private String id;
        private String img;
        private String linkurl;

        public String getId() {
            return id;
        }

        public String getImg() {
            return img;
        }

        public String getLinkurl() {
            return linkurl;
        }
    }
}
