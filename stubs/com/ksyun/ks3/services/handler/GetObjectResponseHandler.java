// Part of the KS3 SDK replacement (see Ks3Client): the callbacks of a get, which writes the
// object to mFile.
package com.ksyun.ks3.services.handler;

import com.ksyun.ks3.exception.Ks3Error;
import com.ksyun.ks3.model.result.GetObjectResult;

import java.io.File;

import org.apache.http.Header;

public abstract class GetObjectResponseHandler {
    public File mFile;

    public GetObjectResponseHandler(File file, String bucket, String key) {
        mFile = file;
    }

    public abstract void onTaskStart();

    public abstract void onTaskProgress(double progress);

    public abstract void onTaskSuccess(int statesCode, Header[] responceHeaders, GetObjectResult objectResult);

    public abstract void onTaskFailure(int statesCode, Ks3Error error, Header[] responceHeaders,
            Throwable paramThrowable, File f);

    public abstract void onTaskFinish();

    public abstract void onTaskCancel();
}
