/*
 * Stand-in for com.broooapps.otpedittext2, which no registry serves. See README.md.
 */
package com.broooapps.otpedittext2;

public interface OnCompleteListener {
    void onComplete(String value);
}
