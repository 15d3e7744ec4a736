// Part of the KS3 SDK replacement (see Ks3Client): the local store has no settings.
package com.ksyun.ks3.services;

public class Ks3ClientConfiguration {
    public static Ks3ClientConfiguration getDefaultConfiguration() {
        return new Ks3ClientConfiguration();
    }
}
