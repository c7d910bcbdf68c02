package com.valrira.student.http;

/**
 * 旧接口的返回数据外层：与 com.obvimex.libhttp.base.BaseResponse 相同（code、msg、data、time、csrf_token，isSuccess 即 code 为 0）
 */
public class BaseResponse<T> extends com.obvimex.libhttp.base.BaseResponse<T> {
}
