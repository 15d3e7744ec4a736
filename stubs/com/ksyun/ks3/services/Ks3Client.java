// Working replacement for the KS3 storage SDK and its server, which can't be had here: objects
// live as files under the context's files dir, one folder a bucket. Each call reports to its
// handler on the calling thread: start, progress, success or failure (404 when the source file or
// the object is missing), finish.
package com.ksyun.ks3.services;

import android.content.Context;

import com.ksyun.ks3.exception.Ks3Error;
import com.ksyun.ks3.model.result.GetObjectResult;
import com.ksyun.ks3.services.handler.DeleteObjectRequestHandler;
import com.ksyun.ks3.services.handler.GetObjectResponseHandler;
import com.ksyun.ks3.services.handler.PutObjectResponseHandler;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.StandardCopyOption;

import org.apache.http.Header;

public class Ks3Client {
    private final File root;

    public Ks3Client(String accessKeyId, String accessKeySecret, Context context) {
        root = context.getFilesDir();
    }

    public void setConfiguration(Ks3ClientConfiguration configuration) {
        // The local store has nothing to configure.
    }

    public void putObject(String bucket, String key, File file, PutObjectResponseHandler handler) {
        handler.onTaskStart();
        try {
            copy(file, object(bucket, key));
            handler.onTaskProgress(100);
            handler.onTaskSuccess(200, new Header[0]);
        } catch (IOException e) {
            handler.onTaskFailure(status(e), new Ks3Error(), new Header[0], e.toString(), e);
        }
        handler.onTaskFinish();
    }

    public void getObject(Context context, String bucket, String key, GetObjectResponseHandler handler) {
        handler.onTaskStart();
        try {
            copy(object(bucket, key), handler.mFile);
            handler.onTaskProgress(100);
            handler.onTaskSuccess(200, new Header[0], new GetObjectResult());
        } catch (IOException e) {
            handler.onTaskFailure(status(e), new Ks3Error(), new Header[0], e, handler.mFile);
        }
        handler.onTaskFinish();
    }

    public void deleteObject(String bucket, String key, DeleteObjectRequestHandler handler) {
        if (object(bucket, key).delete()) {
            handler.onSuccess(204, new Header[0]);
        } else {
            handler.onFailure(404, new Ks3Error(), new Header[0], "NoSuchKey", null);
        }
    }

    private File object(String bucket, String key) {
        return new File(new File(root, bucket), key);
    }

    private static int status(IOException e) {
        return e instanceof NoSuchFileException ? 404 : 500;
    }

    private static void copy(File from, File to) throws IOException {
        to.getAbsoluteFile().getParentFile().mkdirs();
        Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }
}
