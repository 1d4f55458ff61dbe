/*
 * Exception that carries an IabResult. Every constructor ends in the (IabResult, Exception) form,
 * which takes the message from the result.
 */
package com.valnevan.normelia.utils;

public class IabException extends Exception {
    IabResult mResult;

    public IabException(int response, String message) {
        this(new IabResult(response, message));
    }
    public IabException(IabResult r, Exception cause) {
        super(r.getMessage(), cause);
        mResult = r;
    }
    public IabException(int response, String message, Exception cause) {
        this(new IabResult(response, message), cause);
    }
    /**
     * Calls the main constructor with a null cause.
     */
    public IabException(IabResult r) {
        this(r, null);
    }
    public IabResult getResult() { return mResult; }
}
