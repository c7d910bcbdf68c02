/*
 * Validates text typed into forms (email, password, phone number, verification code, nickname,
 * account, name, area, address, postal code) with regular expressions and returns a Boolean. Many
 * checks come in pairs: one shows an error toast through ToastUtil on failure, and the one ending
 * in NoToast returns the same result silently. Callers reach the methods through the shared
 * instance from getInstance. No method reads or changes instance state, so calls can come in any
 * order.
 */
package com.valrira.student.util;

import android.content.Context;

import com.valrira.student.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CheckInputUtils {
    public Context context;
    /**
     * Created on the first getInstance call and returned by every later call.
     */
    public static CheckInputUtils mInstance;

    public static CheckInputUtils getInstance() {
        if (mInstance == null) {
            mInstance = new CheckInputUtils();
        }
        return mInstance;
    }

    //传入邮箱验证
    public Boolean judgemail(String trim, Context context) {
        Pattern pattern = Pattern.compile("^[a-zA-Z0-9_-]+@[a-zA-Z0-9_-]+(\\.[a-zA-Z0-9_-]+)+$");
        Matcher matcher = pattern.matcher(trim);
        if (matcher.matches()) {
            return true;
        } else {
            ToastUtil.showWrong("邮箱格式不正确");
            return false;
        }
    }

    /**
     * Same email pattern as judgemail, but failure shows only in the return value.
     */
    public Boolean judgeEmailNoToast(String trim) {
        Pattern pattern = Pattern.compile("^[a-zA-Z0-9_-]+@[a-zA-Z0-9_-]+(\\.[a-zA-Z0-9_-]+)+$");
        Matcher matcher = pattern.matcher(trim);
        if (matcher.matches()) {
            return true;
        } else {
            return false;
        }
    }

    //传入密码验证
    public Boolean judgepasw(String trim, Context context) {
        // \w here means ASCII letters, digits and underscore, with a length of 6 to 18, so
        // 'abc_12' passes and 'abc12' (5 chars) fails.
        Pattern pattern = Pattern.compile("^[\\w]{6,18}$");
        Matcher matcher = pattern.matcher(trim);
        if (matcher.matches()) {
            return true;
        } else {
            ToastUtil.showWrong("密码由6-20位的字母、数字和下划线组成。");
            return false;
        }
    }

    public Boolean judgePhonenumNoToast(String trim) {
        // The text must be 1 followed by exactly ten digits, so '12345678901' passes and
        // '1234567890' fails.
        Pattern pattern = Pattern.compile("^1[\\d]{10}$");
        Matcher matcher = pattern.matcher(trim);
        if (matcher.matches()) {
            return true;
        } else {
            return false;
        }
    }

    public Boolean judgepaswNoToast(String trim) {
        Pattern pattern = Pattern.compile("^[\\w]{6,18}$");
        Matcher matcher = pattern.matcher(trim);
        if (matcher.matches()) {
            return true;
        } else {
            return false;
        }
    }

    //传入验证码
    public Boolean judgecode(String code, Context context) {
        // Exactly six digits: '012345' passes, while '12345' and '12345a' fail.
        Pattern pattern = Pattern.compile("^\\d{6}$");
        Matcher matcher = pattern.matcher(code);
        if (matcher.matches()) {
            return true;
        } else {
            ToastUtil.showWrong("验证码格式不正确");
            return false;
        }
    }

    public boolean judgeArea(String programs, Context context) {
        // Fails only when the text equals the address_place_hint resource string; any other text,
        // including an empty one, passes.
        if (programs.equals(context.getString(R.string.address_place_hint))) {
            ToastUtil.showWrong("请选择所在地区");
            return false;
        }
        return true;
    }

    //传入验证码
    public Boolean judgecodeNoToast(String code) {
        Pattern pattern = Pattern.compile("^\\d{6}$");
        Matcher matcher = pattern.matcher(code);
        if (matcher.matches()) {
            return true;
        } else {
            return false;
        }
    }

    //传入密码，确定密码
    public Boolean judgeequalpasw(String pass, String trim, Context context) {
        // Pattern.quote makes the first password a literal, so regex characters in it such as '.'
        // or '*' cannot widen the match, and the check passes only when both strings are
        // identical.
        Pattern p = Pattern.compile(Pattern.quote(pass));
        Matcher m = p.matcher(trim);
        if (m.matches()) {
            return true;
        } else {
            ToastUtil.showWrong("两次密码输入不一致");
            return false;
        }
    }

    public Boolean judgenick(String trim, Context context) {
        // Allows characters from the CJK range U+4E00 to U+9FA5, ASCII letters, digits and
        // underscore. length() must then be 4 to 12, and each character in that range counts as
        // one.
        Pattern pattern = Pattern.compile("^[\\u4e00-\\u9fa5a-zA-Z0-9_]+$");
        Matcher matcher = pattern.matcher(trim);
        if (matcher.matches() && trim.length() > 3 && trim.length() < 13) {
            return true;
        } else {
            ToastUtil.showWrong("昵称由4-12个字符组成，支持中文、英文和数字,下划线");
            return false;
        }

    }

    public Boolean judgenickNoToast(String trim) {
        Pattern pattern = Pattern.compile("^[\\u4e00-\\u9fa5a-zA-Z0-9_]+$");
        Matcher matcher = pattern.matcher(trim);
        if (matcher.matches() && trim.length() > 3 && trim.length() < 13) {
            return true;
        } else {

            return false;
        }

    }

    public Boolean judgeAccount(String trim, Context context) {
        // The account is valid if it matches either the phone rule (1 plus ten digits) or the
        // email rule; both matchers run on the same text, and one success is enough.
        Pattern pattern01 = Pattern.compile("^1[\\d]{10}$");
        Pattern pattern = Pattern.compile("^[a-zA-Z0-9_-]+@[a-zA-Z0-9_-]+(\\.[a-zA-Z0-9_-]+)+$");
        Matcher matcher01 = pattern01.matcher(trim);
        Matcher matcher = pattern.matcher(trim);
        if (matcher01.matches() || matcher.matches()) {
            return true;
        } else {
            ToastUtil.showWrong("请输入正确账号");
            return false;
        }
    }

    /**
     * Same phone-or-email rule as judgeAccount, without the toast.
     */
    public Boolean judgeAccountNotoast(String trim) {
        Pattern pattern01 = Pattern.compile("^1[\\d]{10}$");
        Pattern pattern = Pattern.compile("^[a-zA-Z0-9_-]+@[a-zA-Z0-9_-]+(\\.[a-zA-Z0-9_-]+)+$");
        Matcher matcher01 = pattern01.matcher(trim);
        Matcher matcher = pattern.matcher(trim);
        if (matcher01.matches() || matcher.matches()) {
            return true;
        } else {
            return false;
        }
    }

    //传入姓名
    public Boolean judgephonename(String name, Context context) {
        // Null and blank text are rejected first with their own message, which also keeps null
        // away from the matcher.
        if (name == null || name.trim().length() == 0) {
            ToastUtil.showWrong("姓名不能空");
            return false;
        }
        // Two to five characters from the CJK range U+4E00 to U+9FA5 and nothing else, so leading
        // or trailing spaces fail here.
        Pattern p = Pattern.compile("^[\\u4e00-\\u9fa5]{2,5}$");
        Matcher m = p.matcher(name);
        if (m.matches()) {
            return true;
        } else {
            ToastUtil.showWrong("姓名格式不正确，请输入2-5个中文");
            return false;
        }
    }

    //传入手机号
    public Boolean judgephonenum(String num, Context context) {
        // Unlike judgePhonenumNoToast, this catches null and blank input before matching and gives
        // it a separate message.
        if (num == null || num.trim().length() == 0) {
            ToastUtil.showWrong("手机号不能为空");
            return false;
        }
        Pattern pattern01 = Pattern.compile("^1[\\d]{10}$");
        Matcher matcher01 = pattern01.matcher(num);
        if (matcher01.matches()) {
            return true;
        } else {
            ToastUtil.showWrong("手机号格式不正确");
            return false;
        }
    }

    public Boolean judgeaddress(String address, Context context) {
        // Only null and empty text are caught here; whitespace-only text passes this test and is
        // rejected by the pattern below with the other message.
        if (address == null || address.length()==0) {
            ToastUtil.showWrong("街道地址不能为空");
            return false;
        }

        // Whitespace anywhere fails, so 'No.5 Road' is rejected while 'No.5Road' passes.
        Pattern pattern = Pattern.compile("^[^\\s]+$");
        Matcher matcher = pattern.matcher(address);
        if (matcher.matches()) {
            return true;
        } else {
            ToastUtil.showWrong("街道地址填写错误");
            return false;
        }
    }

    public Boolean judgezcode(String code, Context context) {
        // The leading [0-9] plus five \d digits means exactly six digits, so '100000' passes and
        // '10000' fails.
        Pattern p = Pattern.compile("^[0-9][\\d]{5}$");
        Matcher m = p.matcher(code);
        if (m.matches()) {
            return true;
        } else {
            ToastUtil.showWrong("邮编格式错误");
            return false;
        }
    }


    public Boolean judgeNumber(String num, int NumLength) {
        // NumLength is spliced into the quantifier, so 4 yields ^[\d]{4}$; '1234' then passes and
        // '123' fails. No toast is shown.
        Pattern pattern01 = Pattern.compile("^[\\d]{" + NumLength + "}$");
        Matcher matcher01 = pattern01.matcher(num);
        if (matcher01.matches()) {
            return true;
        } else {
            return false;
        }
    }

    //传入密码验证
    public Boolean newJudgepasw(String code, Context context) {
        // Only ASCII letters and digits, 6 to 20 of them; underscore and other symbols fail.
        Pattern pattern = Pattern.compile("^[A-Za-z0-9]{6,20}$");
        Matcher matcher = pattern.matcher(code);
        if (matcher.matches()) {
            return true;
        } else {
            // The message is chosen in order: a space comes before length, then too short, then
            // too long, else a disallowed character. 'ab c' gets the space message though it is
            // also short, and 'abc_12' falls through to the last one.
            if (code.contains(" ")) {
                ToastUtil.showWrong("密码不能包含空格");
            } else if (code.length() < 6) {
                ToastUtil.showWrong("密码长度不能小于6位");
            } else if (code.length() > 20) {
                ToastUtil.showWrong("密码长度不能大于20位");

            } else {
                ToastUtil.showWrong("密码必须由数字，字母其中一种或多种组成");
            }
            return false;
        }
    }

    public Boolean newJudgepaswNoToast(String code) {
        Pattern pattern = Pattern.compile("^[A-Za-z0-9]{6,20}$");
        Matcher matcher = pattern.matcher(code);
        if (matcher.matches()) {
            return true;
        } else {
            return false;
        }
    }

}
