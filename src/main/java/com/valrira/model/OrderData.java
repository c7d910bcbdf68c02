/*
 * Holds a success flag and two separate lists, orders and refunds, where each order carries its
 * own package list and course list. Every nested class is a non-static inner class, so a
 * PackageList or CourseList can only be created through an OrderList, which in turn needs an
 * OrderData. Each setter stores the given reference and each getter returns that same reference,
 * so the lists and the titleList array are shared with callers rather than copied. Refunds and
 * OrderList entries sit in separate lists, and this class never joins them.
 */
package com.valrira.model;

import java.util.List;

public class OrderData {
	/**
	 * Stays 0 until setSuccess is called; no value is interpreted here.
	 */
	private int success;
	private List<OrderList> orderList;
	/**
	 * Null until setRefunds is called, independent of orderList, so either list may be set without
	 * the other.
	 */
	private List<Refunds> refunds;
	
	public void setSuccess(int success){
		this.success=success;
	}
	public int getSuccess(){
		return success;
	}
	public void setOrderList(List<OrderList> orderList){
		this.orderList=orderList;
	}
	public List<OrderList> getOrderList(){
		return orderList;
	}
	
	public void setRefunds(List<Refunds> refunds){
		this.refunds=refunds;
	}
	public List<Refunds> getRefunds(){
		return refunds;
	}
	
	/**
	 * Inner class, created as orderData.new Refunds(); its oid is an int, while PackageList and
	 * CourseList keep oid as a String.
	 */
	public class Refunds{
		private int oid;
		private int status;
		
		public void setOid(int oid){
			this.oid=oid;
		}
		public int getOid(){
			return oid;
		}
		public int getStatus(){
			return status;
		}
		public void setStatus(int status){
			this.status=status;
		}
	}
	
	/**
	 * Inner class of OrderData; packageList and courseList both start null, so callers iterating
	 * them must handle the unset case.
	 */
	public class OrderList {
		private String orderTitle;
		/**
		 * orderid is an int here, while the entries below keep oid as a String, so matching them
		 * needs a conversion.
		 */
		private int orderid;
		private String create_time;
		private String pay_time;
		private List<PackageList> packageList;
		private List<CourseList> courseList;
		
		public void setOrderid(int orderid){
			this.orderid=orderid;
		}
		public int getOrderid(){
			return orderid;
		}
		public void setOrderTitle(String orderTitle){
			this.orderTitle=orderTitle;
		}
		public String getOrderTitle(){
			return orderTitle;
		}
		public void setCreate_time(String create_time){
			this.create_time=create_time;
		}
		public String getCreate_time(){
			return create_time;
		}
		
		public void setPay_time(String pay_time){
			this.pay_time=pay_time;
		}
		public String getPay_time(){
			return pay_time;
		}
		
		public void setPackageList(List<PackageList> packageList){
			this.packageList=packageList;
		}
		public List<PackageList> getPackageList(){
			return packageList;
		}
		
		public void setCourseList(List<CourseList> courseList){
			this.courseList=courseList;
		}
		public List<CourseList> getCourseList(){
			return courseList;
		}
		
