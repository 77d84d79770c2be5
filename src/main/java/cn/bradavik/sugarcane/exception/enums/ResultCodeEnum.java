/*
 * Pairs numeric result codes with messages from MessageEnum; OK carries 200, and getMsg resolves
 * the text through MessageEnum.getValue.
 */
package cn.bradavik.sugarcane.exception.enums;

public enum ResultCodeEnum {
    OK(200, MessageEnum.RESULT_CODE_OK);

    private int code;
    private MessageEnum message;

    ResultCodeEnum(int code, MessageEnum message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return message.getValue();
    }
}
