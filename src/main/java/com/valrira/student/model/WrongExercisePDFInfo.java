/*
 * Mutable bean for one PDF entry keyed by an int sid, an istrue code and a page number, with its
 * file path. All four are set in the constructor and changed only through setters.
 */
package com.valrira.student.model;

public class WrongExercisePDFInfo {
   private int sid;
   private int istrue;
   /**
    * Stored as given; nothing here checks that it is positive or within the file.
    */
   private int page;
   private String path;

   public WrongExercisePDFInfo(int sid, int istrue, int page, String path) {
      this.sid = sid;
      this.istrue = istrue;
      this.page = page;
      this.path = path;
   }

   public int getIstrue() {
      return istrue;
   }

   public int getPage() {
      return page;
   }

   public String getPath() {
      return path;
   }

   public int getSid() {
      return sid;
   }

   public void setIstrue(int istrue) {
      this.istrue = istrue;
   }

   public void setPage(int page) {
      this.page = page;
   }

   public void setPath(String path) {
      this.path = path;
   }

   public void setSid(int sid) {
      this.sid = sid;
   }
}
