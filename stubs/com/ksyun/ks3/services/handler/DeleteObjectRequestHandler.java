// Part of the KS3 SDK replacement (see Ks3Client): the callbacks of a delete.
package com.ksyun.ks3.services.handler;

import com.ksyun.ks3.exception.Ks3Error;

import org.apache.http.Header;

public abstract class DeleteObjectRequestHandler {
    public abstract void onSuccess(int statesCode, Header[] responceHeaders);

    public abstract void onFailure(int statesCode, Ks3Error error, Header[] responceHeaders,
            String response, Throwable paramThrowable);
}
