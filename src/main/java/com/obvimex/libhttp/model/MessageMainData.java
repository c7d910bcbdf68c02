/*
 * Groups one MessageBean with a list of SuperRemindBean entries so both travel together. Each
 * field is null until its setter runs, and the getters return the stored references unchanged.
 */
package com.obvimex.libhttp.model;

import java.util.List;

public class MessageMainData {

    private MessageBean messageDataBean;
    private List<SuperRemindBean> superRemindBean;

    public MessageBean getMessageDataBean() {
        return messageDataBean;
    }

    public List<SuperRemindBean> getSuperRemindBean() {
        return superRemindBean;
    }

    public void setMessageDataBean(MessageBean messageDataBean) {
        this.messageDataBean = messageDataBean;
    }

    public void setSuperRemindBean(List<SuperRemindBean> superRemindBean) {
        this.superRemindBean = superRemindBean;
    }
}
