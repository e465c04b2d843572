/*
 * Holds a response status code and message; success means status equals 1.
 */
package com.pellatra.job.core.basic.model;

public class BaseModel {
    public int status;
    public String msg;

    public boolean isSuccess() {
        return status == 1;
    }
}
