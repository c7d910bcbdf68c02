/*
 * Mutable bean for one exercise PDF entry in a selectable list: chapter id, video id, title,
 * question count, file path and a selected flag.
 */
package com.valrira.student.model;

public class ExercisePDFInfo {
   private String cid;//表示章节id
   private String vid;//表示视频plid
   private String title;
   /**
    * The question count is kept as a string and passed through unparsed.
    */
   private String qNum;
   private String path;
   private boolean selected;

   /**
    * Stores its first argument, named sid, into cid, which getCid returns. selected is not a
    * parameter, so new entries begin unselected.
    */
   public ExercisePDFInfo(String sid, String vid, String title, String qNum, String path) {
      this.cid = sid;
      this.vid = vid;
      this.title = title;
      this.qNum = qNum;
      this.path = path;
   }

   public String getCid() {
      return cid;
   }

   public String getPath() {
      return path;
   }

   public String getTitle() {
      return title;
   }

   public String getVid() {
      return vid;
   }

   public String getqNum() {
      return qNum;
   }

   public boolean isSelected() {
      return selected;
   }

   public void setCid(String cid) {
      this.cid = cid;
   }

   public void setPath(String path) {
      this.path = path;
   }

   public void setSelected(boolean selected) {
      this.selected = selected;
   }

   public void setTitle(String title) {
      this.title = title;
   }

   public void setVid(String vid) {
      this.vid = vid;
   }

   public void setqNum(String qNum) {
      this.qNum = qNum;
   }
}
