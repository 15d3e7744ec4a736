// Part of the KS3 SDK replacement (see Ks3Client): the error handed to a failure callback.
package com.ksyun.ks3.exception;

public class Ks3Error {
}