		/**
		 * Created as orderList.new PackageList(); it needs an OrderList, which needs an OrderData,
		 * so no instance can be built on its own.
		 */
		public class PackageList {
			private int id;
			private String oid;
			private int p_id;
			private String is_package;
			private String p_product;
			private String title;
			private String cids;
			private String img_src;
			private String price;
			private String buyers;
			private int courseNum;
			private int videoNum;
			private int exerNum;
			/**
			 * price is a String but oldPrice is an int, so comparing the two means parsing price
			 * first.
			 */
			private int oldPrice;
			/**
			 * Stored by reference; getTitleList returns the same array, so writes to its elements
			 * change this object.
			 */
			private String[] titleList;
			public void setId(int id){
				this.id=id;
			}
			public int getId(){
				return id;
			}
			public void setOid(String oid){
				this.oid=oid;
			}
			public String getOid(){
				return oid;
			}
			public void setP_id(int p_id){
				this.p_id=p_id;
			}
			public int getP_id(){
				return p_id;
			}
			public void setIs_package(String is_package){
				this.is_package=is_package;
			}
			public String getIs_package(){
				return is_package;
			}
			public void setP_product(String p_product){
				this.p_product=p_product;
			}
			public String getP_product(){
				return p_product;
			}
			public void setTitle(String title){
				this.title=title;
			}
			public String getTitle(){
				return title;
			}
			public void setCids(String cids){
				this.cids=cids;
			}
			public String getCids(){
				return cids;
			}
			public void setImg_src(String img_src){
				this.img_src=img_src;
			}
			public String getImg_src(){
				return img_src;
			}
			public void setPrice(String price){
				this.price=price;
			}
			public String getPrice(){
				return price;
			}
			public void setBuyers(String buyers){
				this.buyers=buyers;
			}
			public String getBuyers(){
				return buyers;
			}
			public void setCourseNum(int courseNum){
				this.courseNum=courseNum;
			}
			public int getCourseNum(){
				return courseNum;
			}
			public void setVideoNum(int videoNum){
				this.videoNum=videoNum;
			}
			public int getVideoNum(){
				return videoNum;
			}
			public void setExerNum(int exerNum){
				this.exerNum=exerNum;
			}
			public int getExerNum(){
				return exerNum;
			}
			public void setOldPrice(int oldPrice){
				this.oldPrice=oldPrice;
			}
			public int getOldPrice(){
				return oldPrice;
			}
			public void setTitleList(String[] titleList){
				this.titleList=titleList;
			}
			public String[] getTitleList(){
				return titleList;
			}
		}
		/**
		 * Overlaps PackageList but shares no supertype with it: it lacks p_product, cids, buyers,
		 * courseNum and titleList, and adds totalNum, nowNum and payNum.
		 */
		public class CourseList {
			private int id;
			private String oid;
			private int p_id;
			private String is_package;
			private String img_src;
			private String title;
			private int videoNum;
			private int totalNum;
			private int exerNum;
			private String price;
			private int oldPrice;
			/**
			 * nowNum and payNum are Strings while videoNum, totalNum and exerNum are ints, so
			 * mixing them in arithmetic needs parsing.
			 */
			private String nowNum;
			private String payNum;
			public void setId(int id){
				this.id=id;
			}
			public int getId(){
				return id;
			}
			public void setOid(String oid){
				this.oid=oid;
			}
			public String getOid(){
				return oid;
			}
			public void setP_id(int p_id){
				this.p_id=p_id;
			}
			public int getP_id(){
				return p_id;
			}
			public void setIs_package(String is_package){
				this.is_package=is_package;
			}
			public String getIs_package(){
				return is_package;
			}
			public void setImg_src(String img_src){
				this.img_src=img_src;
			}
			public String getImg_src(){
				return img_src;
			}
			public void setTitle(String title){
				this.title=title;
			}
			public String getTitle(){
				return title;
			}
			public void setVideoNum(int videoNum){
				this.videoNum=videoNum;
			}
			public int getVideoNum(){
				return videoNum;
			}
			public void setTotalNum(int totalNum){
				this.totalNum=totalNum;
			}
			public int getTotalNum(){
				return totalNum;
			}
			public void setExerNum(int exerNum){
				this.exerNum=exerNum;
			}
			public int getExerNum(){
				return exerNum;
			}
			public void setPrice(String price){
				this.price=price;
			}
			public String getPrice(){
				return price;
			}
			public void setOldPrice(int oldPrice){
				this.oldPrice=oldPrice;
			}
			public int getOldPrice(){
				return oldPrice;
			}
			public void setPayNum(String payNum){
				this.payNum=payNum;
			}
			public String getPayNum(){
				return payNum;
			}
			public void setNowNum(String nowNum){
				this.nowNum=nowNum;
			}
			public String getNowNum(){
				return nowNum;
			}
		}
	}
}
