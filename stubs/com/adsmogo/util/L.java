// Stand-in for the AdsMogo ad SDK's log switch (an ad service, not rebuilt here).
package com.adsmogo.util;

public class L {
    public static boolean debug;
}
