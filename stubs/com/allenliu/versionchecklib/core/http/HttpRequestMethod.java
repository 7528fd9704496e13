// Stand-in for CheckVersionLib 2.0.x (not served by any registry here): how the version request is sent.
package com.allenliu.versionchecklib.core.http;

public enum HttpRequestMethod { GET, POST }
