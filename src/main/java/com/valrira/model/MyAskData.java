/*
 * Wraps a success flag and a list of Data entries, each holding its own list of Answer entries,
 * all through plain getters and setters. Data and Answer are non-static inner classes, so each
 * instance is tied to an enclosing instance and is created as ask.new Data() or data.new Answer().
 * Setters store the given list reference and getters return that same reference, so changes made
 * through a returned list show up in this object.
 */
package com.valrira.model;

import java.util.List;

public class MyAskData {
	/**
	 * Stays 0 until setSuccess is called; this class gives no meaning to any particular value.
	 */
	private int success;
	/**
	 * Null until setData is called, so callers iterating getData() must handle the unset case.
	 */
	private List<Data> data;
	
	public void setSuccess(int success){
		this.success=success;
	}
	public int getSuccess(){
		return success;
	}
	public void setData(List<Data> data){
		this.data=data;
	}
	
	public List<Data> getData(){
		return data;
	}
	
	/**
	 * Inner, not static: each Data keeps a hidden reference to the MyAskData it was created from,
	 * and cannot be built without one.
	 */
	public class Data{
		private String uid;
		private String vid;
		private String fid;
		private String question;
		/**
		 * answernum is a separate count, and this class never compares it with the size of the
		 * answer list.
		 */
		private int answernum;
		private String jingxuan;
		private String create_time;
		private String isdel;
		private String nick;
		private String credits;
		private String avatar;
		private int more_answer;
		private String dengji;
		private String dengjiname;
		private String video_title;
		private String chapter_title;
		/**
		 * id is an int here, while the nested Answer keeps its id as a String, so comparing the
		 * two needs a conversion.
		 */
		private int id;
		/**
		 * Inside Data, Answer means the nested Data.Answer class, not com.valrira.model.Answer.
		 */
		private List<Answer> answer;
		
		public void setAnswer(List<Answer> answer){
			this.answer=answer;
		}
		/**
		 * The getter is named getAnswers while the setter is setAnswer, so bean-style lookup by
		 * method name sees two properties: answers with only a getter and answer with only a
		 * setter.
		 */
		public List<Answer> getAnswers(){
			return answer;
		}
		
		public void setId(int id){
			this.id=id;
		}
		public int getId(){
			return id;
		}
		public void setVid(String vid){
			this.vid=vid;
		}
		public String getVid(){
			return vid;
		}
		public void setUid(String uid){
			this.uid=uid;
		}
		public String getUid(){
			return uid;
		}
		public void setFid(String fid){
			this.fid=fid;
		}
		public String getFid(){
			return fid;
		}
		public void setQuestion(String question){
			this.question=question;
		}
		public String getQuestion(){
			return question;
		}
		public void setAnswernum(int answernum){
			this.answernum=answernum;
		}
		public int getAnswernum(){
			return answernum;
		}
		public void setJingxuan(String jingxuan){
			this.jingxuan=jingxuan;
		}
		public String getJingxuan(){
			return jingxuan;
		}
		public void setCreate_time(String create_time){
			this.create_time=create_time;
		}
		public String getCreate_time(){
			return create_time;
		}
		public void setIsdel(String isdel){
			this.isdel=isdel;
		}
		public String getIsdel(){
			return isdel;
		}
		public void setNick(String nick){
			this.nick=nick;
		}
		public String getNick(){
			return nick;
		}
		public void setCredits(String credits){
			this.credits=credits;
		}
		public String getCredits(){
			return credits;
		}
		public void setAvatar(String avatar){
			this.avatar=avatar;
		}
		public String getAvatar(){
			return avatar;
		}
		public void setMore_answer(int more_answer){
			this.more_answer=more_answer;
		}
		public int getMore_answer(){
			return more_answer;
		}
		public void setDengji(String dengji){
			this.dengji=dengji;
		}
		public String getDengji(){
			return dengji;
		}
		public void setDengjiname(String dengjiname){
			this.dengjiname=dengjiname;
		}
		public String getDengjiname(){
			return dengjiname;
		}
		public void setVideo_title(String video_title){
			this.video_title=video_title;
		}
		public String getVideo_title(){
			return video_title;
		}
		public void setChapter_title(String chapter_title){
			this.chapter_title=chapter_title;
		}
		public String getChapter_title(){
			return chapter_title;
		}
		
		/**
		 * Nested two levels deep: creating one needs a Data instance, which in turn needs a
		 * MyAskData.
		 */
		public class Answer{
			private String id;
			private String qid;
			private String uid;
			private String tid;
			private String isteacher;
			private String answer;
			/**
			 * The only int field in this class, so it reads 0 when never set, while every other
			 * field reads null.
			 */
			private int commentnum;
			private String create_time;
			private String isdel;
			private String nick;
			public void setId(String id){
				this.id=id;
			}
			public String getId(){
				return id;
			}
			public void setQid(String qid){
				this.qid=qid;
			}
			public String getQid(){
				return qid;
			}
			public void setUid(String uid){
				this.uid=uid;
			}
			public String getUid(){
				return uid;
			}
			public void setTid(String tid){
				this.tid=tid;
			}
			public String getTid(){
				return tid;
			}
			public void setIsteacher(String isteacher){
				this.isteacher=isteacher;
			}
			public String getIsteacher(){
				return isteacher;
			}
			public void setAnswer(String answer){
				this.answer=answer;
			}
			public String getAnswer(){
				return answer;
			}
			public void setCommentnum(int commentnum){
				this.commentnum=commentnum;
			}
			public int getCommentnum(){
				return commentnum;
			}
			public void setCreate_time(String create_time){
				this.create_time=create_time;
			}
			public String getCreate_time(){
				return create_time;
			}
			public void setIsdel(String isdel){
				this.isdel=isdel;
			}
			public String getIsdel(){
				return isdel;
			}
			public void setNick(String nick){
				this.nick=nick;
			}
			public String getNick(){
				return nick;
			}
		}
	}
}
