/*
 * Pairs one MessageBean with a list of SuperRemindBean so both travel together; the setters store
 * the given references as they are.
 */
package com.valrira.student.model;

import com.obvimex.libhttp.model.MessageBean;
import com.obvimex.libhttp.model.SuperRemindBean;

import java.util.List;

public class MessageMainData {

    private MessageBean messageDataBean;
    /**
     * Null until set; the list is not copied, so changes to it show through getSuperRemindBean.
     */
    private List<SuperRemindBean> superRemindBean;

    public MessageBean getMessageDataBean() {
        return messageDataBean;
    }

    public void setMessageDataBean(MessageBean messageDataBean) {
        this.messageDataBean = messageDataBean;
    }

    public List<SuperRemindBean> getSuperRemindBean() {
        return superRemindBean;
    }

    public void setSuperRemindBean(List<SuperRemindBean> superRemindBean) {
        this.superRemindBean = superRemindBean;
    }
}
