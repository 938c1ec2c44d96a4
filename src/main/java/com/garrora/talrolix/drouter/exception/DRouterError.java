/*
 * Lists the error kinds that routing reports to callers through IRouterCallBack.fail, each pairing
 * a numeric code with a description.
 */
package com.garrora.talrolix.drouter.exception;

/**
 *  跳转异常兜底
 */
public enum DRouterError {

    DRouterErrorReadFile(18000,"配置文件读取异常"),
    DRouterErrorSafeVerify(18001,""),
    DRouterErrorLegalVerify(18002,"scheme 不合法"),
    DRouterErrorSchemeVerify(18003,""),
    DRouterErrorIntercept(18004,"拦截器拦截成功"),
    DRouterErrorJump(18005,"跳转异常"),
    DRouterErrorTimeOut(18006,"执行超时");


    private int error;
    private String desc;

    private DRouterError(int error,String desc) {
        this.error = error;
        this.desc = desc;
    }

    /**
     * Returns the description text, not the numeric code.
     */
    public String getError() {
        return desc;
    }
 

}
