// Part of the KS3 SDK replacement (see Ks3Client): the callbacks of a put.
package com.ksyun.ks3.services.handler;

import com.ksyun.ks3.exception.Ks3Error;

import org.apache.http.Header;

public abstract class PutObjectResponseHandler {
    public abstract void onTaskStart();

    public abstract void onTaskProgress(double progress);

    public abstract void onTaskSuccess(int statesCode, Header[] responceHeaders);

    public abstract void onTaskFailure(int statesCode, Ks3Error error, Header[] responceHeaders,
            String response, Throwable paramThrowable);

    public abstract void onTaskFinish();

    public abstract void onTaskCancel();
}
