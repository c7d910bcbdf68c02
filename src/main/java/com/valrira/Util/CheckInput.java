/*
 * Validates user-entered form fields against regular expressions, with one method per kind of
 * field. Each method takes the input and a Context and returns true on a full match. Otherwise it
 * shows a short toast with a field-specific message and returns false, so callers only need to
 * check the result. A shared object is obtained through getInstance.
 */
package com.valrira.Util;

import android.content.Context;
import android.widget.Toast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CheckInput
{
	Context context;

	public static CheckInput mInstance;

	/**
	 * Creates the shared instance on the first call; later calls return the same object.
	 */
	public static CheckInput getInstance()
	{
		if (mInstance == null)
		{
			mInstance = new CheckInput();
		}
		return mInstance;
	}

	/**
	 * 验证账号：账号，正则表达式:验证账号为邮箱（大小写字母）和手机号（1开头的11位数）
	 */
	public Boolean judgephone(String str_input, Context context)
	{
		Boolean b = true;
		// Matches exactly 11 digits starting with 1, such as 13800000000; input that matches
		// either this or the mail pattern passes.
		String rex_phone = "^1[\\d]{10}$";
		String rex_mail = "^[a-zA-Z0-9]+([_|\\_|\\.][a-zA-Z0-9]+)*@[a-zA-Z0-9]+([_|\\_|\\.][a-zA-Z0-9]+)*\\.[a-zA-Z]{2,3}$";
		Pattern p_phone = Pattern.compile(rex_phone);
		Pattern p_mail = Pattern.compile(rex_mail);

		Matcher m_phone = p_phone.matcher(str_input);
		Matcher m_mail = p_mail.matcher(str_input);

		if (!m_phone.matches() && !m_mail.matches())
		{
			b = false;
			Toast.makeText(context, "请输入正确账号", Toast.LENGTH_SHORT).show();
		}

		return b;
	}

	/**
	 * 验证昵称：正则表达式:验证昵称为带英文、数字或汉字或下划线
	 */
	public Boolean judgenick(String str_input, Context context)
	{
		Boolean b = true;
		// Accepts one or more characters drawn from the ideographs U+4E00–U+9FA5, ASCII letters,
		// digits and underscore.
		String rex_nick = "^[\\u4e00-\\u9fa5a-zA-Z0-9_]+$";
		Pattern p_nick = Pattern.compile(rex_nick);
		Matcher m_nick = p_nick.matcher(str_input);

		if (m_nick.matches())
		{
			b = true;
		} else
		{
			b = false;
			Toast.makeText(context, "4-12个字符，支持中文、英文和数字,下划线",
					Toast.LENGTH_SHORT).show();
		}

		return b;
	}

	/**
	 * 判断密码:6-20位字母、数字和下划线组成
	 */
	public Boolean judgepasw(String str_input, Context context)
	{
		Boolean b = true;
		// \w covers letters, digits and underscore, and the length must be 6 to 20, so "abc12" (5
		// characters) fails while "abc_123" passes.
		String rex_passward = "^[\\w]{6,20}$";
		Pattern p_passward = Pattern.compile(rex_passward);
		Matcher m_passward = p_passward.matcher(str_input);

		if (m_passward.matches())
		{
			b = true;
		} else
		{
			b = false;
			Toast.makeText(context, "密码由6-20位的字母、数字和下划线组成。",
					Toast.LENGTH_SHORT).show();
		}

		return b;
	}

	/**
	 * 判断两次密码是否相同
	 */
	public Boolean judgeequalpasw(String rex_passward, String replay_str_input,
	Context context)
	{
		Boolean b = true;

		// 按字面比较，密码中的正则特殊字符不起作用
		Pattern p_passward = Pattern.compile(Pattern.quote(rex_passward));
		// matches() needs the entire input to equal the first password, so "abc" against "abcd"
		// fails, and the comparison is case-sensitive.
		Matcher m_passward = p_passward.matcher(replay_str_input);

		if (m_passward.matches())
		{
			b = true;
		} else
		{
			b = false;
			Toast.makeText(context, "两次密码输入不一致", Toast.LENGTH_SHORT).show();
		}

		return b;
	}

	public Boolean judgephonenum(String str_input, Context context)
	{
		Boolean b = true;
		// Same 11-digit pattern as for accounts, but without the mail alternative.
		String rex_phone = "^1[\\d]{10}$";
		Pattern p_phone = Pattern.compile(rex_phone);

		Matcher m_phone = p_phone.matcher(str_input);
		if (m_phone.matches())
		{
			b = true;
		} else
		{
			b = false;
			Toast.makeText(context, "手机号格式不正确", Toast.LENGTH_SHORT).show();
		}

		return b;
	}

	public Boolean judgephonename(String str_input, Context context)
	{
		Boolean b = true;
		// Allows only two to five ideographs from U+4E00–U+9FA5; any letter, digit or space fails.
		String rex_phonename = "^[\\u4e00-\\u9fa5]{2,5}$";
		Pattern p_phonename = Pattern.compile(rex_phonename);

		Matcher m_phonename = p_phonename.matcher(str_input);
		if (m_phonename.matches())
		{
			b = true;
		} else
		{
			b = false;
			Toast.makeText(context, "请输入2-5个中文", Toast.LENGTH_SHORT).show();
		}

		return b;
	}

	public Boolean judgezcode(String str_input, Context context)
	{
		Boolean b = true;
		// A digit followed by five more digits, i.e. exactly six digits, such as 100000.
		String rex_zcode = "^[0-9][\\d]{5}$";
		Pattern p_zcode = Pattern.compile(rex_zcode);

		Matcher m_zcode = p_zcode.matcher(str_input);
		if (m_zcode.matches())
		{
			b = true;
		} else
		{
			b = false;
			Toast.makeText(context, "邮编格式错误", Toast.LENGTH_SHORT).show();
		}

		return b;
	}

	/**
	 * 正则表达式：街道地址不能包括空格
	 */
	public Boolean judgeaddress(String str_input, Context context)
	{
		Boolean b = true;
		// Requires one or more non-whitespace characters, so an empty string fails, as does any
		// input containing a space, tab or newline.
		String rex_zcode = "^[^\\s]+$";
		Pattern p_zcode = Pattern.compile(rex_zcode);

		Matcher m_zcode = p_zcode.matcher(str_input);
		if (m_zcode.matches())
		{
			b = true;
		} else
		{
			b = false;
			Toast.makeText(context, "街道地址填写错误", Toast.LENGTH_SHORT).show();
		}

		return b;
	}

}
