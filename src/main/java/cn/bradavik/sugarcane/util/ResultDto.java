/*
 * Carries a response code, message and payload, starting out with the OK code and message from
 * ResultCodeEnum. Setters return this so calls can chain; for example, new
 * ResultDto<>().setData(x) keeps the OK code and message.
 */
package cn.bradavik.sugarcane.util;

import cn.bradavik.sugarcane.exception.enums.ResultCodeEnum;

public class ResultDto<T> {
    private int code = ResultCodeEnum.OK.getCode();
    private String msg = ResultCodeEnum.OK.getMsg();
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    public ResultDto<T> setCode(int code) {
        this.code = code;
        return this;
    }

    public ResultDto<T> setMsg(String msg) {
        this.msg = msg;
        return this;
    }

    public ResultDto<T> setData(T data) {
        this.data = data;
        return this;
    }
}
