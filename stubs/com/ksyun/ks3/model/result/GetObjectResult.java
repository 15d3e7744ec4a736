// Part of the KS3 SDK replacement (see Ks3Client): the result handed to a get's success callback;
// the object's bytes are already in the handler's file.
package com.ksyun.ks3.model.result;

public class GetObjectResult {
}
