/*
 * Checks form input against anchored regular expressions, and most checks show a short Toast
 * stating the rule when input fails. Each check returns true only on a full match. The NoToast
 * variants give the same verdict without a Context. getInstance creates one shared instance on
 * first call, and the checks keep no state between calls.
 */
package com.valrira.student.tools;

import android.content.Context;
import android.widget.Toast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CheckInput {
	public static CheckInput mInstance;
	Context context;

	public static CheckInput getInstance(){
		if(mInstance == null){
			mInstance = new CheckInput();
		}
		return mInstance;
	}
	/**
	 * Accepts either an 11-digit number starting with 1, such as 13800000000, or an address that
	 * fits the mail pattern.
	 */
	public Boolean judgephone(String str,Context context) {
		Boolean b;
		// ^ 匹配一行的开头位置
		String rex_phone = "^1[\\d]{10}$";
		String rex_mail = "^[a-zA-Z0-9]+([_|\\_|\\.][a-zA-Z0-9]+)*@[a-zA-Z0-9]+([_|\\_|\\.][a-zA-Z0-9]+)*\\.[a-zA-Z]{2,3}$";
		Pattern p = Pattern.compile(rex_phone);
		Pattern p2 = Pattern.compile(rex_mail);
		Matcher m = p.matcher(str);
		Matcher m2 = p2.matcher(str);
		if (m.matches() || m2.matches()) {
			b = true;
		} else {
			b = false;
			Toast.makeText(context, "请输入正确账号", Toast.LENGTH_SHORT).show();
		}
		return b;
	}

	public Boolean judgemail(String str,Context context) {
		Boolean b;

		String rex_phone = "^[a-zA-Z0-9]+([_|\\_|\\.][a-zA-Z0-9]+)*@[a-zA-Z0-9]+([_|\\_|\\.][a-zA-Z0-9]+)*\\.[a-zA-Z]{2,3}$";
		Pattern p = Pattern.compile(rex_phone);
		Matcher m = p.matcher(str);
		if (m.matches()) {
			b = true;
		} else {
			b = false;
			Toast.makeText(context, "邮箱格式不正确", Toast.LENGTH_SHORT).show();
		}
		return b;
	}
	public Boolean judgeEmailNoToast(String str) {

		String rex_phone = "^[a-zA-Z0-9]+([_|\\_|\\.][a-zA-Z0-9]+)*@[a-zA-Z0-9]+([_|\\_|\\.][a-zA-Z0-9]+)*\\.[a-zA-Z]{2,3}$";
		Pattern p = Pattern.compile(rex_phone);
		Matcher m = p.matcher(str);
		if (m.matches()) {
		return true;
		} else {
		return false;
		}
	
	}
	public Boolean judgenick(String str,Context context) {
		Boolean b;

		// Accepts one or more characters from the pattern's CJK ideograph range, ASCII letters,
		// digits or underscore; an empty string fails.
		String rex = "^[\\u4e00-\\u9fa5a-zA-Z0-9_]+$";
		Pattern p = Pattern.compile(rex);
		Matcher m = p.matcher(str);
		if (m.matches()) {
			b = true;
		} else {
			b = false;
			Toast.makeText(context, "4-12个字符，支持中文、英文和数字,下划线", Toast.LENGTH_SHORT).show();
		}
		return b;
	}
	public Boolean judgepasw(String str,Context context) {
		Boolean b;
		// ^ 匹配一行的开头位置
		String rex = "^[\\w]{6,20}$";
		// \w here means ASCII letters, digits and underscore, so 6 to 20 of them pass, e.g.
		// abc_123.
		Pattern p = Pattern.compile(rex);
		Matcher m = p.matcher(str);
		if (m.matches()) {
			b = true;
		} else {
			b = false;
			Toast.makeText(context, "密码由6-20位的字母、数字和下划线组成。", Toast.LENGTH_SHORT)
					.show();
		}
		return b;
	}
	public Boolean judgeequalpasw(String str1,String str2,Context context) {
		Boolean b;
		// The first entry is compiled as a pattern and the second must match it in full, so
		// identical plain text gives true.
		Pattern p = Pattern.compile(str1);
		Matcher m = p.matcher(str2);
		if (m.matches()) {
			b = true;
		} else {
			b = false;
			Toast.makeText(context, "两次密码输入不一致", Toast.LENGTH_SHORT).show();
		}
		return b;
	}


	public Boolean judgephonenum(String str,Context context){
		Boolean b;
		String rex = "^1[\\d]{10}$";
		Pattern p = Pattern.compile(rex);
		Matcher m = p.matcher(str);
		if(m.matches()){
			b = true;
		}else{
			b = false;
			Toast.makeText(context, "手机号格式不正确", Toast.LENGTH_SHORT).show();
		}
		return  b;
	}


	/**
	 * Same 11-digit rule as judgephonenum, but silent on failure.
	 */
	public Boolean judgePhonenumNoToast(String str){

		String rex = "^1[\\d]{10}$";
		Pattern p = Pattern.compile(rex);
		Matcher m = p.matcher(str);
		if(m.matches()){
			return  true;
		}else{
			return  false;
		}
	}
	public Boolean judgephonename(String str,Context context){
		Boolean b;
		// Exactly 2 to 5 characters from the CJK ideograph range and nothing else.
		String rex = "^[\\u4e00-\\u9fa5]{2,5}$";
		Pattern p = Pattern.compile(rex);
		Matcher m = p.matcher(str);
		if(m.matches()){
			b = true;
		}else{
			b = false;
			Toast.makeText(context, "请输入2-5个中文", Toast.LENGTH_SHORT).show();
		}
		return  b;
	}
	public Boolean judgezcode(String str,Context context){
		Boolean b;
		// A digit followed by five more, so exactly six digits, such as 100000.
		String rex = "^[0-9][\\d]{5}$";
		Pattern p = Pattern.compile(rex);
		Matcher m = p.matcher(str);
		if(m.matches()){
			b = true;
		}else{
			b = false;
			Toast.makeText(context, "邮编格式错误", Toast.LENGTH_SHORT).show();
		}
		return  b;
	}

	public Boolean judgeaddress(String str,Context context){
		Boolean b;
		// Any non-empty run without whitespace; "12 Main" fails on its space.
		String rex = "^[^\\s]+$";
		Pattern p = Pattern.compile(rex);
		Matcher m = p.matcher(str);
		if(m.matches()){
			b = true;
		}else{
			b = false;
			Toast.makeText(context, "街道地址填写错误", Toast.LENGTH_SHORT).show();
		}
		return  b;
	}
	public Boolean judgecode(String str,Context   context){
		Boolean b;

		// Exactly six digits, such as 123456.
		Pattern p = Pattern.compile("^\\d{6}$");
		Matcher m = p.matcher(str);
		if(m.matches()){
			b = true;
		}else{
			b = false;
			Toast.makeText(context, "验证码格式不正确", Toast.LENGTH_SHORT).show();
		}
		return  b;
	}
}
