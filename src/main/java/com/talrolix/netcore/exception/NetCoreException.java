/*
 * Unchecked exception for failed network requests that carries an integer code with its message.
 * The message-only constructor sets the code to -1, so toString gives "NetCoreException{code=-1}
 * msg".
 */
package com.talrolix.netcore.exception;

/**
 * <p>description：网络请求的异常
 * <p>
 */
public class NetCoreException extends RuntimeException {

   private int code;

   public NetCoreException(int code, String message) {
      super(message);
      this.code = code;
   }

   public NetCoreException(String message) {
      this(-1, message);
   }

   public int getCode() {
      return code;
   }

   @Override
   public String toString() {
      return "NetCoreException{" +
              "code=" + code +
              "} " + getMessage();
   }
}
